/*
 * Starts the shell, then launches three screens directly by explicit intent and checks one effect
 * of each. The sample buttons must post two notifications, and the key-value table must list a
 * "user-info" row. The full-screen toast screen must finish at once, leaving a toast that carries
 * the given text.
 */
package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.FullScreenToastActivity;
import com.zalbetia.mobile.activity.KeyValueTableActivity;
import com.zalbetia.mobile.activity.NotificationTestActivity;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The developer screens, which nothing in the app opens (they are started by their explicit
 * intents): sample notifications, the key-value table of the app's store, the full-screen toast.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void notificationSamplesTheStoresTableAndTheFullScreenToast() throws Exception {
        NavDrawerActivity shell = Shell.start();

        Activity samples = Harness.launch(new Intent(shell, NotificationTestActivity.class));
        samples.findViewById(R.id.testResponseNotification).performClick();
        samples.findViewById(R.id.testAlertNotification).performClick();
        NotificationManager notifications = (NotificationManager) shell.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Each sample button posts one notification, so the two clicks leave exactly two in the
        // shadow manager.
        assertEquals(2, shadowOf(notifications).size());

        // The table lists the store's rows (the signed-in user's info among them).
        Activity table = Harness.launch(new Intent(shell, KeyValueTableActivity.class));
        ListView rows = table.findViewById(android.R.id.list);
        // Waits for rows before scanning, because the table starts empty.
        Harness.waitUntil("the rows", () -> rows.getAdapter().getCount() > 0);
        boolean userInfo = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++)
            userInfo |= "user-info".equals(((Cursor) rows.getAdapter().getItem(i)).getString(1));
        assertTrue(userInfo);

        Activity toast = Harness.launch(FullScreenToastActivity.createIntent(shell, "Hello"));
        // The screen finishes as soon as it is launched, leaving only the toast.
        assertTrue(toast.isFinishing());
        // The toast uses a custom view whose R.id.msg shows the text passed to createIntent.
        assertEquals("Hello", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString());
    }
}

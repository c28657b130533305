package com.zalbetia.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.notifications.ResponseActionNotificationServiceReceiver;
import com.zalbetia.mobile.support.notifications.ResponsesNotificationService;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A "responses" push brings the stand-in's new responses into a notification that opens the
 * response, and whose actions act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void responsesPushPostsTheNewResponsesAndOpensTheResponse() throws Exception {
        Notification n = signInAndPushResponses();
        assertEquals(app.getResources().getQuantityString(R.plurals.notification_responses, 1, 1),
                n.extras.getString(Notification.EXTRA_TITLE));

        n.contentIntent.send();
        ResponsesFormActivity opened = Harness.awaitActivity(ResponsesFormActivity.class);
        assertEquals(5001, new JSONObject(opened.getIntent().getStringExtra("moduleData")).getInt("id"));
    }

    @Test
    public void noteAddedFromTheNotificationReachesTheStandIn() throws Exception {
        Notification n = signInAndPushResponses();
        Notification.Action addNote = null;
        for (Notification.Action a : n.actions)
            if ("Add a note".contentEquals(a.title)) // the prompt the stand-in gave the ADD_NOTE action
                addNote = a;
        // the user types the note into the action's inline reply, as the system hands it back
        Intent reply = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence(addNote.getRemoteInputs()[0].getResultKey(), "Called the guest back");
        RemoteInput.addResultsToIntent(addNote.getRemoteInputs(), reply, typed);
        addNote.actionIntent.send(app, 0, reply);
        PushHost.runStartedService(ResponseActionNotificationServiceReceiver.class);

        Harness.waitUntil("the note on the stand-in", () -> notes(5001).contains("Called the guest back"));
        Harness.waitUntil("the notification's removal", () -> shadowOf(manager()).getNotification(tag(), 1) == null);
    }

    /** Signs in, delivers a "responses" push and returns the notification the app posts. */
    private Notification signInAndPushResponses() throws Exception {
        Harness.signIn();
        Bundle push = new Bundle();
        push.putString("type", "responses");
        PushHost.deliverPush(push);
        PushHost.fireAlarmAndRun(ResponsesNotificationService.class);
        // posted under the primary workspace; the stand-in has one response in the last 24 hours
        Harness.waitUntil("the notification", () -> shadowOf(manager()).getNotification(tag(), 1) != null);
        return shadowOf(manager()).getNotification(tag(), 1);
    }

    private String tag() {
        return ExpressSession.Provider.getInstance(app).getPrimaryWorkspaceName();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String notes(long responseId) {
        JsonObject r = Harness.server().data().response("retail", responseId);
        return r.has("activities") ? r.get("activities").toString() : "";
    }
}

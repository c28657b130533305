/*
 * Checks that the app opens on the login screen. The package manager's launch intent must name
 * LoginActivity, and Robolectric builds the activity from that same intent. The company id field
 * must then be on screen. Harness.tearDown runs after each test.
 */
package com.zalbetia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalbetia.mobile.activity.LoginActivity;

import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The program's start: the manifest's launcher activity opens on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // launchedClass loads whatever class the intent names, so the test builds the activity the
        // manifest declares. setup() takes it through create, start and resume before the view
        // lookup.
        Activity activity = Robolectric.buildActivity(AppStart.launchedClass(launch), launch).setup().get();
        View companyId = activity.findViewById(R.id.company_id);
        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(companyId.isShown());
    }
}

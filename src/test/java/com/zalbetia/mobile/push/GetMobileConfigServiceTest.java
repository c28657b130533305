/*
 * Checks the daily mobile-config refresh that the application schedules at start.
 * PlayServicesOnHost reports Play services as available so the scheduling happens, and advancing
 * the main looper 23 hours brings the first run due. PushHost.runStartedService then runs the
 * started GetMobileConfigService. Signed in, the run stores the server's new config; signed out,
 * it stops and nothing starts again afterwards.
 */
package com.zalbetia.mobile.push;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import com.zalbetia.mobile.service.GetMobileConfigService;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The daily mobile config refresh the application schedules at its start (GcmNetworkManager). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesOnHost.class)
public class GetMobileConfigServiceTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void theDailyRunStoresTheStandInsNewConfig() throws Exception {
        Harness.signIn();
        // Changed after sign-in, so a stored 120 s value can only come from the scheduled refresh.
        Harness.server().data().root().getAsJsonObject("mobileConfig").addProperty("fastAuthTimeoutSeconds", 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
        assertNotNull("the scheduled refresh did not start its service", PushHost.runStartedService(GetMobileConfigService.class));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("zalbetiaSharedPreferences", 0);
        // The config is saved in milliseconds: 120 s becomes 120_000. The service works in the
        // background, so the test polls.
        Harness.waitUntil("the new config in the preferences",
                () -> prefs.getLong("keyFpPinAuthenticationIntervalMillis", 0) == 120_000);
    }

    @Test
    public void signedOutTheDailyRunCancelsItsOwnSchedule() {
        // the application scheduled the refresh at its start; the first run is due a day minus the flex later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
        GetMobileConfigService service = PushHost.runStartedService(GetMobileConfigService.class);
        assertNotNull("the scheduled refresh did not start its service", service);
        // Waits until the service has stopped itself, so its run and cancellation have finished.
        Harness.waitUntil("the task's end", () -> shadowOf(service).isStoppedBySelf());

        // Two more days would bring at least one more daily run if the schedule were still in
        // place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
        assertNull("a signed-out app kept refreshing", PushHost.runStartedService(GetMobileConfigService.class));
    }
}

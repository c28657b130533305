package com.zalbetia.mobile.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.scorecards.SignedIn;
import com.zalbetia.mobile.service.PingServerService;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.testing.Harness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * While the server is marked down the app says so and pings it every minute, and announces when it
 * is back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesOnHost.class)
public class PingServerServiceTest {

    private final List<Boolean> announced = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Subscribe
    public void onAvailability(ServiceAvailabilityChangeEvent event) {
        announced.add(event.isServiceAvailable);
    }

    @Test
    public void pingsWhileTheServerIsDownAndAnnouncesItsReturn() throws Exception {
        Activity list = SignedIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // the saved company id as the login screen keeps one typed as a URL (sign-in saves the
        // bare company, whose hosts are outside loopback)
        app.getSharedPreferences(app.getString(R.string.preferences_company_id), Context.MODE_PRIVATE)
                .edit().putString("company", Harness.companyId()).commit();
        BusProvider.INSTANCE.getBus().register(this);

        Harness.server().setUnavailable(true);
        // the user pulls the response list to refresh, and the stand-in answers 503
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) list).getSupportFragmentManager()
                .findFragmentByTag("responsesList")).onRefresh();
        Harness.waitUntil("the message", () -> shows(list, R.string.service_unavailable));
        Harness.awaitIdle();
        long downs = announced.stream().filter(up -> !up).count();
        int probes = Harness.server().infoProbes().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertNotNull(PushHost.runStartedService(PingServerService.class));
        Harness.waitUntil("the ping", () -> Harness.server().infoProbes().size() > probes);
        // the ping's 503 reached the app (as the list's did, another "down")
        Harness.waitUntil("the ping's 503", () -> announced.stream().filter(up -> !up).count() > downs);

        Harness.server().setUnavailable(false);
        // the failed ping's 503 marks the server down again, which re-arms the minute's schedule
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNotNull("the pinging stopped while the server was down", PushHost.runStartedService(PingServerService.class));
        Harness.waitUntil("the announcement", () -> announced.contains(true));
        Harness.idle();
        assertFalse("the message stayed", shows(list, R.string.service_unavailable));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNull("it kept pinging", PushHost.runStartedService(PingServerService.class));
    }

    /** Whether the screen shows the message (a crouton's text). */
    private static boolean shows(Activity screen, int message) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(message), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}

/*
 * Tests feedback delivery through ShareFeedbackExecutorService when the feedback host cannot be
 * reached. HostRoute sends the app's fixed feedback host name to a loopback port from freePort,
 * where nothing listens at first. Each test advances the main looper and then runs the started
 * service by hand, one run per scheduled attempt. The first test brings up a server on that port
 * and checks the fields it receives; the second counts attempts until no further run is scheduled.
 * tearDown closes only what the test created.
 */
package com.zalbetia.mobile.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ShareFeedbackActivity;
import com.zalbetia.mobile.dto.ShareFeedbackDto;
import com.zalbetia.mobile.push.PlayServicesOnHost;
import com.zalbetia.mobile.service.ShareFeedbackExecutorService;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.stubs.HostRoute;
import com.zalbetia.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/** Send Feedback: the form posts to /ess.feed; sent while the stand-in is down, it arrives when it is back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesOnHost.class)
public class ShareFeedbackTest {

    /**
     * Installed by a test; stays null if the test fails before installing it.
     */
    private HostRoute route;
    private StandInServer feedbackHost;

    @After
    public void tearDown() throws Exception {
        if (route != null)
            route.close();
        if (feedbackHost != null)
            feedbackHost.stop();
        Harness.tearDown();
    }

    @Test
    public void feedbackSentWhileTheStandInIsDownArrivesWhenItIsBack() throws Exception {
        // The app posts to its fixed feedback host; it is brought to a loopback port where nothing listens yet.
        int port = freePort();
        route = HostRoute.install("express-fe.example", port);
        NavDrawerActivity shell = Shell.start();
        Shell.tapRow(shell, R.id.navigation_drawer_list_menu, 1);
        ShareFeedbackActivity form = Harness.awaitActivity(ShareFeedbackActivity.class);
        ((RatingBar) form.findViewById(R.id.share_feedback_rating)).setRating(4);
        ((TextView) form.findViewById(R.id.share_feedback_email)).setText("jane@acme.example");
        ((TextView) form.findViewById(R.id.share_feedback_comments)).setText("Works well");
        // clickMenuItem returns true when the save item was handled.
        assertTrue(shadowOf(form).clickMenuItem(R.id.action_save_feedback));
        // The form closes right after saving; the sending happens later, in the service.
        assertTrue(form.isFinishing());

        // The first run finds nobody and is rescheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // This first attempt finds no listener and ends.
        ShareFeedbackExecutorService first = Shell.runStartedService(ShareFeedbackExecutorService.class);
        Harness.waitUntil("the first run to end", () -> shadowOf(first).isStoppedBySelf());

        // The stand-in comes up; the retry delivers the feedback.
        feedbackHost = StandInServer.start(0);
        // Serves HTTPS on the routed port with a certificate for the feedback host name, so the
        // app's request to that name reaches this server.
        feedbackHost.enableHttps(port, Shell.tlsFor("express-fe.example"));
        // Sixty seconds lets the rescheduled attempt come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Shell.runStartedService(ShareFeedbackExecutorService.class);
        Harness.waitUntil("the feedback", () -> feedbackHost.receivedFeedback().size() == 1);
        JsonObject sent = feedbackHost.receivedFeedback().get(0);
        assertEquals("Works well", sent.get("comment").getAsString());
        // The rating of 4 arrives as overallScore 8, i.e. doubled.
        assertEquals(8, sent.get("overallScore").getAsInt());
        assertEquals("jane@acme.example", sent.get("email").getAsString());
        assertEquals("jdoe", sent.get("userAccountId").getAsString());
        assertTrue(sent.get("_authorization").getAsString().startsWith("Basic "));
    }

    @Test
    public void feedbackTheHostNeverTakesIsTriedFiveTimesThenDropped() throws Exception {
        // The route points at a port where nothing ever listens, so every attempt fails.
        route = HostRoute.install("express-fe.example", freePort());
        ShareFeedbackDto feedback = new ShareFeedbackDto();
        feedback.setComment("Never arrives");
        // Queues the feedback directly, without going through the form.
        ShareFeedbackExecutorService.shareFeedback(RuntimeEnvironment.getApplication(), feedback);
        int runs = 0;
        ShareFeedbackExecutorService run;
        // The cap of 10 ends the loop even if runs keep being scheduled.
        while (runs < 10) {
            // An hour per step makes any pending retry due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
            // A null result means no further run was scheduled, i.e. the feedback was dropped.
            if ((run = Shell.runStartedService(ShareFeedbackExecutorService.class)) == null)
                break;
            runs++;
            ShareFeedbackExecutorService service = run;
            Harness.waitUntil("run " + runs + " to end", () -> shadowOf(service).isStoppedBySelf());
        }
        // Exactly five attempts ran before no further run was scheduled.
        assertEquals(5, runs);
    }

    private static int freePort() throws Exception {
        // Binding port 0 on loopback lets the system pick a free port, whose number is returned
        // after the socket closes.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return free.getLocalPort();
        }
    }
}

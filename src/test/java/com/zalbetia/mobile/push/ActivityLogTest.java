package com.zalbetia.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.analytics.ActivityLogger;
import com.zalbetia.mobile.analytics.ActivityLoggerIntentService;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.stubs.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The queued activity log goes to the company with logActivityObjects; a batch that fails stays queued. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void queuedPageViewsAreSentAndAFailedBatchIsKeptForTheNextRun() throws Exception {
        Harness.signIn(); // the responses list's visit is logged as a page view
        StandInServer server = Harness.server();
        ActivityLogger logger = ActivityLogger.getInstance(RuntimeEnvironment.getApplication());
        Harness.waitUntil("a queued page view", () -> !logger.getLogEntries().isEmpty());

        server.setUnavailable(true);
        logger.flush();
        PushHost.runEnqueuedWork(ActivityLoggerIntentService.class, ActivityLoggerIntentService.JOB_ID);
        assertTrue(server.scripts().activityLog().isEmpty());
        assertFalse("the failed batch was dropped", logger.getLogEntries().isEmpty());

        server.setUnavailable(false);
        logger.flush();
        PushHost.runEnqueuedWork(ActivityLoggerIntentService.class, ActivityLoggerIntentService.JOB_ID);
        JsonObject sent = server.scripts().activityLog().get(0);
        assertEquals("page_view", sent.get("type").getAsString());
        assertEquals("retail", sent.get("receivedInWorkspace").getAsString());
        Harness.waitUntil("the sent entries' removal", () -> logger.getLogEntries().isEmpty());
    }
}

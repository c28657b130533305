/*
 * Tests the activity logger's queue after a sign-in has logged a page view. The first test flushes
 * while the server is unavailable, runs the enqueued JobIntentService work by hand through
 * PushHost, and checks that nothing arrived and the entries stayed queued. It then repeats with
 * the server up and checks the sent entry and the queue emptying. The second test writes an entry
 * straight into the store beneath its cache and expects the logger to list it beside this run's
 * entries.
 */
package com.zalbetia.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.analytics.ActivityLogger;
import com.zalbetia.mobile.analytics.ActivityLoggerIntentService;
import com.zalbetia.mobile.model.CachedStore;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.ZalbetiaApplication;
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
        // The page view may be queued after signIn returns, so the test polls for it.
        Harness.waitUntil("a queued page view", () -> !logger.getLogEntries().isEmpty());

        server.setUnavailable(true);
        logger.flush();
        // Robolectric runs no JobScheduler; flush must have enqueued the job, or runEnqueuedWork
        // fails the test.
        PushHost.runEnqueuedWork(ActivityLoggerIntentService.class, ActivityLoggerIntentService.JOB_ID);
        assertTrue(server.scripts().activityLog().isEmpty());
        assertFalse("the failed batch was dropped", logger.getLogEntries().isEmpty());

        server.setUnavailable(false);
        logger.flush();
        PushHost.runEnqueuedWork(ActivityLoggerIntentService.class, ActivityLoggerIntentService.JOB_ID);
        // The first entry the server received must be the queued page view, with its workspace.
        JsonObject sent = server.scripts().activityLog().get(0);
        assertEquals("page_view", sent.get("type").getAsString());
        assertEquals("retail", sent.get("receivedInWorkspace").getAsString());
        // Entries are removed after the send succeeds, possibly later, so the test waits for the
        // queue to empty.
        Harness.waitUntil("the sent entries' removal", () -> logger.getLogEntries().isEmpty());
    }

    @Test
    public void anEntryKeptFromAnEarlierRunIsReadBesideThisRunsEntries() throws Exception {
        Harness.signIn(); // this run's page view is written through the store's cache
        ActivityLogger logger = ActivityLogger.getInstance(RuntimeEnvironment.getApplication());
        Harness.waitUntil("a queued page view", () -> !logger.getLogEntries().isEmpty());
        // Counted before the extra entry is written, so the next check expects exactly one more.
        int queued = logger.getLogEntries().size();

        // An entry an earlier run left in the database (a kept failed batch): this run's cache never held it.
        Store store = ((ZalbetiaApplication) RuntimeEnvironment.getApplication()).getStore();
        ((CachedStore) store).getWrappedStore().write("ActivityLog_1",
                "{\"millis\":1,\"moduleName\":\"responses\",\"type\":\"page_view\",\"detail\":\"\",\"workspace\":\"retail\"}");
        // Only one more than counted passes: the logger must read the wrapped store, not only its
        // cache.
        assertEquals("the earlier run's entry is missing", queued + 1, logger.getLogEntries().size());
    }
}

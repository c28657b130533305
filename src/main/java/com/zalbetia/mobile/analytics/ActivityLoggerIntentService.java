/*
 * Uploads stored activity entries as a queued background job and then deletes them from the store.
 * sendPendingLogs reads every entry through the ActivityLogger singleton, keeps those newer than
 * the five-minute retention, groups them by workspace and sends each non-empty workspace's group
 * as one JSON array through a logActivityObjects MAPI call. A group that throws or gets false back
 * is removed from the working list, so it stays stored for a later run. Everything else still in
 * that list, including expired entries and entries without a workspace, is cleared in the finally
 * block.
 */
package com.zalbetia.mobile.analytics;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.google.gson.Gson;
import com.zalbetia.common.Strings;
import com.zalbetia.mobile.analytics.ActivityLogger.LogEntry;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession.Provider;
import com.zalbetia.mobile.support.mapi.MapiCall;
import com.zalbetia.mobile.support.mapi.MapiCall.MapiCallBuilder;

import java.util.Collection;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Minutes;
import org.json.JSONArray;

/**
 * Logs the activity to the backend.
 *
 */
public class ActivityLoggerIntentService extends JobIntentService {

    /**
     * Every enqueue of this service uses this id, since JobIntentService expects one id per
     * service class.
     */
    public static final int JOB_ID = 1;

    private static final Duration retention = Minutes.minutes(5).toStandardDuration();

    private static final MapiCallBuilder logActivityBuilder = new MapiCallBuilder()
            .call("logActivityObjects");

    private static final Gson gson = new Gson();

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, ActivityLoggerIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        sendPendingLogs();
    }

    private void sendPendingLogs() {
        ActivityLogger logger = ActivityLogger.getInstance(this.getApplicationContext());
        Collection<LogEntry> entries = logger.getLogEntries();

        try {
            if (!entries.isEmpty()) {
                // Multimaps.index copies the filtered view into an immutable multimap, so removing
                // entries from the list inside the loop does not disturb this iteration.
                Multimap<String, LogEntry> entriesByWorkspace =  Multimaps.index(filterRecent(entries, retention), workspaceKeyFunction);
                for (String workspace : entriesByWorkspace.keySet()) {

                    if (!Strings.isEmpty(workspace)) {
                        Collection<LogEntry> entriesForWorkspace = entriesByWorkspace.get(workspace);
                        JSONArray data = null;
                        try {
                            // can throw json exception
                            data = new JSONArray(gson.toJson(entriesForWorkspace));
                            // can throw mapi call exception
                            MapiCall mapiCall = logActivityBuilder.withArguments(data)
                                    .inWorkspace(workspace).silent().build(Boolean.class);
                            // A null result throws on unboxing and lands in the catch below, so
                            // that batch is also kept in the store.
                            boolean success = (Boolean) Provider.getInstance(this.getApplicationContext()).executeSync(mapiCall);
                            if (!success) {
                                entries.removeAll(entriesForWorkspace);
                            }

                        } catch (Exception e) {
                            MLog.d("Unable to send Activity: " + (data != null ? data.toString() : ""), e);
                            entries.removeAll(entriesForWorkspace);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            MLog.w(ex, "Exception when sending LogActivities info to server.");
        } finally {
            // Runs even after an exception, deleting whatever is still in entries, including
            // groups the loop had not yet reached.
            logger.clearLogEntries(entries);
        }
    }

    private static final Function<LogEntry, String> workspaceKeyFunction = new Function<LogEntry, String>() {

        @Override
        public String apply(LogEntry input) {
            return workspaceOf(input);
        }

        public String workspaceOf(LogEntry input) {
            // Maps a null workspace to the empty string because the immutable multimap rejects
            // null keys; the empty-key group is then skipped by the isEmpty check.
            return Strings.nullToEmpty(input.workspace);
        }
    };

    private Collection<LogEntry> filterRecent(Collection<LogEntry> entries, final Duration duration) {
        // The cutoff is fixed once per call: with now at 12:05:00 it is 12:00:00, and an entry
        // stamped exactly 12:00:00 is not after it and is dropped.
        final DateTime time = DateTime.now().minus(duration);
        return Collections2.filter(entries, new Predicate<LogEntry>() {
            @Override
            public boolean apply(LogEntry entry) {
                return isRecent(entry);
            }

            public boolean isRecent(LogEntry entry) {
                return new DateTime(entry.timestampMillis).isAfter(time);
            }
        });
    }

    public static void sendLogToExpress(Context context) {
        ActivityLoggerIntentService.enqueueWork(context,
            new Intent(context, ActivityLoggerIntentService.class));
    }

}

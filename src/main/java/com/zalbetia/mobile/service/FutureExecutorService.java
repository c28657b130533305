/*
 * Runs one-off background jobs through GcmNetworkManager and counts failures per task tag.
 * executeOneTimeTask schedules a persisted task for a given service class with a Bundle of extras.
 * When the scheduler later calls onRunTask, the subclass's executeTask does the work, and any
 * non-success result or thrown error goes through scheduleRetryOrFail. Retry counts live in one
 * static map shared by all subclasses and instances in the process, and every access synchronizes
 * on that map.
 */
package com.zalbetia.mobile.service;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.google.common.base.Throwables;
import com.google.common.collect.Maps;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.log.MLog;

import java.util.Map;
import java.util.UUID;

/**
 * Use to run background task wrapped around {@link GcmNetworkManager}.
 * Allows passing params to the task execution.
 * A failed task is rescheduled until it has been run 5 times.
 */
public abstract class FutureExecutorService extends GcmTaskService implements IConstants {

    /**
     * Keyed by task tag, with entries removed on success or on final failure. Because the map is
     * static and held only in memory, counts start over when the process is recreated.
     */
    private static final Map<String, Integer> retryCounts = Maps.newHashMap();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        // Catching Throwable means even errors thrown by executeTask count as a failed attempt
        // instead of escaping to the scheduler.
        try {
            if (executeTask(taskParams) == GcmNetworkManager.RESULT_SUCCESS) {
                clearRetryCount(taskParams.getTag());
                return GcmNetworkManager.RESULT_SUCCESS;
            } else {
                return scheduleRetryOrFail(taskParams);
            }
        } catch (Throwable e) {
            MLog.w(e,"Execution of job %s failed" , e.getMessage());
            return scheduleRetryOrFail(taskParams);
        }
    }

    private int scheduleRetryOrFail(TaskParams params) {
        int result;
        try {
            // Worked example: failed runs one to four push the count to 1 through 4 and are
            // rescheduled; the fifth failure reaches 5, clears the entry and reports
            // RESULT_FAILURE.
            if (incrementRetryCount(params.getTag()) < 5) {
                result = GcmNetworkManager.RESULT_RESCHEDULE;
            } else {
                clearRetryCount(params.getTag());
                result = GcmNetworkManager.RESULT_FAILURE;
            }
        } catch (Throwable t) {
            MLog.w(t, "Exception When trying to retry job " + params);
            result = GcmNetworkManager.RESULT_FAILURE;
        }

        return result;
    }

    private void clearRetryCount(String tag) {
        synchronized (retryCounts) {
            retryCounts.remove(tag);
        }
    }

    /**
     * A missing entry counts as zero, so the first failure stores 1. The read and the write sit in
     * one synchronized block, so concurrent runs with the same tag do not lose an increment.
     */
    private int incrementRetryCount(String tag) {
        synchronized (retryCounts) {
            Integer count = retryCounts.get(tag);
            final int newCount = (count == null) ? 1 : count + 1;
            retryCounts.put(tag, newCount);
            return newCount;
        }
    }

    public static void executeOneTimeTask(Context context, Bundle params, Class<? extends GcmTaskService> clazz) {
        // A random UUID makes each tag unique, so separate submissions keep separate retry counts.
        String taskTag = "FES-" + UUID.randomUUID().toString();

        try {
            // The task is persisted, requires a connected network, runs between 1 and 5 seconds
            // after scheduling, and does not replace another task with the same tag.
            OneoffTask task = new OneoffTask.Builder()
                    .setService(clazz)
                    .setExtras(params)
                    .setPersisted(true)
                    .setRequiresCharging(false)
                    .setUpdateCurrent(false)
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setTag(taskTag)
                    .setExecutionWindow(1L, 5L).build();
            //short circuit illegal state google's scheduler throws
            if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS){
                // When Play Services is unavailable, scheduling is skipped without an error and
                // the job never runs.
                GcmNetworkManager.getInstance(context).schedule(task);
            }
        } catch (Exception e) {
            MLog.e(e, "failed to schedule job with parameters: " + params);
            // Throwables.propagate rethrows unchecked exceptions as they are and wraps checked
            // ones in a RuntimeException, so the caller sees the scheduling failure.
            throw Throwables.propagate(e);
        }
    }

    /**
     * Subclasses return a GcmNetworkManager result code; anything other than RESULT_SUCCESS is
     * treated as a failure and counted toward the retry limit.
     */
    public abstract int executeTask(TaskParams params);
}

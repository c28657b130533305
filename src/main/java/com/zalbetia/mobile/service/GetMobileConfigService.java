/*
 * Refreshes mobile configuration once a day in the background while a user is logged in. start
 * cancels any tasks for this service and then schedules a periodic task. Each run checks the
 * injected session helper and either calls ApiUtil.getMobileConfig or cancels all future runs
 * through stop. Dependencies are injected in onCreate, which runs before the scheduler delivers
 * onRunTask.
 */
package com.zalbetia.mobile.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;
import com.google.android.gms.gcm.TaskParams;
import com.zalbetia.mobile.common.ApiUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class GetMobileConfigService extends GcmTaskService implements IConstants {

    private static final String taskTag = GetMobileConfigService.class.getSimpleName();
    /**
     * 86400 seconds between runs, with a 3600-second flex window in which the scheduler may start
     * each run.
     */
    private static final long periodSeconds = TimeUnit.DAYS.toSeconds(1);
    private static final long flexSeconds = TimeUnit.HOURS.toSeconds(1);

    /**
     * The fields are package-private so the generated members injector in this package can assign
     * them.
     */
    @Inject
    SharedPreferences mSharedPreferences;

    @Inject
    ISessionHelper mSessionHelper;

    private static void scheduleTask(Context context) {
        MLog.d("scheduleTask period = %d, flex = %d",periodSeconds,flexSeconds);
        // A fixed tag together with setUpdateCurrent(true) means that scheduling again replaces
        // the existing periodic task instead of adding a second one.
        PeriodicTask task = new PeriodicTask.Builder()
                .setService(GetMobileConfigService.class)
                .setPeriod(periodSeconds)
                .setFlex(flexSeconds)
                .setTag(taskTag)
                .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                .setRequiresCharging(false)
                .setUpdateCurrent(true)
                .build();
        //short circuit illegal state google's scheduler throws
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS){
            // Skipped when Play Services is unavailable, in which case no periodic refresh is set
            // up.
            GcmNetworkManager.getInstance(context).schedule(task);
        }
    }

    public static void start(Context context){
        MLog.d("start");
        // Cancelling first clears any tasks for this service before the new one is scheduled.
        stop(context);
        scheduleTask(context);
    }

    public static void stop(Context context){
        MLog.d("stop");

        GcmNetworkManager nativeScheduler = GcmNetworkManager.getInstance(context);
        // Cancels every task for this service class, whatever its tag.
        nativeScheduler.cancelAllTasks(GetMobileConfigService.class);
    }

    @Override
    public void onCreate() {
        MLog.d("onCreate");
        // The component injects mSharedPreferences and mSessionHelper right after this call; both
        // must be set before onRunTask reads them.
        super.onCreate();
        ((ZalbetiaApplication) getApplication()).getDaggerApplicationComponent().inject(this);
    }

    @Override
    public int onRunTask(TaskParams params) {
        MLog.d("onRunTask isLoggedIn = %b",mSessionHelper.isLoggedIn());
        if(mSessionHelper.isLoggedIn()) {
            ApiUtil.getMobileConfig(this.getApplicationContext(), mSharedPreferences, mSessionHelper);
        }else {
            // A logged-out user stops all future runs, and start must be called again to resume
            // them.
            stop(getApplicationContext());
        }

        // Success is returned in both branches, so the scheduler never retries a single run.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}

/*
 * Pings the login company's info endpoint about once a minute and announces when it answers
 * successfully. Two static flags coordinate the schedule: pingingEnabled is set by startPinging
 * and cleared by stopPinging, while activityResumed follows the lifecycle calls. Pausing cancels
 * the periodic task, and resuming reschedules it only if pinging is still wanted. Each run pings
 * only when a user is logged in and an activity is resumed; a reply with error code 0 stops
 * pinging and posts ServiceAvailabilityChangeEvent(true) on the bus.
 */
package com.zalbetia.mobile.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;
import com.zalbetia.mapi.api.MapiConnector;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.api.CompanyInfoRestApi;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import javax.inject.Inject;

import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A background service that pings the currently selected company by requesting its company info,
 * to determine if the server is accessible again.
 * Uses GCM Network manager to schedule pings with the server or cancel them whenever needed
 */
public class PingServerService extends GcmTaskService implements IConstants {

    private static final String taskTag = PingServerService.class.getSimpleName();

    /**
     * These flags are static, so every instance and every static entry point shares them;
     * initialize resets both.
     */
    private static boolean pingingEnabled = false;
    private static boolean activityResumed = false;

    @Inject
    ISessionHelper mSessionHelper;

    public static void initialize() {
        pingingEnabled = false;
        activityResumed = false;
    }

    private static void schedulePing(Context context) {
        // Runs every 60 seconds with a 15-second flex, and no network requirement is set here.
        PeriodicTask task = new PeriodicTask.Builder()
                .setService(PingServerService.class)
                .setPeriod(60)
                .setFlex(15)
                .setTag(taskTag)
                .setRequiresCharging(false)
                .setUpdateCurrent(true)
                .build();
        //short circuit illegal state google's scheduler throws
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS){
            GcmNetworkManager.getInstance(context).schedule(task);
        }
    }

    private static void cancelPing(Context context) {
        GcmNetworkManager nativeScheduler = GcmNetworkManager.getInstance(context);
        // Cancels all tasks of this service class, not only the one tagged taskTag.
        nativeScheduler.cancelAllTasks(PingServerService.class);
    }

    public static void startPinging(Context context){
        MLog.d("startPinging");
        // Cancelling before scheduling, together with setUpdateCurrent(true), leaves at most one
        // ping task.
        cancelPing(context);
        pingingEnabled = true;
        schedulePing(context);
    }

    public static void stopPinging(Context context){
        pingingEnabled = false;
        cancelPing(context);
    }

    public static void onActivityPaused(Context context){
        activityResumed = false;
        // pingingEnabled is left unchanged, so onActivityResumed can restore the schedule after a
        // pause.
        cancelPing(context);
    }

    public static void onActivityResumed(Context context){
        activityResumed = true;
        if (pingingEnabled) {
            // Example: startPinging, then pause, then resume gives a rescheduled task;
            // stopPinging, then pause, then resume gives none.
            schedulePing(context);
        }
    }

    @Override
    public void onCreate() {
        MLog.d("onCreate");
        super.onCreate();
        ((ZalbetiaApplication) getApplication()).getDaggerApplicationComponent().inject(this);
    }

    @Override
    public int onRunTask(TaskParams params) {
        if (mSessionHelper.isLoggedIn()) {
            // Runs that fire while no activity is resumed do nothing but still report success.
            if (activityResumed) {
                pingServer();
            }
        } else {
            // A logged-out user cancels pinging without clearing pingingEnabled, so the next
            // onActivityResumed schedules it again.
            cancelPing(getApplicationContext());
        }

        // The run always reports success, so the scheduler never retries it; repetition comes only
        // from the period.
        return GcmNetworkManager.RESULT_SUCCESS;
    }

    private void pingServer() {
        try {
            String companyId = LoginController.getLoginCompanyId(getApplicationContext());
            // Without a company id there is nothing to ping, so the run ends without a request.
            if (companyId != null && !TextUtils.isEmpty(companyId)) {
                MapiConnector.ConnectionData connectionData = MapiConnector.getConnectionDataForCompany(companyId);
                // Both the request and its callback run on the AsyncTask thread pool rather than
                // the main thread.
                Scheduler scheduler = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);
                CompanyInfoRestApi.getCompanyInfo(connectionData.getUrls(), connectionData.getCompany())
                        .subscribeOn(scheduler)
                        .observeOn(scheduler)
                        .subscribe(new Action1<CompanyInfoRestApi.CompanyInfoResult>() {
                            @Override
                            public void call(CompanyInfoRestApi.CompanyInfoResult companyInfoResult) {
                                // errorCode 0 is the only result that ends pinging; any other
                                // result leaves the task running for the next period.
                                if (companyInfoResult.errorCode == 0) {
                                    stopPinging(getApplicationContext());
                                    // stopPinging clears pingingEnabled and cancels the task, so a
                                    // later resume does not restart pinging.
                                    BusProvider.INSTANCE.getBus().post(new ServiceAvailabilityChangeEvent(true));
                                }
                            }
                        });
            }
        } catch (MapiException e) {
            // A MapiException from this block is only logged, and the periodic task keeps running.
            MLog.e(e, "");
        }
    }
}

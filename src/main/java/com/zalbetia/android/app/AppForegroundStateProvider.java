package com.zalbetia.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.VersionDependentUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts started activities to tell foreground from background, and on each activity start decides
 * whether the weekly cache purge event should be posted.
 */
public class AppForegroundStateProvider implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2, IConstants {

    private AppForegroundStateProvider()
    {
    }

    public AppForegroundStateProvider(Application application)
    {
        // Callbacks start with construction, so activities already started before this are never
        // counted and their later stops can push the count below zero.
        application.registerActivityLifecycleCallbacks(this);
        application.registerComponentCallbacks(this);
    }

    AtomicInteger activityCount = new AtomicInteger(0);
    private AtomicBoolean purgeScheduled = new AtomicBoolean(false);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onTrimMemory(int level)
    {
        // Re-arms the purge only once the UI is hidden, so at most one purge event is posted per
        // visible session.
        if (android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN == level)
        {
            // this method would be called when the app UI goes to background (invisible)
            purgeScheduled.set(false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

    }

    @Override
    public void onLowMemory()
    {

    }

    /**
     * Stays 0 until the first delayed stop brings the count to exactly zero; written on the main
     * thread.
     */
    long backgroundedAtMillis;

    /**
     * This method will return the stored time stamp of the last foreground to background of the app.
     * @return the time in milliseconds of the last pushing of the app to the background.
     */
    public long getTimeAppWasLastPushedToBackgroundMillis()
    {
        // Value will be 0 until the app has been pushed to the background once.
        return backgroundedAtMillis;
    }

    /**
     * This method will check if the app is in the foreground, if so return true.
     */
    public boolean isInForeground()
    {
        return activityCount.get() > 0;
    }

    /**
     * This method will check if the app is in the background, if so return true.
     */
    public boolean isInBackground()
    {
        return activityCount.get() <= 0;
    }

    // ActivityLifecycleCallbacks:

    @Override
    public void onActivityStarted(Activity activity)
    {
        // Incremented at once while stops decrement 500 ms later, so moving between activities
        // never drops the count to zero in between.
        int count = activityCount.incrementAndGet();
        MLog.d("onActivityStarted name = " + activity.getClass().getSimpleName() + ", count = " + count);

        MLog.d("Cache: check if purge is required");
        SharedPreferences sharedPrefs = VersionDependentUtils.getInstance().getSharedPreferences(activity, "zalbetiaSharedPreferences");
        long lastTimeStamp = sharedPrefs.getLong("zalbetiaCacheLastPurgeTimestamp", -1L);

        // On first run the current time is stored as a baseline instead of purging, so the first
        // purge comes a week after the first start.
        if(lastTimeStamp == -1L)
        {
            MLog.i("Cache: last purge time stamp not found");
            sharedPrefs.edit().putLong("zalbetiaCacheLastPurgeTimestamp", System.currentTimeMillis()).apply();
        }
        else
        {
            long currentTimeStamp = System.currentTimeMillis();
            long elapsedTimeMillis = currentTimeStamp - lastTimeStamp;

            // Purge after one week, only if purgeScheduled is false
            if(elapsedTimeMillis > 604800000L && purgeScheduled.get() == false)
            {
                // Later starts in the same session see the flag and skip the purge even though a
                // week has passed.
                purgeScheduled.set(true);

                // update the purge time stamp before posting the CacheExpirationEvent.
                sharedPrefs.edit().putLong("zalbetiaCacheLastPurgeTimestamp", currentTimeStamp).apply();

                BusProvider.INSTANCE.getBus().post(CacheExpirationEvent.INSTANCE);

                MLog.i("Cache: updated timestamp and posted purge event");
            }
            else
            {
                MLog.i("Cache: skipping cache purge " + "elapsedTime: " + elapsedTimeMillis);
            }
        }
    }

    @Override
    public void onActivityStopped(final Activity activity)
    {
        /** @brief If the previous activity is stopped and the current activity is started, it is not
         * really a stopping to go to background. */
        final String simpleName = activity.getClass().getSimpleName();
        // The delay lets the next activity's onActivityStarted run first, so a switch between
        // activities is not taken for going to background.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                int count = activityCount.decrementAndGet();
                // The count is reset to 0, but the local value stays negative, so no background
                // time is recorded for this stop.
                if(count < 0)
                {
                    MLog.w("onActivityStopped name = " + simpleName + ", correcting count because it is negative " + count);
                    activityCount.set(0);
                }
                MLog.d("onActivityStopped name = " + simpleName + ", count = " + count);

                if(count == 0)
                {
                    //going to background - record the time at which this happened - will do it for now even if there are multiple background events - will return the last one
                    backgroundedAtMillis = System.currentTimeMillis();
                }
            }
        }, 500L);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {}

    @Override
    public void onActivityPaused(Activity activity)
    {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {}

    @Override
    public void onActivityDestroyed(Activity activity)
    {}

    /**
     * This class represents a cache purge event.
     */
    public static final class CacheExpirationEvent {

        public static final CacheExpirationEvent INSTANCE = new CacheExpirationEvent();

        private CacheExpirationEvent() {

        }
    }
}

/*
 * Measures how long the application's activities stay resumed and paused, and runs Runnables once
 * a chosen amount of active or paused time has passed. init registers lifecycle callbacks on the
 * Application and creates the Handler and the callbacks map, so init must run before scheduleTask.
 * On each pause, the elapsed active span is added to the totals, pending active-time posts are
 * cancelled, and cumulative tasks are reduced. On each resume, the paused span is added,
 * pause-based tasks fire or shrink, and active-time tasks are posted again. All delays held in the
 * map are milliseconds.
 */
package com.jalsanex.nebulacxsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks how long the app stays active and paused and runs scheduled tasks once those times are reached.
 */
public class ActiveTimeTracker {

    /**
     * Created lazily by the synchronized getInstance; the package-private constructor still lets
     * package code build other instances.
     */
    private static ActiveTimeTracker instance;
    private Context context;
    Handler handler;
    /**
     * For each TimerType, maps a Runnable to the milliseconds it still needs; ACTIVE_TIME and
     * PAUSED_TIME values stay fixed, while the ALL_ types shrink as time is spent.
     */
    ConcurrentHashMap<TimerType, ConcurrentHashMap<Runnable, Long>> callbacks;
    long lastResumeTime = 0;
    long lastPauseTime = 0;
    long lastActiveDuration = 0;
    long lastPausedDuration = 0;
    long totalActiveTime = 0;
    long totalPausedTime = 0;

    ActiveTimeTracker() {

    }

    public synchronized static ActiveTimeTracker getInstance() {
        if (instance == null) {
            instance = new ActiveTimeTracker();
        }
        return instance;
    }

    /**
     * The Context is cast to Activity to reach its Application, so any other Context throws
     * ClassCastException. The callbacks fire for every activity, so moving between two activities
     * counts as a short pause.
     */
    public void init(Context context) {
        this.context = context;


        ((Activity) context).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                long resumeTime = System.currentTimeMillis();
                // lastPauseTime stays 0 until the first pause, so a resume before any pause
                // changes nothing, and the first active span counts from the time set at the end
                // of init.
                if (lastPauseTime > 0) {
                    lastResumeTime = resumeTime;

                    long pausedDuration = resumeTime - lastPauseTime;
                    lastPausedDuration = pausedDuration;
                    totalPausedTime += pausedDuration;

                    ConcurrentHashMap<Runnable, Long> runMap = callbacks.get(TimerType.PAUSED_TIME);
                    if (runMap != null) {

                        // A PAUSED_TIME task needs one pause at least as long as its value: with
                        // 5000 stored, a 3000 ms pause leaves it waiting, and an 8000 ms pause
                        // posts and removes it; ConcurrentHashMap allows removal while iterating.
                        for (Map.Entry<Runnable, Long> runnableLongEntry : runMap.entrySet()) {
                            if (runnableLongEntry.getValue() <= pausedDuration) {
                                handler.post(runnableLongEntry.getKey());
                                runMap.remove(runnableLongEntry.getKey());
                            }
                        }
                    }


                    runMap = callbacks.get(TimerType.ALL_PAUSED_TIME);
                    if (runMap != null) {
                        // An ALL_PAUSED_TIME task adds up pauses: with 10000 stored, a 4000 ms
                        // pause leaves 6000, and a later 7000 ms pause posts it.
                        for (Map.Entry<Runnable, Long> runnableLongEntry : runMap.entrySet()) {
                            long value = runnableLongEntry.getValue();
                            if (runnableLongEntry.getValue() <= pausedDuration) {
                                Runnable runnable = runnableLongEntry.getKey();
                                runMap.remove(runnable);
                                handler.post(runnable);
                            } else {
                                runnableLongEntry.setValue(value - pausedDuration);
                            }
                        }
                    }

                    // Posts every active-time task again with its stored delay: the full original
                    // delay for ACTIVE_TIME, and the remaining delay for ALL_ACTIVE_TIME.
                    postAllDelayed(TimerType.ACTIVE_TIME);
                    postAllDelayed(TimerType.ALL_ACTIVE_TIME);
                }
            }


            @Override
            public void onActivityPaused(Activity activity) {
                long pauseTime = System.currentTimeMillis();
                lastPauseTime = pauseTime;
                long activeDuration = pauseTime - lastResumeTime;
                lastActiveDuration = activeDuration;
                totalActiveTime += activeDuration;

                ConcurrentHashMap<Runnable, Long> runMap = callbacks.get(TimerType.ALL_ACTIVE_TIME);
                if (runMap != null) {
                    // Example: a 60000 ms task, then 25000 ms active and a pause, is cancelled
                    // with 35000 left and posted again on resume. A task that already ran still
                    // sits in the map with a value ≤ activeDuration, so it is removed here.
                    for (Map.Entry<Runnable, Long> runnableLongEntry : runMap.entrySet()) {
                        long runNeeds = runnableLongEntry.getValue();
                        handler.removeCallbacks(runnableLongEntry.getKey());
                        if (runNeeds > activeDuration) {
                            runnableLongEntry.setValue(runNeeds - activeDuration);
                        } else {
                            runMap.remove(runnableLongEntry.getKey());
                        }
                    }
                }

                runMap = callbacks.get(TimerType.ACTIVE_TIME);
                if (runMap != null) {
                    // An ACTIVE_TIME task is removed only if this span reached its delay;
                    // otherwise it keeps its full value, so an interrupted stretch starts over
                    // from zero on the next resume.
                    for (Map.Entry<Runnable, Long> runnableLongEntry : runMap.entrySet()) {
                        long runNeeds = runnableLongEntry.getValue();
                        handler.removeCallbacks(runnableLongEntry.getKey());
                        if (runNeeds <= activeDuration) {
                            runMap.remove(runnableLongEntry.getKey());
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Marks the start of the first active span; new Handler() binds to the calling thread's
        // Looper.
        lastResumeTime = System.currentTimeMillis();
        handler = new Handler();
        callbacks = new ConcurrentHashMap<>();
    }

    public void scheduleTask(long time, TimerType timerType, Runnable runnable) {
        // Seconds become milliseconds, for example 30 becomes 30000.
        time *= 1000;
        // Only active-time tasks are posted now, counting from this call; pause-based tasks wait
        // for a resume.
        if (timerType == TimerType.ACTIVE_TIME) {
            handler.postDelayed(runnable, time);
        }
        if (timerType == TimerType.ALL_ACTIVE_TIME) {
            handler.postDelayed(runnable, time);
        }
        // putIfAbsent keeps an existing inner map; scheduling the same Runnable again replaces its
        // stored delay.
        callbacks.putIfAbsent(timerType, new ConcurrentHashMap<Runnable, Long>());
        callbacks.get(timerType).put(runnable, time);
    }

    private void postAllDelayed(TimerType timerType) {
        ConcurrentHashMap<Runnable, Long> runMap = callbacks.get(timerType);
        if (runMap != null) {
            for (Map.Entry<Runnable, Long> runnableLongEntry : runMap.entrySet()) {
                handler.postDelayed(runnableLongEntry.getKey(), runnableLongEntry.getValue());
            }
        }


    }
}

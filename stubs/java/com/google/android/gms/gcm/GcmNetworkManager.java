// Stand-in for GCM's GcmNetworkManager (play-services-gcm is not served on Maven Central): an
// in-process scheduler. schedule() posts the task on the main looper; when its window opens (and
// the network it requires is up) it starts the task's GcmTaskService with ACTION_TASK_READY, the tag
// and the extras, so that the service's onRunTask gets them. A periodic task repeats every period;
// a one-off task that returns RESULT_RESCHEDULE runs again after a growing back-off. cancelTask and
// cancelAllTasks remove pending runs. Tasks are kept in memory only (not across process restarts).
package com.google.android.gms.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    private static final long INITIAL_BACKOFF_MILLIS = 30_000L;
    private static final long MAX_BACKOFF_MILLIS = 60L * 60L * 1000L;
    private static final long NETWORK_RETRY_MILLIS = 30_000L;

    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Scheduled> scheduled = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GcmNetworkManager(app != null ? app : context);
        }
        return instance;
    }

    private static String key(Class<?> service, String tag) {
        return service.getName() + "/" + tag;
    }

    public synchronized void schedule(Task task) {
        String key = key(task.service, task.tag);
        Scheduled existing = scheduled.get(key);
        if (existing != null) {
            if (!task.updateCurrent) {
                return;
            }
            handler.removeCallbacks(existing);
        }
        Scheduled s = new Scheduled(key, task);
        scheduled.put(key, s);
        handler.postDelayed(s, task.firstDelayMillis());
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Scheduled s = scheduled.remove(key(service, tag));
        if (s != null) {
            handler.removeCallbacks(s);
        }
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        for (Scheduled s : new ArrayList<>(scheduled.values())) {
            if (s.task.service == service) {
                scheduled.remove(s.key);
                handler.removeCallbacks(s);
            }
        }
    }

    /** Called by GcmTaskService when onRunTask has returned. */
    synchronized void taskFinished(Class<?> service, String tag, int result) {
        String key = key(service, tag);
        Scheduled s = scheduled.get(key);
        if (s == null || s.task instanceof PeriodicTask) {
            // A periodic task's next run is already posted.
            return;
        }
        if (result == RESULT_RESCHEDULE) {
            long backoff = Math.min(INITIAL_BACKOFF_MILLIS << Math.min(s.attempts, 16), MAX_BACKOFF_MILLIS);
            s.attempts++;
            handler.postDelayed(s, backoff);
        } else {
            scheduled.remove(key);
        }
    }

    private boolean networkAllows(int requiredNetwork) {
        if (requiredNetwork == Task.NETWORK_STATE_ANY) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return requiredNetwork != Task.NETWORK_STATE_UNMETERED || !cm.isActiveNetworkMetered();
    }

    private final class Scheduled implements Runnable {
        final String key;
        final Task task;
        int attempts;

        Scheduled(String key, Task task) {
            this.key = key;
            this.task = task;
        }

        @Override
        public void run() {
            synchronized (GcmNetworkManager.this) {
                if (scheduled.get(key) != this) {
                    return;
                }
                if (!networkAllows(task.requiredNetwork)) {
                    handler.postDelayed(this, NETWORK_RETRY_MILLIS);
                    return;
                }
                if (task instanceof PeriodicTask) {
                    handler.postDelayed(this, ((PeriodicTask) task).periodMillis());
                }
            }
            Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                    .setComponent(new ComponentName(context, task.service))
                    .putExtra(GcmTaskService.EXTRA_TAG, task.tag);
            if (task.extras != null) {
                intent.putExtra(GcmTaskService.EXTRA_EXTRAS, new Bundle(task.extras));
            }
            context.startService(intent);
        }
    }
}

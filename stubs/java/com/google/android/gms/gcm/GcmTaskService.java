// Stand-in for GCM's GcmTaskService (play-services-gcm is not served on Maven Central). The
// GcmNetworkManager stand-in starts the service with ACTION_TASK_READY when a task is due; the
// service runs onRunTask(TaskParams) with the task's tag and extras on a background thread, hands
// the result back to the manager (RESULT_RESCHEDULE runs the task again later) and stops itself
// when no task is left running. The service must be declared in the manifest.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private int running;
    private int lastStartId;

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        lastStartId = startId;
        if (intent == null || !SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            if (running == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        final String tag = intent.getStringExtra(EXTRA_TAG);
        final Bundle extras = intent.getBundleExtra(EXTRA_EXTRAS);
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        running++;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int result = GcmNetworkManager.RESULT_FAILURE;
                try {
                    result = onRunTask(new TaskParams(tag, extras));
                } finally {
                    GcmNetworkManager.getInstance(GcmTaskService.this)
                            .taskFinished(GcmTaskService.this.getClass(), tag, result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (--running == 0) {
                                stopSelf(lastStartId);
                            }
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }
}

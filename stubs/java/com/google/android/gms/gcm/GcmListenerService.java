// Stand-in for GCM's GcmListenerService (play-services-gcm is not served on Maven Central). Started
// with a received GCM intent (action com.google.android.c2dm.intent.RECEIVE, e.g. by a receiver the
// app declares), it hands a plain message's sender ("from" extra) and data (the other extras) to
// onMessageReceived on a background thread, then stops itself when no message is left.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class GcmListenerService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private int running;
    private int lastStartId;

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        String type = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
        if (!GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(type)) {
            if (running == 0) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        final Bundle data = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        final String from = data.getString("from");
        data.remove("from");
        data.remove("message_type");
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        running++;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(from, data);
                } finally {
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

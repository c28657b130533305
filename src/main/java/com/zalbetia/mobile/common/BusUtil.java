package com.zalbetia.mobile.common;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public class BusUtil {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delivery is always deferred to the main looper, even when called from the main thread, so
     * subscribers run on the main thread after this returns.
     */
    public static void postOnMain(final Bus bus, final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                bus.post(event);
            }
        });
    }
}

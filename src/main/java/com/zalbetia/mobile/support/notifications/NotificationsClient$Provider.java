/*
 * Holds one NotificationsClient per process. The first call builds it from the application
 * context, so every later call returns that same client whatever context it passes.
 */
package com.zalbetia.mobile.support.notifications;

import android.content.Context;

public class NotificationsClient$Provider {
    private static NotificationsClient instance = null;

    private NotificationsClient$Provider() {
        // prevent instantiation
    }

    public static NotificationsClient getInstance(Context ctx) {
        if (instance == null) {
            instance = new NotificationsClient(ctx.getApplicationContext(),
                    new GCMManagerImpl$Provider().getInstance(ctx));
        }
        return instance;
    }
}

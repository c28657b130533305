/*
 * Keeps one process-wide GCMManagerImpl, created lazily on the first getInstance call; later calls
 * return that same instance whatever context they pass.
 */
package com.zalbetia.mobile.support.notifications;

import android.content.Context;

/**
 * Hands out the GCMManagerImpl singleton.
 */
public class GCMManagerImpl$Provider implements GCMManager$Provider {

    private static GCMManagerImpl instance;

    @Override
    public GCMManager getInstance(Context context) {
        synchronized (GCMManagerImpl$Provider.class) {
            if (instance == null) {
                instance = new GCMManagerImpl(context);
            }
            return instance;
        }
    }
}

package com.zalbetia.mobile.support.notifications;

import android.content.Context;

/**
 * Hands out the GCMManager to use.
 */
public interface GCMManager$Provider {

    GCMManager getInstance(Context context);
}

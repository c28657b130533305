// Stand-in for GCM's Task (com.google.android.gms:play-services-gcm is not served on Maven Central):
// what a scheduled task carries. Scheduled for real by the GcmNetworkManager stand-in.
package com.google.android.gms.gcm;

import android.os.Bundle;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    final String tag;
    final Class<? extends GcmTaskService> service;
    final Bundle extras;
    final int requiredNetwork;
    final boolean requiresCharging;
    final boolean persisted;
    final boolean updateCurrent;

    Task(Builder builder) {
        if (builder.service == null || builder.tag == null) {
            throw new IllegalArgumentException("A task needs a service and a tag");
        }
        tag = builder.tag;
        service = builder.service;
        extras = builder.extras;
        requiredNetwork = builder.requiredNetwork;
        requiresCharging = builder.requiresCharging;
        persisted = builder.persisted;
        updateCurrent = builder.updateCurrent;
    }

    /** Milliseconds from scheduling to the first run. */
    abstract long firstDelayMillis();

    public abstract static class Builder {
        String tag;
        Class<? extends GcmTaskService> service;
        Bundle extras;
        // No network requirement unless one is set.
        int requiredNetwork = NETWORK_STATE_ANY;
        boolean requiresCharging;
        boolean persisted;
        boolean updateCurrent;
    }
}

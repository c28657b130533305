package com.zalbetia.mobile.support.notifications;

import android.os.AsyncTask;
import android.util.Pair;

/**
 * Access to this device's GCM registration.
 */
public interface GCMManager {

    /**
     * @return the stored registration id (null if none) and whether it is still valid; an id is no
     * longer valid once the app version changed since it was obtained.
     */
    Pair<String, Boolean> getRegistrationId();

    /**
     * Forgets the stored registration id, so the next use registers again.
     */
    void clearRegistrationId();

    /**
     * Registers with GCM in the background; the task's result is the new registration id, or null
     * if registering failed.
     */
    AsyncTask<Void, Void, String> registerBackground();
}

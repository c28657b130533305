/*
 * GCMManager that reports the fixed registration pair ("test", true), clears nothing and returns
 * null instead of a registration task.
 */
package com.zalbetia.mobile.support.notifications;

import android.os.AsyncTask;
import android.util.Pair;

public class MockGCMManager implements GCMManager {

    @Override
    public Pair<String, Boolean> getRegistrationId() {
        return Pair.create("test", true);
    }

    @Override
    public void clearRegistrationId() {
    }

    @Override
    public AsyncTask<Void, Void, String> registerBackground() {
        return null;
    }
}

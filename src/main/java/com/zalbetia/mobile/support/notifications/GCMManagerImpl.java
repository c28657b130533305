/*
 * Stores and refreshes this device's GCM registration id in shared preferences. getRegistrationId
 * reads the id and checks it against the current app version. registerBackground asks
 * GoogleCloudMessaging for a new id on a pool thread; on success, storeRegistrationId writes it
 * with the current version. clearRegistrationId removes both entries, so the next
 * getRegistrationId reports no id.
 */
package com.zalbetia.mobile.support.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.VersionDependentUtils;

import java.io.IOException;

/**
 * GCMManager on Google Cloud Messaging. The registration id is kept in the app's shared
 * preferences together with the app version it was obtained with.
 */
public class GCMManagerImpl implements GCMManager {

    static final String PREFERENCES_NAME = "zalbetiaSharedPreferences";
    static final String PROPERTY_REG_ID = "gcmRegistrationId";
    static final String PROPERTY_APP_VERSION = "gcmAppVersion";

    private final Context context;

    GCMManagerImpl(Context context) {
        // Holding the application context keeps this long-lived instance from holding on to an
        // activity or service.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences getPreferences() {
        return VersionDependentUtils.getInstance().getSharedPreferences(context, PREFERENCES_NAME);
    }

    private static int getAppVersion() {
        Integer versionCode = AndroidUtil.getVersion().second;
        // A missing version code counts as 0, both when an id is stored and when one is checked.
        return versionCode == null ? 0 : versionCode;
    }

    @Override
    public Pair<String, Boolean> getRegistrationId() {
        SharedPreferences prefs = getPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, null);
        // An id obtained by another app version may no longer be valid.
        boolean valid = !TextUtils.isEmpty(registrationId)
                && prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE) == getAppVersion();
        // The id is returned even when it is not valid: an id stored under version 5 and read
        // under version 6 gives (id, false). An id with no stored version compares
        // Integer.MIN_VALUE against the current version.
        return Pair.create(registrationId, valid);
    }

    @Override
    public void clearRegistrationId() {
        getPreferences().edit().remove(PROPERTY_REG_ID).remove(PROPERTY_APP_VERSION).apply();
    }

    @Override
    public AsyncTask<Void, Void, String> registerBackground() {
        // executeOnExecutor with THREAD_POOL_EXECUTOR starts the task at once on the shared pool
        // and returns it to the caller.
        return new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String senderId = context.getString(R.string.gcm_sender_id);
                    // register blocks on the network, so it runs in doInBackground; an IOException
                    // is logged and gives a null result, leaving the stored id untouched.
                    String registrationId = GoogleCloudMessaging.getInstance(context).register(senderId);
                    storeRegistrationId(registrationId);
                    return registrationId;
                } catch (IOException e) {
                    MLog.w(e, "Unable to register with GCM");
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void storeRegistrationId(String registrationId) {
        getPreferences().edit()
                .putString(PROPERTY_REG_ID, registrationId)
                .putInt(PROPERTY_APP_VERSION, getAppVersion())
                .apply();
    }
}

/*
 * Runs in the background when NotificationsClient.registerOnExpressIfRequired executes it. It
 * writes the Express registration id into the client's volatile field before it decides whether to
 * call registerWithExpress.
 */
package com.zalbetia.mobile.support.notifications;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.zalbetia.mobile.log.MLog;

/**
 * Fetches the current GCM registration or gets a new one. If the registration changed, or registration is
 * forced, registers with express through {@link NotificationsClient#registerWithExpress(String)}.
 */
class RegistrationTask extends AsyncTask<Void, Void, Void> {

    final boolean forceRegistration;
    final NotificationsClient client;

    RegistrationTask(NotificationsClient client, boolean forceRegistration) {
        this.client = client;
        this.forceRegistration = forceRegistration;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Pair<String,String> gcmRegistration = client.fetchGcmRegistration();
        // A null pair means the GCM registration was interrupted or timed out, and nothing is
        // changed then.
        if(gcmRegistration != null) {
            String gcmRegistrationId = gcmRegistration.first;
            client.expressRegistrationId = gcmRegistration.second;

            // Registers only when the id is non-empty and the run is either forced or has an id
            // that differs from the GCM one. For example, GCM "A" with Express "B" registers even
            // when not forced, while "A" with "A" registers only when forced.
            if (!TextUtils.isEmpty(client.expressRegistrationId) && (forceRegistration || !client.expressRegistrationId.equals(gcmRegistrationId))) {
                // The previous id is sent only when it differs from the new one, so that Express
                // can replace it; when the ids are equal, null is sent.
                String oldRegistrationId = client.expressRegistrationId.equals(gcmRegistrationId) ? null : gcmRegistrationId;
                client.registerWithExpress(oldRegistrationId);
                MLog.d("Registration with GCM is done, registration with Express triggered.");
            } else if(TextUtils.isEmpty(client.expressRegistrationId)) {
                MLog.i("Couldn't register on GCM, we'll stay unregistered until next time");
            } else {
                MLog.d("Already registered and up to date with GCM");
            }
        }
        return null;
    }
}

/*
 * Background task that sends one alert type's enabled state to the server. On failure it logs the
 * error and reloads the alert types on the UI thread, so the checkbox shows the server's state
 * again.
 */
package com.zalbetia.mobile.ui.preferences;

import com.zalbetia.mapi.api.error.MapiException;

class SetAlertTypeTask implements Runnable {
    final NotificationsPreferencesActivity activity;
    final int alertTypeId;
    final Boolean enabled;

    SetAlertTypeTask(NotificationsPreferencesActivity activity, int alertTypeId, Boolean enabled) {
        this.activity = activity;
        this.alertTypeId = alertTypeId;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        try {
            // Reads the client field directly, so getClient must already have created it, as
            // onResume does.
            activity.client.setAlertTypeEnabled(alertTypeId, enabled, false);
        } catch (MapiException e) {
            activity.handleUnrecoverableException(e);
                /*
                 * Ensure the toggle matches the set server-side state, in the error handler,
				 * by reloading the list of alerttypes
				 */
            activity.runOnUiThread(() -> activity.getSupportLoaderManager().restartLoader(NotificationsPreferencesActivity.ALERT_TYPES_ID, null, activity));
        }
    }
};

/*
 * Background task that sends the activity's current global notifications flag to the server; on
 * failure it logs and posts RevertSwitchTask to flip the switch back.
 */
package com.zalbetia.mobile.ui.preferences;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;

class StoreGlobalTask implements Runnable {
    final NotificationsPreferencesActivity activity;
    StoreGlobalTask(final NotificationsPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // The flag is read when the task runs, not when the task was created.
            activity.getClient().setGlobalNotificationsEnabled(activity, activity.globalNotificationsEnabled);
        } catch (MapiException e) {
            MLog.e(e, "Exception saving gloabal notifications state");
            activity.runOnUiThread(new RevertSwitchTask(this));
        }
    }
};

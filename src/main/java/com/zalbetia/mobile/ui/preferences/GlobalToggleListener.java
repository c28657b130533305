/*
 * Handles the action-bar switch that turns all notifications on or off. It records the new state
 * on the activity, sends it to the server in the background, saves it in shared preferences and
 * redraws the screen.
 */
package com.zalbetia.mobile.ui.preferences;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.VersionDependentUtils;

class GlobalToggleListener implements CompoundButton.OnCheckedChangeListener{
    final NotificationsPreferencesActivity activity;
    GlobalToggleListener(final NotificationsPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Set before storeGlobalEnabled, since the background task reads this field when it runs.
        activity.globalNotificationsEnabled = b;
        activity.storeGlobalEnabled();
        final SharedPreferences prefs = VersionDependentUtils.getInstance().getSharedPreferences(activity, NotificationsPreferencesActivity.GENERAL_PREF_STRING);
        prefs.edit().putBoolean("preferences_notifications_main_toggle", b).apply();
        // Re-read from the key just written, so the flag matches what the preferences now hold.
        activity.globalNotificationsEnabled = prefs.getBoolean("preferences_notifications_main_toggle", false);

        activity.updateContent();

        MLog.event(activity.getScreen(), b ? "enable" : "disable");

    }
};

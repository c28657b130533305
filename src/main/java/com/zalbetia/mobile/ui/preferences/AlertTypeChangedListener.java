/*
 * Reacts to an alert-type checkbox changing: it logs the setting's code and the new value, then
 * asks the activity to store the new enabled state for that setting's id in the background.
 */
package com.zalbetia.mobile.ui.preferences;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.notifsettings.NotificationSetting;

class AlertTypeChangedListener implements SettingAdapter.OnSettingChangedListener {
    final NotificationsPreferencesActivity activity;
    final NotificationSetting setting;

    AlertTypeChangedListener(final NotificationsPreferencesActivity activity, final NotificationSetting setting) {
        this.activity = activity;
        this.setting = setting;
    }

    @Override
    public <T> void settingChanged(final T preference, final Object newValue) {
        MLog.event(activity.getScreen(), "update", "Alert type " + setting.getCode() + " :" + newValue);
        // The new value must be a Boolean, or this cast throws.
        activity.setAlertTypeEnabled(setting.getId(), (Boolean) newValue);
    }
};

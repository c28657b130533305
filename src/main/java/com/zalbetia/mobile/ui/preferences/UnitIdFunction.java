/*
 * Maps a list row to the unit id of its watch, or to null for rows without one; the activity uses
 * it to collect the units already watched before opening the unit picker.
 */
package com.zalbetia.mobile.ui.preferences;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

class UnitIdFunction implements Function<SettingAdapter, String> {
    final NotificationsPreferencesActivity activity;
    UnitIdFunction(final NotificationsPreferencesActivity activity) {
        this.activity = activity;
    }
    @Override
    public String apply(SettingAdapter settingAdapter) {
        return unitIdOf(settingAdapter);
    }
    public String unitIdOf(SettingAdapter input) {
        final Optional<NotificationsWatch> curWatchOpt = NotificationsPreferencesActivity.WATCH_FROM_SETTING.apply(input);
        assert curWatchOpt != null;
        // Rows such as the add-watch and spinner rows carry no watch and give null here, so the
        // collected list can hold nulls.
        return curWatchOpt.isPresent()
                    ? curWatchOpt.get().getUnitId() :
                    null;
    }
};

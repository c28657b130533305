/*
 * List row for the add-watch entry in the watches section. It inflates a fixed layout that takes
 * no data from the watch. A click hands the watch's unit title to the activity, which opens the
 * unit picker.
 */
package com.zalbetia.mobile.ui.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

class AddWatchSetting implements SettingAdapter {
    final NotificationsPreferencesActivity activity;
    final LayoutInflater inflater;
    final NotificationsWatch watch;
    AddWatchSetting(final NotificationsPreferencesActivity activity,
            final LayoutInflater inflater, final NotificationsWatch watch) {
        this.activity = activity;
        this.inflater = inflater;
        this.watch = watch;
    }

    @Override
    public View getView(final ViewGroup parent) {
        return inflater.inflate(R.layout.preferences_add_item, parent, false);
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public void onClick(final View v) {
        // The title goes in as the picker's default selection argument.
        activity.selectUnitToAddWatch(watch.getUnitTitle());
    }
}

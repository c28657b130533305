/*
 * Progress row shown in the watches section while an add-watch load runs. It inflates a progress
 * layout, reports itself as a header and ignores clicks. The activity drops it when that load
 * finishes or fails.
 */
package com.zalbetia.mobile.ui.preferences;

import android.view.View;
import android.view.ViewGroup;

import com.zalbetia.mobile.R;

class SpinnerRowSetting implements SettingAdapter {
    final NotificationsPreferencesActivity activity;

    SpinnerRowSetting(final NotificationsPreferencesActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public View getView(final ViewGroup parent) {
        return activity.getLayoutInflater().inflate(R.layout.adapter_progress, parent, false);
    }

    @Override
    public void onClick(View v) {

    }
}

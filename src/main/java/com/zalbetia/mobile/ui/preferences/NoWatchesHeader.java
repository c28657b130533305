/*
 * Header row with a fixed no-watches title, no widget and no summary. It is placed above the
 * add-watch entry when that entry is the only item the watches load returned, and clicking it does
 * nothing.
 */
package com.zalbetia.mobile.ui.preferences;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.zalbetia.mobile.R;

class NoWatchesHeader extends SimplePreferenceAdapter<Void> {
    final NotificationsPreferencesActivity activity;

    /**
     * The value can only be null, being Void, so this row carries no tag and never counts as a
     * watch row.
     */
    NoWatchesHeader(final NotificationsPreferencesActivity activity, Context context, LayoutInflater inflater, Void value) {
        super(context, inflater, value);
        this.activity = activity;
    }

    @Override
    public View getWidget(@NonNull Context context) {
        return null;
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public void onClick() {

    }

    @Override
    public CharSequence getTitle() {
        return activity.getString(R.string.no_watches_added);
    }

    @Override
    public CharSequence getSummary() {
        return null;
    }
}

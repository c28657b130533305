/*
 * Row used when the user has exactly one watch. Instead of a summary line, it shows the unit title
 * as a header and embeds that watch's edit fragment, so the event types are edited in place. Each
 * getView inflates the header layout and schedules a fragment transaction that puts the one edit
 * fragment into the row's container.
 */
package com.zalbetia.mobile.ui.preferences;

import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

class SingleUnitWatchSetting implements SettingAdapter {
    final NotificationsPreferencesActivity activity;
    final NotificationsWatch watch;
    NotificationsSettingsWatchEditFragment editFragment;

    SingleUnitWatchSetting(final NotificationsPreferencesActivity activity, NotificationsWatch watch) {
        this.activity = activity;
        this.watch = watch;
        // Created once per row object and reused by every getView, so each redraw replaces the
        // container with the same fragment instance.
        this.editFragment = NotificationsSettingsWatchEditFragment.newInstance(watch, false);
    }

    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public View getView(final ViewGroup parent) {
        final View view = activity.getLayoutInflater().inflate(R.layout.user_notification_settings_preference_header, parent, false);

        view.setPadding(0, 0, 0, 0);
        ((TextView)view.findViewById(R.id.preferences_title)).setText(watch.getUnitTitle());
        ((TextView)view.findViewById(R.id.preferences_title)).setVisibility(View.VISIBLE);
        view.findViewById(R.id.preference_help).setVisibility(View.GONE);

        final FragmentTransaction tx = activity.getSupportFragmentManager().beginTransaction().replace(R.id.watch_settings_container, editFragment);

        // commit the fragment transaction on the main looper
        final Handler handler = new Handler(activity.getMainLooper());
        // Posting defers the commit until after getView has returned this row.
        handler.post(new CommitTransactionTask(this, tx));

        return view;
    }

    @Override
    public void onClick(View v) {

    }
};

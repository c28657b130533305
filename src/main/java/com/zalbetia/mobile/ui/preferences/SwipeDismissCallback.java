/*
 * Connects the list's swipe-to-dismiss listener to watch deletion. canDismiss allows a swipe only
 * on rows carrying a watch that reports it can be removed. For each swiped watch row, onDismiss
 * starts a background server delete, drops the row from the activity's watch rows, shows the undo
 * bar and removes the row from the list adapter.
 */
package com.zalbetia.mobile.ui.preferences;

import android.widget.ListView;

import com.google.common.base.Optional;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.ui.SwipeDismissListViewTouchListener;

class SwipeDismissCallback implements SwipeDismissListViewTouchListener.OnDismissCallback {
    final NotificationsPreferencesActivity activity;
    SwipeDismissCallback(final NotificationsPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canDismiss(final int position) {
        final SettingAdapter input = activity.settingsAdapter.getItem(position);
        final Optional<NotificationsWatch> curWatchOpt = NotificationsPreferencesActivity.WATCH_FROM_SETTING.apply(input);
        assert curWatchOpt != null;
        return curWatchOpt.isPresent() && curWatchOpt.get().canBeRemoved();
    }

    @Override
    public void onDismiss(final ListView listView, final int[] reverseSortedPositions) {
        // Positions arrive in descending order, so removing a later row first leaves earlier
        // positions valid.
        for (final int position : reverseSortedPositions) {
            final SettingAdapter adapter = activity.settingsAdapter.getItem(position);
            if (adapter instanceof SimplePreferenceAdapter) {
                final SimplePreferenceAdapter watchAdapter = (SimplePreferenceAdapter) adapter;
                final NotificationsWatch watch = (NotificationsWatch) watchAdapter.getTag();
                VersionDependentUtils.getInstance().executeInBackground(new RemoveWatchTask(this, watch));
                // clean up table and show undo function
                activity.onWatchRemoved(watch);
                // Removed from the adapter here as well, since onWatchRemoved only changes
                // watchSettings.
                activity.settingsAdapter.remove(watchAdapter);
            }
        }

        activity.settingsAdapter.notifyDataSetChanged();
    }
}

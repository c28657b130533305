/*
 * Predicate over list rows that is true only when the row carries a watch equal to the given one;
 * onWatchRemoved uses it to find the row to drop after a swipe.
 */
package com.zalbetia.mobile.ui.preferences;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

class MatchesWatchPredicate implements Predicate<SettingAdapter> {
    final NotificationsPreferencesActivity activity;
    final NotificationsWatch watch;

    MatchesWatchPredicate(final NotificationsPreferencesActivity activity, final NotificationsWatch watch) {
        this.activity = activity;
        this.watch = watch;
    }

    @Override
    public boolean apply(SettingAdapter input) {
        return matchesWatch(input);
    }

    public boolean matchesWatch(SettingAdapter input) {
        final Optional<NotificationsWatch> curWatchOpt = NotificationsPreferencesActivity.WATCH_FROM_SETTING.apply(input);
        assert curWatchOpt != null;
        // A row without a watch tag yields an absent Optional and never matches; the match itself
        // uses NotificationsWatch.equals.
        return curWatchOpt.isPresent() && curWatchOpt.get().equals(this.watch);
    }
};

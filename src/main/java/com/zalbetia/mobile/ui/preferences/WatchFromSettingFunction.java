/*
 * Pulls the watch out of a list row: the result is present only when the row is a
 * SimplePreferenceAdapter whose tag is a NotificationsWatch, absent otherwise, and never null, so
 * callers' null asserts always pass.
 */
package com.zalbetia.mobile.ui.preferences;

import android.support.annotation.NonNull;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

final class WatchFromSettingFunction implements Function<SettingAdapter, Optional<NotificationsWatch>> {
    @NonNull
    @Override
    public Optional<NotificationsWatch> apply(SettingAdapter notificationWatchSetting) {
        return getWatch(notificationWatchSetting);
    }

    @NonNull
    public Optional<NotificationsWatch> getWatch(SettingAdapter input) {
        if (input instanceof SimplePreferenceAdapter
                && ((SimplePreferenceAdapter) input).getTag() instanceof NotificationsWatch) {
            // The unchecked cast holds because the tag was just checked to be a
            // NotificationsWatch.
            final SimplePreferenceAdapter<NotificationsWatch> adapter = (SimplePreferenceAdapter<NotificationsWatch>) input;
            return Optional.of(adapter.getTag());
        } else {
            return Optional.absent();
        }
    }
}

/*
 * Guava predicate that keeps only enabled event types; WatchSettingAdapter uses it to filter a
 * watch's event types before listing their prompts.
 */
package com.zalbetia.mobile.ui.preferences;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.model.notifsettings.EventType;

final class EnabledTypePredicate implements Predicate<EventType> {
    @Override
    public boolean apply(EventType eventType) {
        return isEnabledType(eventType);
    }

    public boolean isEnabledType(EventType input) {
        return input.isEnabled();
    }
};

/*
 * Guava function mapping an event type to its prompt text, used to build the comma-separated
 * summary of a watch's enabled event types.
 */
package com.zalbetia.mobile.ui.preferences;

import com.google.common.base.Function;
import com.zalbetia.mobile.model.notifsettings.EventType;

final class EventPromptFunction implements Function<EventType, CharSequence> {
    @Override
    public CharSequence apply(EventType eventType) {
        return toPrompt(eventType);
    }

    public CharSequence toPrompt(EventType input) {
        return input.getPrompt();
    }
};

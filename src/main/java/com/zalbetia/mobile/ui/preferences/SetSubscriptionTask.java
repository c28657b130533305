/*
 * Background task that turns one event type on or off for one watch on the server. It takes the
 * watch, event type and flag from the event posted by the watch edit fragment.
 */
package com.zalbetia.mobile.ui.preferences;

import com.zalbetia.mapi.api.error.MapiException;

class SetSubscriptionTask implements Runnable {
    final NotificationsPreferencesActivity activity;
    final NotificationsSettingsWatchEditFragment.SetSubscriptionToWatchEvent event;
    SetSubscriptionTask(final NotificationsPreferencesActivity activity,
                               final NotificationsSettingsWatchEditFragment.SetSubscriptionToWatchEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            activity.getClient().setEventTypeEnabledForWatch(activity, event.watch.getId(), event.eventType.getId(), event.enabled, true);
        } catch (MapiException e) {
            // Failure is only logged; unlike alert types, nothing is reloaded to restore the shown
            // state.
            activity.handleUnrecoverableException(e);
        }
    }
};

package com.zalbetia.mobile.ui.preferences;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

/**
 * Runs on a background thread after a swipe: deletes the watch on the server, then reloads alert
 * types. On failure it reports the error and reloads the watches so the local list matches the server.
 */
class RemoveWatchTask implements Runnable {
    final SwipeDismissCallback outer;
    final NotificationsWatch watch;

    RemoveWatchTask(final SwipeDismissCallback outer, final NotificationsWatch watch) {
        this.outer = outer;
        this.watch = watch;
    }

    @Override
    public void run() {
        // remove watch from server
        try {
            outer.activity.getClient().removeWatch(outer.activity, watch.getId());
            // after removing the watch, reload the alert types from server
            outer.activity.runOnUiThread(() -> outer.activity.getSupportLoaderManager().restartLoader(NotificationsPreferencesActivity.ALERT_TYPES_ID, null, outer.activity));
        } catch (MapiException e) {
            outer.activity.handleUnrecoverableException(e);
            outer.activity.runOnUiThread(() -> outer.activity.getSupportLoaderManager().restartLoader(NotificationsPreferencesActivity.WATCHES_ID, null, outer.activity));
        }
    }
};

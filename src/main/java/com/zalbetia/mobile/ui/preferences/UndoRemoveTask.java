/*
 * Shows the undo bar for a removed watch on the UI thread: an eight-second bar whose text includes
 * the unit title. The activity is the undo listener, and the watch is the token handed back to
 * onUndo, which re-adds it.
 */
package com.zalbetia.mobile.ui.preferences;

import com.cocosw.undobar.UndoBarController;
import com.cocosw.undobar.UndoBarStyle;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.notifsettings.NotificationsWatch;

import java.util.concurrent.TimeUnit;

class UndoRemoveTask implements Runnable {
    final NotificationsPreferencesActivity activity;
    final NotificationsWatch watch;

    UndoRemoveTask(final NotificationsPreferencesActivity activity, final NotificationsWatch watch) {
        this.activity = activity;
        this.watch = watch;
    }

    @Override
    public void run() {
        UndoBarStyle undoBarStyle = new UndoBarStyle(R.drawable.ic_undobar_exit_al,
                R.string.menu_undo_delete, TimeUnit.SECONDS.toMillis(8));
        final String removeText = activity.getString(R.string.notifications_preferences_watch_removed_undo, watch.getUnitTitle());
        UndoBarController.show(activity, removeText, activity, watch, false, undoBarStyle);
    }
};

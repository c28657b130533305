/*
 * Maps the action keys carried by a push to the actions a notification offers. Each constant pairs
 * a title string resource with the same-named constant of the notifications package enum.
 * getActivityClass and getAction forward to that constant, so only the title comes from here.
 */
package com.zalbetia.mobile.support.notificationsV2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.zalbetia.mobile.R;

/**
 * Actions a push notification can offer, named by the action keys it carries. Each one builds its
 * action like the matching com.zalbetia.mobile.support.notifications.NotificationActionType.
 */
public enum NotificationActionType {

    MARK_AS_READ(com.zalbetia.mobile.support.notifications.NotificationActionType.MARK_AS_READ, R.string.notification_action_mark_as_read),
    ADD_NOTE(com.zalbetia.mobile.support.notifications.NotificationActionType.ADD_NOTE, R.string.notification_action_add_note),
    CLOSE_ALERT(com.zalbetia.mobile.support.notifications.NotificationActionType.CLOSE_ALERT, R.string.notification_action_close_alert),
    REOPEN_ALERT(com.zalbetia.mobile.support.notifications.NotificationActionType.REOPEN_ALERT, R.string.notification_action_reopen_alert),
    RESOLVE_ALERT(com.zalbetia.mobile.support.notifications.NotificationActionType.RESOLVE_ALERT, R.string.notification_action_resolve_alert);

    /**
     * The notifications-package action that supplies the activity class and builds the action for
     * this constant.
     */
    private final com.zalbetia.mobile.support.notifications.NotificationActionType mActionType;
    private final int mTitleRes;

    NotificationActionType(com.zalbetia.mobile.support.notifications.NotificationActionType actionType, int titleRes) {
        mActionType = actionType;
        mTitleRes = titleRes;
    }

    /**
     * @return the action type named by the key, or null for an unknown key.
     */
    public static NotificationActionType findActionType(String key) {
        // Matching is on the exact, case-sensitive constant name; a null or unknown key matches
        // nothing and gives null, which callers must handle.
        for (NotificationActionType type : values()) {
            if (type.name().equals(key)) {
                return type;
            }
        }
        return null;
    }

    public String getTitle(Context context) {
        return context.getString(mTitleRes);
    }

    public Class<? extends Context> getActivityClass() {
        return mActionType.getActivityClass();
    }

    /**
     * The title is passed in rather than taken from mTitleRes, so callers may pass getTitle or
     * their own text.
     */
    public NotificationCompat.Action getAction(Context context, CharSequence title, Intent launchActionIntent) {
        return mActionType.getAction(context, title, launchActionIntent);
    }
}

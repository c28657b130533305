package com.zalbetia.mobile.support.notificationsV2;

import android.content.Context;

/**
 * Kinds of push notifications. The ordinal is the id the notification is posted under (see
 * NotificationPresenter.getNotificationID), so the order must not change.
 */
public enum NotificationType {

    Responses {
        @Override
        public NotificationPresenter createNotificationPresenter(Context context, NotificationStore store) {
            return new ResponsesNotificationPresenter(context, store);
        }
    },
    Alert {
        @Override
        public NotificationPresenter createNotificationPresenter(Context context, NotificationStore store) {
            return new AlertNotificationPresenter(context, store);
        }
    };

    public abstract NotificationPresenter createNotificationPresenter(Context context, NotificationStore store);

    /**
     * @return the type for a notification key: "AL" is an alert, anything else ("RES", "RESS") responses.
     */
    public static NotificationType fromKey(String key) {
        return "AL".equals(key) ? Alert : Responses;
    }
}

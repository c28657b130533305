package com.zalbetia.mobile.support.notificationsV2;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the system notification for one NotificationType. Notifications of a type share one id
 * (the type's ordinal), so a new one replaces, and groups, the ones shown before.
 */
public abstract class NotificationPresenter {

    public static final long[] NOTIFICATION_VIBRATION_PATTERN = {0, 200, 200, 200};

    /**
     * Request codes handed out to pending intents, so each notification keeps its own extras.
     */
    private static final AtomicInteger sRequestCode = new AtomicInteger((int) (System.currentTimeMillis() & 0xFFFFFF));

    protected final Context mContext;
    protected final NotificationType mType;
    protected final NotificationStore mNotificationStore;

    public NotificationPresenter(Context context, NotificationType type, NotificationStore store) {
        mContext = context;
        mType = type;
        mNotificationStore = store;
    }

    /**
     * @return the id notifications of this type are posted under.
     */
    public int getNotificationID() {
        return mType.ordinal();
    }

    /**
     * @return a request code not handed out before in this process.
     */
    protected int getsUniqueNotificationRequestCode() {
        return sRequestCode.incrementAndGet();
    }

    /**
     * Builds the notification for a received push.
     *
     * @param notification the notification received
     * @param workspace    the workspace the notification belongs to, passed on to the activity opened
     */
    public abstract Notification buildNotification(ZalbetiaNotification notification, String workspace);

    public abstract NotificationCompat.Builder buildLocalNotification(CharSequence title, CharSequence content,
                                                                      CharSequence tickerText);
}

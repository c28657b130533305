/*
 * Turns each GCM data message into a ZalbetiaNotification and posts it as a system notification.
 * onCreate injects the session helper and user-info provider. onMessageReceived drops messages
 * with no data, no session, or another user's id, then hands the rest to showNotification.
 * showNotification picks the presenter by type key, builds the notification with the shared
 * NotificationStore and posts it under the primary workspace tag and the type's id.
 */
package com.zalbetia.mobile.support.notificationsV2;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import javax.inject.Inject;

/**
 * Receives the pushes that carry the notification itself (rather than asking the app to fetch it,
 * see GCMReceiver) and shows them through the presenter of their NotificationType.
 */
public class ZalbetiaGCMListenerService extends GcmListenerService {

    /**
     * Bundle keys read by fromBundle; "type" holds the NotificationType key and "actions" a JSON
     * array of action keys.
     */
    static final String DATA_TOKEN = "token";
    static final String DATA_USER_ID = "userId";
    static final String DATA_SURVEY_ID = "surveyId";
    static final String DATA_ACTIONS = "actions";
    static final String DATA_COMMENT = "comment";
    static final String DATA_SCORE = "score";
    static final String DATA_TYPE = "type";
    static final String DATA_NAME = "name";
    static final String DATA_EXTRA = "extra";

    @Inject ISessionHelper mSessionHelper;
    @Inject IUserInfoProvider mUserInfoProvider;

    @Override
    public void onCreate() {
        // The fields are filled from the application's user component. onMessageReceived treats a
        // null session helper as no session and a null user-info provider as no known user.
        super.onCreate();
        ((ZalbetiaApplication) ZalbetiaApplication.getAppContext()).getUserComponent().inject(this);
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        MLog.v("Push notification received from %s", from);
        if (data == null || mSessionHelper == null || !mSessionHelper.isSessionSet()) {
            MLog.w("No session set when handling push notification, ignoring it.");
            return;
        }
        ZalbetiaNotification notification = fromBundle(data);
        // A push addressed to another user of this device is dropped.
        UserInfo userInfo = mUserInfoProvider != null ? mUserInfoProvider.getUserInfo() : null;
        // A push is shown when it names no user, when the current user is unknown, or when its
        // user id equals the user name.
        if (!TextUtils.isEmpty(notification.getUserId()) && userInfo != null
                && !notification.getUserId().equals(userInfo.getUserName())) {
            MLog.w("Push notification for another user, ignoring it.");
            return;
        }
        showNotification(this, notification);
    }

    static ZalbetiaNotification fromBundle(Bundle data) {
        // -1 is kept when the survey id is missing or not a number; spaces are trimmed first, so "
        // 42 " gives 42, while "4x" logs a warning and stays -1.
        long surveyId = -1;
        String rawSurveyId = data.getString(DATA_SURVEY_ID);
        if (!TextUtils.isEmpty(rawSurveyId)) {
            try {
                surveyId = Long.parseLong(rawSurveyId.trim());
            } catch (NumberFormatException e) {
                MLog.w("Invalid survey id in push notification: %s", rawSurveyId);
            }
        }
        return new ZalbetiaNotification(data.getString(DATA_TOKEN), data.getString(DATA_USER_ID), surveyId,
                data.getString(DATA_ACTIONS), data.getString(DATA_COMMENT), data.getString(DATA_SCORE),
                data.getString(DATA_TYPE), data.getString(DATA_NAME), data.getString(DATA_EXTRA));
    }

    /**
     * Posts the notification tagged with the primary workspace, the tag ResponsesNotificationService
     * posts under and ZalbetiaActivityHelper clears notifications with.
     */
    static void showNotification(Context context, ZalbetiaNotification zalbetiaNotification) {
        // Any key other than "AL", null included, selects the Responses presenter.
        NotificationType type = NotificationType.fromKey(zalbetiaNotification.getKey());
        NotificationPresenter presenter = type.createNotificationPresenter(context, NotificationStore.Provider.getInstance(context));
        String workspace = ExpressSession.Provider.getInstance(context).getPrimaryWorkspaceName();
        Notification notification = presenter.buildNotification(zalbetiaNotification, workspace);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With Responses at ordinal 0 and Alert at 1, each workspace tag holds at most one
        // notification per type, and a new push replaces the one before it.
        notificationManager.notify(workspace, presenter.getNotificationID(), notification);
    }
}

/*
 * Overrides of SurveyNotificationPresenter give alerts their plural title resource, the activity a
 * tap opens, the HTML line shown for each alert and the summary text.
 */
package com.zalbetia.mobile.support.notificationsV2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

import java.util.List;

/**
 * Presents alert pushes ("AL"); the notification's extra text is the alert description.
 */
public class AlertNotificationPresenter extends SurveyNotificationPresenter {

    public AlertNotificationPresenter(Context context, NotificationStore store) {
        super(context, NotificationType.Alert, store);
    }

    @Override
    protected int getNotificationTitleResource() {
        return R.plurals.notification_alerts;
    }

    /**
     * One alert opens its response form; several open the list.
     */
    @Override
    protected Class<? extends Activity> getActivityToOpen(List<NotificationLine> notifications) {
        if (notifications.size() == 1) {
            return ResponsesFormActivity.class;
        }
        return ResponseListActivity.class;
    }

    /**
     * "description score, name: "comment"", as in the alert notification of
     * ZalbetiaNotificationsDisplay.
     */
    @Override
    protected String getNotificationTitle(ZalbetiaNotification notification) {
        // A missing score shows as "-".
        String scoreText = TextUtils.isEmpty(notification.getScore()) ? "-" : notification.getScore();
        String name = notification.getName();
        String colon = ": ";
        // The name is prefixed with the localized Comma string; with no name, both the name and
        // the colon are dropped.
        if (!TextUtils.isEmpty(name)) {
            name = mContext.getString(R.string.Comma) + name;
        } else {
            name = "";
            colon = "";
        }
        String comment = notification.getComment();
        // The comment is HTML-encoded and quoted; with no comment the colon is dropped too. For
        // example, name Ann with no comment leaves the Comma string plus Ann, with no colon after
        // it.
        if (!TextUtils.isEmpty(comment)) {
            comment = "\"" + TextUtils.htmlEncode(comment) + "\"";
        } else {
            comment = "";
            colon = "";
        }
        String description = notification.getExtra() == null ? "" : TextUtils.htmlEncode(notification.getExtra());
        // Description and comment were encoded above and name plus colon are encoded here, so each
        // piece is encoded once before filling notification_alert in the order description, score,
        // name, comment.
        return mContext.getString(R.string.notification_alert, description, scoreText, TextUtils.htmlEncode(name + colon), comment);
    }

    @Override
    protected String getNotificationSummary(ZalbetiaNotification notification) {
        return mContext.getString(R.string.notification_has_alerts);
    }
}

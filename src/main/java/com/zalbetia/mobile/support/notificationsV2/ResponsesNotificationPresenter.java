/*
 * Overrides of SurveyNotificationPresenter give response pushes their plural title resource, the
 * activity a tap opens, the HTML line for each response and a summary naming the app.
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
 * Presents new-response pushes ("RES", and "RESS" for several responses at once).
 */
public class ResponsesNotificationPresenter extends SurveyNotificationPresenter {

    public ResponsesNotificationPresenter(Context context, NotificationStore store) {
        super(context, NotificationType.Responses, store);
    }

    @Override
    protected int getNotificationTitleResource() {
        return R.plurals.notification_responses;
    }

    /**
     * One response opens its form; several (or a "RESS" line) open the list.
     */
    @Override
    protected Class<? extends Activity> getActivityToOpen(List<NotificationLine> notifications) {
        // A single line still opens the list when hasMultipleNotifications reports it; only a lone
        // line without that opens its form.
        if (notifications.size() == 1 && !hasMultipleNotifications(notifications)) {
            return ResponsesFormActivity.class;
        }
        return ResponseListActivity.class;
    }

    /**
     * "score: name: "comment"", as in the responses notification of ZalbetiaNotificationsDisplay.
     */
    @Override
    protected String getNotificationTitle(ZalbetiaNotification notification) {
        // A missing score shows as "-", and a null name becomes empty below.
        String scoreText = TextUtils.isEmpty(notification.getScore()) ? "-" : notification.getScore();
        String name = notification.getName() == null ? "" : notification.getName();
        String comment = notification.getComment();
        String colon = "";
        // The colon is added only with a comment. Score 7, name Bo and comment ok fill
        // notification_comment with 7, Bo, ":" and the quoted ok; with no comment the last two are
        // empty.
        if (!TextUtils.isEmpty(comment)) {
            comment = "\"" + TextUtils.htmlEncode(comment) + "\"";
            colon = ":";
        } else {
            comment = "";
        }
        return mContext.getString(R.string.notification_comment, scoreText, TextUtils.htmlEncode(name), colon, comment);
    }

    @Override
    protected String getNotificationSummary(ZalbetiaNotification notification) {
        // The summary string is a format that takes the application name.
        return String.format(mContext.getString(R.string.notification_has_responses),
                mContext.getString(R.string.Application_Name));
    }
}

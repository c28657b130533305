/*
 * Builds each notification kind's one-line HTML summary from a SurveyNotification by filling a
 * string resource template. Name, comment and alert description are HTML-escaped because
 * ZalbetiaNotificationsDisplay parses the result with Html.fromHtml. A missing score becomes "-",
 * and other scores use the shared DecimalFormat, which prints at most one decimal.
 */
package com.zalbetia.mobile.support.notifications;

import android.content.Context;
import android.text.TextUtils;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.SurveyScore;
import com.zalbetia.mobile.model.notifications.SurveyNotification;

public enum ZalbetiaNotificationsDisplay$NotificationType
{
    NEW_RESPONSE {
        @Override
        public String getSummary(final Context context, final SurveyNotification surveyNotification) {
            final SurveyScore score = surveyNotification.getScore();
            String scoreText = score == null ? "-" : score.getFormattedScore(ZalbetiaNotificationsDisplay.DECIMAL_FORMAT);
            String name = surveyNotification.getFullName() == null ? "" : surveyNotification.getFullName();
            String comment = surveyNotification.getCommentsSummary();
            // For a comment such as Great, comment becomes the escaped text in double quotes and
            // colon becomes ":"; an empty comment leaves colon empty and passes comment through
            // unchanged.
            String colon = "";
            if (! TextUtils.isEmpty(comment)) {
                comment = "\"" + TextUtils.htmlEncode(comment) + "\"";
                colon = ":";
            }
            return context.getString(R.string.notification_comment, scoreText, TextUtils.htmlEncode(name), colon, comment);
        }
    },
    ALERT {
        @Override
        public String getSummary(final Context context, final SurveyNotification surveyNotification) {
            final SurveyScore score = surveyNotification.getScore();
            String scoreText = score == null ? "-" : score.getFormattedScore(ZalbetiaNotificationsDisplay.DECIMAL_FORMAT);
            String name = surveyNotification.getFullName();
            // The ": " separator survives only when both a name and a comment exist. For example,
            // name Lee with comment ok gives the Comma string plus Lee plus ": ", while a missing
            // name or comment clears it.
            String colon = ": ";
            if (! TextUtils.isEmpty(name)) {
                name = context.getString(R.string.Comma) + name;
            } else {
                name = "";
                colon = "";
            }
            String comment = surveyNotification.getCommentsSummary();
            if (! TextUtils.isEmpty(comment)) {
                comment = "\"" + TextUtils.htmlEncode(comment) + "\"";
            } else {
                colon = "";
            }
            // A null description is passed to the template as null rather than escaped.
            String description = surveyNotification.getAlertDescription() == null ? null : TextUtils.htmlEncode(surveyNotification.getAlertDescription());
            // Name and colon are escaped after joining, so the Comma resource text is escaped
            // together with the name.
            return context.getString(R.string.notification_alert, description, scoreText, TextUtils.htmlEncode(name + colon), comment);
        }
    },
    ;

    public abstract String getSummary(Context context, SurveyNotification surveyNotification);
}

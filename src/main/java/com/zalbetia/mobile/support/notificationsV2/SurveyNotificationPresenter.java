/*
 * Builds the system notification for survey pushes by merging each new notification with the lines
 * already stored under the same notification ID. buildNotification records the new line in
 * mNotificationStore, then picks a title and style from how many lines there are and whether any
 * line carries the "RESS" key. It then attaches a content intent from getPendingIntent and, for a
 * lone notification, up to two action buttons. Subclasses supply the title resource, the activity
 * to open, and the per-notification title and summary text. customizeResultIntent lets them add
 * extras to every intent built here.
 */
package com.zalbetia.mobile.support.notificationsV2;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.Spanned;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.zalbetia.common.Strings;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.log.MLog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement the four abstract hooks. mContext, mNotificationStore and
 * getNotificationID are inherited from NotificationPresenter.
 */
public abstract class SurveyNotificationPresenter extends NotificationPresenter {

    public SurveyNotificationPresenter(Context context, NotificationType type, NotificationStore store) {
        super(context, type, store);
    }

    /**
     * Opens the activity chosen by getActivityToOpen with its declared parent stack placed behind
     * it, so Back from the opened screen goes to that parent instead of leaving the app.
     */
    @VisibleForTesting
    public PendingIntent getPendingIntent(List<NotificationLine> notifications, String workspace, ZalbetiaNotification notification, int notificationId) {
        Class<? extends Activity> activityClass = getActivityToOpen(notifications);
        final Intent resultIntent = buildResultIntent(mContext, notifications, workspace, activityClass, notification);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
        stackBuilder.addParentStack(activityClass).addNextIntent(resultIntent);
        return stackBuilder.getPendingIntent(getsUniqueNotificationRequestCode(), 0);
    }

    /**
     * Builds the intent that both the content click and each action button launch. The caller's
     * activityClass picks the target, so action buttons open their own activities while carrying
     * the same extras.
     */
    private Intent buildResultIntent(Context context, List<NotificationLine> notifications, String workspace, Class<? extends Context> activityClass, ZalbetiaNotification notification) {
        Intent resultIntent = new Intent(context, activityClass);
        // Runs first, so the workspace and module data extras put below overwrite any subclass
        // extra that uses the same key.
        customizeResultIntent(resultIntent);
        // A null workspace leaves "requiredWorkspace" absent rather than setting it to null.
        if (workspace != null) {
            resultIntent.putExtra("requiredWorkspace", workspace);
        }
        // The survey id is sent only when exactly one line is shown, because with several merged
        // lines there is no single survey to open. putOpt skips a null id, which leaves the data
        // as "{}".
        if (notifications.size() == 1) {
            try {
                final JSONObject data = new JSONObject();
                data.putOpt("id", notification.getSurveyId());
                resultIntent.putExtra("moduleData", data.toString());
            } catch (JSONException e) {
                MLog.e("Unable to build module data for responses form!");
                // Rethrown as an unchecked exception, so buildNotification fails instead of
                // returning a notification without its data.
                throw Throwables.propagate(e);
            }
        }
        return resultIntent;
    }

    @Override
    public Notification buildNotification(ZalbetiaNotification notification, String workspace) {
        final int notificationId = getNotificationID();
        final List<NotificationLine> notifications = mNotificationStore.getPreviousNotifications(notificationId);
        final NotificationLine line = new NotificationLine(notification.getKey(), getNotificationTitle(notification));
        // The new line is added to both the store and the local list only if no equal line is
        // already there, so a redelivered key and title is not listed twice.
        if (!notifications.contains(line)) {
            mNotificationStore.addPreviousNotification(notificationId, line);
            notifications.add(line);
        }

        final int notificationCount = notifications.size();
        final CharSequence title;
        final NotificationCompat.Style builder;
        String shortContent;

        // One "RESS" line anywhere in the history switches to a generic title with no count and an
        // empty body.
        boolean hasMultipleNotifications = hasMultipleNotifications(notifications);
        if (hasMultipleNotifications) {
            title = mContext.getString(R.string.ress_multiple_notifications_title);
        } else {
            // The plural form is chosen by the line count and then formatted with that same count.
            // For example, three lines pick the locale's plural form for 3 and fill its
            // placeholder with 3.
            shortContent = mContext.getResources().getQuantityString(getNotificationTitleResource(), notificationCount);
            title = String.format(shortContent, notificationCount);
        }

        // The collapsed body defaults to the newest line's title and is blanked in the multiple
        // case below.
        Spanned bigContent = Html.fromHtml(line.getTitle());
        if (hasMultipleNotifications) {
            builder = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(""));
            bigContent = Html.fromHtml("");
        } else if (notifications.size() > 1) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(title);
            inboxStyle.addLine(Html.fromHtml(line.getTitle())); // show as first for expanded view
            inboxStyle.setSummaryText(getNotificationSummary(notification));
            for (NotificationLine previousNotification : notifications) {
                if (!previousNotification.equals(line)) {
                    inboxStyle.addLine(Html.fromHtml(previousNotification.getTitle()));
                }
            }
            builder = inboxStyle;
        } else if (title != null && !Strings.isEmpty(title.toString())) {
            builder = new NotificationCompat.BigTextStyle().bigText(Html.fromHtml(line.getTitle()));
        } else {
            builder = null;
        }

        Bundle extras = new Bundle();

        NotificationCompat.Builder builderC = buildLocalNotification(title, bigContent, Html.fromHtml(line.getTitle()))
                .setSmallIcon(R.drawable.ic_notification_small)
                .setStyle(builder)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(NOTIFICATION_VIBRATION_PATTERN)
                .setExtras(extras);

        // The count badge is set only when the title itself shows a count.
        if (!hasMultipleNotifications) {
            builderC.setNumber(notificationCount);
        }

        final PendingIntent intent = getPendingIntent(notifications, workspace, notification, notificationId);
        builderC.setContentIntent(intent);

        // Action buttons are offered only for a single non-"RESS" notification, the only case in
        // which buildResultIntent adds the survey id to the intent.
        if (notificationCount <= 1
                && (notification.getActions() != null && !notification.getActions().isEmpty())
                && !hasMultipleNotifications) {

            // at most two action buttons are added
            int addedActionCount = 0;
            for (final String actionKey : notification.getActions()) {
                if (addedActionCount >= 2) {
                    break;
                }

                try {
                    // Unknown keys return null and are skipped without using one of the two slots.
                    // An IllegalArgumentException raised while building an action is logged, and
                    // the loop moves on to the next key.
                    final NotificationActionType actionType = NotificationActionType.findActionType(actionKey);
                    if (actionType != null) {
                        final String actionTitle = actionType.getTitle(mContext);
                        final Intent actionIntent = buildResultIntent(mContext, notifications, workspace, actionType.getActivityClass(), notification);
                        final NotificationCompat.Action action = actionType.getAction(mContext, actionTitle, actionIntent);
                        builderC.addAction(action);


                        ++addedActionCount;
                    }
                } catch (IllegalArgumentException e) {
                    MLog.e("Unable to create notification for key: %s", actionKey);
                }
            }

        }

        return builderC.build();
    }

    /**
     * Check whether the list contains notifications that can't be grouped into an inbox style one
     */
    protected boolean hasMultipleNotifications(List<NotificationLine> notifications) {
        // True when at least one line has the key "RESS", however many lines there are; an empty
        // list gives false.
        boolean multipleNotifications = false;

        for (NotificationLine notification : notifications) {
            multipleNotifications |= isRessLine(notification);
        }

        return multipleNotifications;
    }

    private boolean isRessLine(NotificationLine line) {
        return "RESS".equals(line.getKey());
    }

    @Override
    public NotificationCompat.Builder buildLocalNotification(CharSequence title, CharSequence content, CharSequence tickerText) {
        // Every notification built here uses this one channel id, and on platform versions with
        // channels it shows only if a channel with that id exists.
        return new NotificationCompat.Builder(mContext, "mm2-notifications-channel")
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(tickerText);
    }

    /**
     * Apply any needed customizations to the result intent
     *
     * @param resultIntent The intent to add extras to.
     */
    protected void customizeResultIntent(final Intent resultIntent) {
        // The default adds the presenter's notification ID as an int extra, so overriders need to
        // call super to keep it.
        resultIntent.putExtra("notificationId", getNotificationID());
    }

    protected abstract int getNotificationTitleResource();

    protected abstract Class<? extends Activity> getActivityToOpen(List<NotificationLine> notifications);

    protected abstract String getNotificationTitle(ZalbetiaNotification zalbetiaNotification);

    protected abstract String getNotificationSummary(ZalbetiaNotification zalbetiaNotification);
}

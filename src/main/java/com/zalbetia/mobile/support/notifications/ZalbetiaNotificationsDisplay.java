/*
 * Builds and posts the app's status-bar notification summarizing downloaded responses and alerts.
 * The constructor gets the NotificationManager and registers the channel on Android O and later.
 * showNotification scans the summary list to choose the alert or response wording and builds
 * launch intents through getIntent and getPendingIntent. It uses inbox style for several entries,
 * or big-text style with action buttons for one, and posts the result under the workspace id as
 * tag with NOTIFICATION_ID. Summaries are parsed as HTML, and their bold spans are restyled by
 * applyBoldSpans. removeNotifications cancels both the untagged notification and the
 * workspace-tagged one.
 */
package com.zalbetia.mobile.support.notifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Throwables;
import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.common.Functions;
import com.zalbetia.common.Strings;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZalbetiaNotificationsDisplay {


    /**
     * Every notification is posted with this id, and the workspace tag tells workspaces apart, so
     * each workspace holds at most one.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * Values alternate off and on in milliseconds: start at once, vibrate 200, pause 200, vibrate
     * 200.
     */
    public static final long[] NOTIFICATION_VIBRATION_PATTERN = {0, 200, 200, 200};
    /**
     * Passed to every builder; on O and later a notification posted to an unregistered channel is
     * not shown, which is why the constructor creates the channel first.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "mm2-notifications-channel";
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "Zalbetia Mobile 2 Notifications Channel";
    public static final String NOTIFICATION_CHANNEL_NAME = "MM2 Notifications";
    private final NotificationManager notificationManager;

    /**
     * Prints at most one decimal and drops a trailing zero, e.g. 8.46 gives 8.5 and 7.0 gives 7.
     */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.#");

    private final Context context;

    public ZalbetiaNotificationsDisplay(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Runs on every construction; registering an existing channel id again does not reset the
        // importance the user chose.
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MLog.i("Creating notification channel");
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, importance);
            channel.setDescription(NOTIFICATION_CHANNEL_DESCRIPTION);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        } else {
            MLog.i("Skipping notification channel creation");
        }
    }

    /**
     * Picks the inbox summary line for both kinds, alerts only, or otherwise responses, which also
     * covers a list with neither kind. Only the alert-only string is used without the application
     * name.
     */
    private String buildSummaryText(boolean isAlert, boolean isNewResponse) {
        final String application = context.getString(R.string.Application_Name);
        if (isAlert && isNewResponse) {
            return String.format(context.getString(R.string.notification_has_alerts_and_responses), application);
        } else if (isAlert) {
            return context.getString(R.string.notification_has_alerts);
        } else {
            return String.format(context.getString(R.string.notification_has_responses), application);
        }
    }

    public void showNotification(List<ZalbetiaNotificationsDisplay$NotificationSummaryInfo> notifSummaryList, int responseCount, int totalResponsesCount, String pendingWorkspaceId) {

        // Both flags are computed over the whole list, so a mixed list counts as alerts and
        // responses.
        final boolean containsAlert = Functions.any(notifSummaryList, new IsAlertPredicate(this));

        final boolean containsNewResponse = Functions.any(notifSummaryList, new IsNewResponsePredicate(this));

        // If we only have one response, show the response activity. Otherwise show the response list activity.
        Class<? extends Activity> activityToLaunchClass;
        final int numElementsInSummary = notifSummaryList.size();
        // getIntent throws IllegalArgumentException for an empty list, and get(0) below would fail
        // too, so callers must pass at least one entry.
        if (numElementsInSummary == 1) {
            activityToLaunchClass = ResponsesFormActivity.class;
        } else {
            activityToLaunchClass = ResponseListActivity.class;
        }

        // Cancelling the matching PendingIntent first makes the next getPendingIntent call create
        // a new one instead of updating the existing one's extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final PendingIntent pendingIntent = getPendingIntent(context, notifSummaryList, pendingWorkspaceId, containsAlert, containsNewResponse, activityToLaunchClass);
            pendingIntent.cancel();
        }

        final PendingIntent pendingIntent = getPendingIntent(context, notifSummaryList, pendingWorkspaceId, containsAlert, containsNewResponse, activityToLaunchClass);

        int titleStringId;
        if (containsAlert && containsNewResponse) {
            titleStringId = R.plurals.notification_alerts_and_responses;
        } else if (containsAlert) {
            titleStringId = R.plurals.notification_alerts;
        } else {
            titleStringId = R.plurals.notification_responses;
        }

        // responseCount both selects the plural form and fills the format argument.
        String contentTitle = String.format(context.getResources().getQuantityString(titleStringId, responseCount), responseCount);
        NotificationCompat.Style style = null;
        // Always the first entry; with several entries its summary only fills the collapsed
        // content text and, when the total is one, the ticker.
        ZalbetiaNotificationsDisplay$NotificationSummaryInfo singleNotification = notifSummaryList.get(0);
        String notificationText = singleNotification.getSummary();
        Map<String, JsonObject> actions = null;
        CharSequence tickerText_pre_N = null;

        // Several responses are shown in the inbox style, a single one in the expanded big text style.
        if (notifSummaryList.size() > 1) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(contentTitle);
            inboxStyle.setSummaryText(buildSummaryText(containsAlert, containsNewResponse));
            for (ZalbetiaNotificationsDisplay$NotificationSummaryInfo summaryInfo : notifSummaryList) {
                String expandedNotificationText = summaryInfo.getSummary();
                inboxStyle.addLine(applyBoldSpans(Html.fromHtml(expandedNotificationText)));
            }
            style = inboxStyle;
            // totalResponsesCount is separate from the list size, so the ticker can report an
            // overall total that formatCount caps at "999+" while the inbox shows only the listed
            // entries.
            if (totalResponsesCount == 1) {
                // Single response in total, use its summary as the ticker text.
                tickerText_pre_N = applyBoldSpans(Html.fromHtml(notificationText)).toString();
            } else {
                // Add the number of responses as the ticker text to indicate the responses downloaded
                tickerText_pre_N = String.format(context.getResources().getQuantityString(titleStringId, totalResponsesCount), formatCount(totalResponsesCount));
            }
        } else if(notifSummaryList.size() == 1) {
            // Only a single entry gets action buttons, taken from its actions map, which may be
            // null.
            final CharSequence cs = applyBoldSpans(Html.fromHtml(notificationText));
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(contentTitle);
            bigTextStyle.bigText(cs);
            style = bigTextStyle;
            tickerText_pre_N = cs.toString();
            actions = singleNotification.getActions();
        }

        // Content text repeats the first entry's summary; priority and vibration set here take
        // effect before O, where the channel's importance governs instead.
        final NotificationCompat.Builder l_notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.status_bar_icon)
                .setContentTitle(contentTitle)
                .setNumber(responseCount)
                .setContentText(notifSummaryList.size() > 0 ? applyBoldSpans(Html.fromHtml(notificationText)) : "")
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVibrate(NOTIFICATION_VIBRATION_PATTERN)
                .setTicker(tickerText_pre_N);

        if (style != null) {
            l_notificationBuilder.setStyle(style);
        }

        l_notificationBuilder.setContentIntent(pendingIntent);

        // valueOf throws IllegalArgumentException for a key that is no NotificationActionType
        // name; the catch skips only that action. Each action gets its own intent aimed at its
        // action type's class.
        if (actions != null && !actions.isEmpty()) {
            for (Map.Entry<String, JsonObject> action : actions.entrySet()) {
                try {
                    final NotificationActionType actionType = NotificationActionType.valueOf(action.getKey());
                    final NotificationCompat.Action notificationAction =
                        actionType.getAction(context, action.getValue().get("prompt").getAsString(),
                                getIntent(context, notifSummaryList, pendingWorkspaceId, containsAlert, containsNewResponse, actionType.getActivityClass()));
                    l_notificationBuilder.addAction(notificationAction);

                } catch (IllegalArgumentException iae) {
                    MLog.w("Unable to create notification for key: " + action.getKey());
                }
            }

        }
        // The workspace id is the tag, so a later notification for the same workspace replaces the
        // earlier one; a null tag posts the untagged notification.
        notificationManager.notify(pendingWorkspaceId, NOTIFICATION_ID, l_notificationBuilder.build());
    }

    /**
     * Caps the shown count, e.g. 1500 gives "999+", while 999 and below print as they are.
     */
    private String formatCount(int numResponses) {
        if(numResponses > 999) {
            return String.valueOf(999)+'+';
        }
        return String.valueOf(numResponses);
    }

    /**
     * Adds the target activity's declared parent stack to the intent. Request code 0 with
     * FLAG_UPDATE_CURRENT means a later call for an equal intent reuses the PendingIntent and
     * replaces its extras.
     */
    @VisibleForTesting
    public static PendingIntent getPendingIntent(Context context, List<ZalbetiaNotificationsDisplay$NotificationSummaryInfo> notificationSummaryInfoList, String workspaceId, boolean isAlert, boolean isNewResponse, Class<? extends Activity> activityClass) {
        Intent i = getIntent(context, notificationSummaryInfoList, workspaceId, isAlert, isNewResponse, activityClass);

        return TaskStackBuilder.create(context).addNextIntentWithParentStack(i).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Throws IllegalArgumentException for a null or empty list. The action extra is "alert" only
     * when there are alerts and no new responses, so a mixed list reports "new responses".
     */
    public static Intent getIntent(Context context, List<ZalbetiaNotificationsDisplay$NotificationSummaryInfo> notificationSummaryInfoList, String workspaceId, boolean isAlert, boolean isNewResponse, Class<? extends Context> activityClass) {

        if (notificationSummaryInfoList == null || notificationSummaryInfoList.size() == 0) {
            throw new IllegalArgumentException("Responses ids array is empty!");
        }

        Intent i = new Intent(context, activityClass);
        final String actionMessage = isAlert && !isNewResponse ? "alert" : "new responses";
        i.putExtra("actionReceivedFromNotification", actionMessage);

        // If we have a workspace, tell the activity we're opening up who to go to
        if (workspaceId != null) {
            i.putExtra("requiredWorkspace", workspaceId);
        }

        // A single response is passed to the activity as module data holding its survey id.
        if (notificationSummaryInfoList.size() == 1) {
            // A JSONException is logged and rethrown unchecked through Throwables.propagate, so
            // callers see a RuntimeException.
            try {
                JSONObject moduleData = new JSONObject();
                moduleData.putOpt("id", notificationSummaryInfoList.get(0).getSurveyId());

                i.putExtra("moduleData", moduleData.toString());
            } catch (JSONException je) {
                MLog.e("Unable to build module data for responses form!");
                throw Throwables.propagate(je);
            }
        }

        return i;
    }

    /**
     * Applies the number text appearance where there are bold spans in the original Spanned
     *
     * @param original original spanned
     * @return CharSequence with the number text appearance on the bold spans
     */

    private CharSequence applyBoldSpans(final Spanned original) {
        // Only StyleSpans are collected, and only bold ones get the new appearance; the copy in
        // resultText keeps every original span, so the appearance is layered on top of the bold
        // style.
        final StyleSpan[] spans = original.getSpans(0, original.length(), StyleSpan.class);
        final SpannableString resultText = new SpannableString(original);
        final TextAppearanceSpan zalbetiaGreenTextAppearance = createTextAppearanceSpan();

        for (StyleSpan span : spans) {
            switch (span.getStyle()) {
                case Typeface.BOLD:
                    resultText.setSpan(zalbetiaGreenTextAppearance,
                            original.getSpanStart(span), original.getSpanEnd(span), 0);
                    break;
            }
        }
        return resultText;
    }

    /**
     * Creates a bold span with the family and text size of <code>TextAppearance.StatusBar.EventContent</code>
     * and the colors of the number span style.
     * @return new text appearance
     */

    private TextAppearanceSpan createTextAppearanceSpan() {
        // Two throwaway spans are created only to read their attributes: family and size from the
        // platform status-bar style, colors from mm_number_span.
        TextAppearanceSpan mmNumberSpan = new TextAppearanceSpan(context, R.style.mm_number_span);
        TextAppearanceSpan statusBarSpan = new TextAppearanceSpan(context, android.R.style.TextAppearance_StatusBar_EventContent);

        return new TextAppearanceSpan(statusBarSpan.getFamily(), Typeface.BOLD, statusBarSpan.getTextSize(), mmNumberSpan.getTextColor(), mmNumberSpan.getLinkTextColor());
    }

    /**
     * Cancels the untagged notification with this id and, for a non-empty workspace id, the one
     * tagged with it; showNotification posts under that tag, so callers must pass the workspace id
     * to remove it.
     */
    public void removeNotifications(String workspaceId, int notificationId) {
        notificationManager.cancel(notificationId);
        // If we had a workspace id, we should cancel the notification id associated with it too.
        if (!Strings.isEmpty(workspaceId)) {
            notificationManager.cancel(workspaceId, notificationId);
        }
    }

    /**
     * Predicate for Functions.any that casts each element to NotificationSummaryInfo, so the list
     * must hold only that type; it is true for ALERT entries.
     */
    static class IsAlertPredicate
        implements Functions.Predicate
    {
        final ZalbetiaNotificationsDisplay display;

        IsAlertPredicate(ZalbetiaNotificationsDisplay display)
        {
            this.display = display;
        }

        @Override
        public boolean apply(Object source)
        {
            return isAlert((ZalbetiaNotificationsDisplay$NotificationSummaryInfo) source);
        }

        public boolean isAlert(ZalbetiaNotificationsDisplay$NotificationSummaryInfo summaryInfo)
        {
            return summaryInfo.getType() == ZalbetiaNotificationsDisplay$NotificationType.ALERT;
        }
    }

    /**
     * Counterpart for NEW_RESPONSE entries; an entry with a null type matches neither predicate.
     */
    static class IsNewResponsePredicate
        implements Functions.Predicate
    {
        final ZalbetiaNotificationsDisplay display;

        IsNewResponsePredicate(ZalbetiaNotificationsDisplay display)
        {
            this.display = display;
        }

        @Override
        public boolean apply(Object source)
        {
            return isNewResponse((ZalbetiaNotificationsDisplay$NotificationSummaryInfo) source);
        }

        public boolean isNewResponse(ZalbetiaNotificationsDisplay$NotificationSummaryInfo summaryInfo)
        {
            return summaryInfo.getType() == ZalbetiaNotificationsDisplay$NotificationType.NEW_RESPONSE;
        }
    }
}

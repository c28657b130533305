package com.zalbetia.mobile.support.notifications;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

/**
 * Used to define the types of notification actions we are capable of performing. ZalbetiaNotificationsDisplay
 * creates an action for each action key of a single response notification that names one of these types.
 */

public enum NotificationActionType {

    /**
     * Action intents store ordinal(), so reordering these constants changes the stored value and
     * the request codes.
     */
    MARK_AS_READ(R.drawable.notify_read, false, ResponsesFormActivity.class),
    ADD_NOTE(R.drawable.notify_addnote, true, ResponseActionNotificationServiceReceiver.class),
    CLOSE_ALERT(R.drawable.notify_close, true, ResponseActionNotificationServiceReceiver.class),
    REOPEN_ALERT(R.drawable.notify_reopen, true, ResponseActionNotificationServiceReceiver.class),
    RESOLVE_ALERT(R.drawable.notify_resolve, true, ResponseActionNotificationServiceReceiver.class),;

    public static final String EXTRA_ACTION_TYPE_ORDINAL = "extra-notification-action-ordinal";
    public static final String EXTRA_VOICE_REPLY = "extra-voice-reply";

    private final int mIconRes;
    private final boolean mVoiceReply;
    private final Class<? extends Context> mActivityClass;


    /**
     * Creates a notification action type.
     *
     * @param iconRes       icon to show with this notification action
     * @param mVoiceReply   whether the action takes a voice reply
     * @param activityClass context class the action intent is sent to
     */
    private NotificationActionType(final int iconRes, final boolean mVoiceReply, final Class<? extends Context> activityClass) {
        mIconRes = iconRes;
        this.mVoiceReply = mVoiceReply;
        mActivityClass = activityClass;
    }

    /**
     * Creates the notification action given the context, CharSequence label that will be shown in the UI, and the intent to forward to this activity
     *
     * @param context            context
     * @param actionTitleCs      CharSequence used to populate the string in the action notification (Mark as resolved, etc)
     * @param launchActionIntent intent that will be launched with this notification action
     * @return a notification action that can be launched from the notification area
     */
    public NotificationCompat.Action getAction(final Context context, final CharSequence actionTitleCs, final Intent launchActionIntent) {
        // We also put the ordinal for this action type in the intent so the action type can be told from the intent.
        launchActionIntent.putExtra(EXTRA_ACTION_TYPE_ORDINAL, ordinal());
        final PendingIntent actionPendingIntent = Activity.class.isAssignableFrom(mActivityClass)
                ? PendingIntent.getActivity(context, ordinal(), launchActionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT)
                : PendingIntent.getService(context, ordinal(), launchActionIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        final NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(mIconRes, actionTitleCs, actionPendingIntent);

        if (mVoiceReply) {
            RemoteInput remoteInput = new RemoteInput.Builder(EXTRA_VOICE_REPLY).setLabel(actionTitleCs).build();
            builder.addRemoteInput(remoteInput);

        }
        return builder.build();
    }

    /**
     * Gets the activity class for this notification action
     *
     * @return the activity class for this activity
     */
    public Class<? extends Context> getActivityClass() {
        return mActivityClass;
    }


    /**
     * Builds this action name with the NotificationActionType.ENUM_TYPE.name() to ensure a unique name for this action
     *
     * @return action name for this enum
     */
    public String getAction() {
        return "action-" + name();
    }
}

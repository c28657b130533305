/*
 * Handles incoming GCM broadcasts: onReceive injects dependencies, stores the context and acts
 * only on ordinary message broadcasts, dispatching by the type extra to the new-responses path or
 * the alert path. On Honeycomb and later the work moves to an AsyncTask, and goAsync keeps the
 * broadcast alive until the task's onPostExecute calls finish; on older versions the work runs
 * inline. Both paths require a session to be set, then schedule an alarm that starts
 * ResponsesNotificationService or AlertNotificationService after a short delay. Alerts are
 * scheduled only when the message's company and user match the current session and user info.
 * Every helper reads the shared context field, so onReceive must set it before any of them run.
 */
package com.zalbetia.mobile.support.notifications;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Receives Google Cloud Messaging (GCM) messages and schedules loading of new response and alert notifications.
 */
public class GCMReceiver extends BroadcastReceiver {

    /**
     * Both injected fields are filled by the user component's inject call at the start of
     * onReceive; only handleAlert reads them.
     */
    @Inject IUserInfoProvider mUserInfoProvider;
    @Inject ISessionHelper mSessionHelper;

    /**
     * Reassigned on each onReceive and read by every helper, including the background tasks, so
     * nothing here may run before onReceive sets it.
     */
    private Context context;

    /**
     * Injection runs first because handleAlert needs both injected fields; deleted-message
     * broadcasts are only logged, and any other message type is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((ZalbetiaApplication) ZalbetiaApplication.getAppContext()).getUserComponent().inject(this);

        // Must be stored before getMessageType, which builds the GoogleCloudMessaging instance
        // from this field rather than from the parameter.
        this.context = context;
        final String messageType = getMessageType(intent);
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            handleGcmMessage(intent);
        } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            MLog.w("Message deleted message received.");
        }
    }

    protected String getMessageType(Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        return gcm.getMessageType(intent);
    }

    private void handleGcmMessage(Intent intent) {
        // A missing extra gives null, which matches neither kind, so such a message is dropped
        // without a log entry.
        final String type = intent.getStringExtra("type");
        if (GCMReceiver$NotifType.NEW_RESPONSES.matches(type)) {
            // goAsync exists only from Honeycomb on, so below that the handler runs synchronously
            // inside onReceive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                handleNewResponsesAsync(intent);
            } else {
                handleNewResponsesLegacy(intent);
            }
        } else if (GCMReceiver$NotifType.ALERT.matches(type)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                handleAlertAsync(intent);
            } else {
                handleAlertLegacy(intent);
            }
        }
    }

    private void handleNewResponsesLegacy(Intent intent) {
        handleNewResponses(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleNewResponsesAsync(Intent intent) {
        // The broadcast stays pending after onReceive returns, until HandleNewResponsesTask calls
        // finish on this result.
        final PendingResult result = goAsync();

        HandleNewResponsesTask processNewResponses = new HandleNewResponsesTask(this, intent, result);
        processNewResponses.execute();
    }

    private void handleAlertLegacy(Intent intent) {
        handleAlert(intent);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void handleAlertAsync(Intent intent) {
        final PendingResult result = goAsync();

        HandleAlertTask processAlert = new HandleAlertTask(this, intent, result);
        processAlert.execute();
    }

    /**
     * Runs on the task's background thread, or inline before Honeycomb. Without a set session the
     * notification is dropped; otherwise the responses service is scheduled with no intent data.
     */
    final void handleNewResponses(Intent intent) {
        MLog.v("New responses notification received, handling it.");
        if (! ExpressSession.Provider.getInstance(context).isSessionSet()) {
            MLog.w("No session set when handling new responses notification, ignoring it.");
            return;
        }
        // Converts one second to 1000 ms.
        final long delayMsec = TimeUnit.SECONDS.toMillis(1);
        scheduleNotificationLoad(GCMReceiver$NotifType.NEW_RESPONSES.identifier, delayMsec, null);
    }

    protected Store getStore() {
        return Store.Provider.getInstance(context);
    }

    /**
     * Maps the identifier back to a service class; an identifier that matches neither kind
     * schedules nothing. intentData is handed to the alarm and may be null.
     */
    protected void scheduleNotificationLoad(String notificationType, long delayMsec, @Nullable Intent intentData) {
        MLog.v("Scheduling alarm to load notifications for" + notificationType + " in " + delayMsec + " ms");
        if (GCMReceiver$NotifType.NEW_RESPONSES.matches(notificationType)) {
            NotificationService.scheduleAlarmForService(context, ResponsesNotificationService.class, delayMsec, intentData);
        } else if (GCMReceiver$NotifType.ALERT.matches(notificationType)) {
            NotificationService.scheduleAlarmForService(context, AlertNotificationService.class, delayMsec, intentData);
        }
    }

    /**
     * Applies the same session check as handleNewResponses, then schedules only when the message's
     * company equals the session company ignoring case and its user equals the stored user name
     * exactly.
     */
    final void handleAlert(Intent intent) {
        MLog.v("New responses notification received, handling it.");
        if (! ExpressSession.Provider.getInstance(context).isSessionSet()) {
            MLog.w("No session set when handling new responses notification, ignoring it.");
            return;
        }
        // The condition below calls userInfo.getUserName() without a null check, so the provider
        // must return a UserInfo here.
        final UserInfo userInfo = mUserInfoProvider.getUserInfo();
        final Session currentSession = mSessionHelper.getSession();

        String company = intent.getStringExtra("company");
        String user = intent.getStringExtra("user");

        // Example: session company "sales" and extra "SALES" pass the case-insensitive check, but
        // user "Lee" against "lee" fails the exact one; a null session, company, user name or
        // extra also skips scheduling.
        if (currentSession != null && currentSession.getCompany() != null
                && currentSession.getCompany().equalsIgnoreCase(company) && userInfo.getUserName() != null
                && userInfo.getUserName().equals(user)) {
            // Unlike the new-responses path, the received intent is passed on, so it reaches the
            // scheduled alarm as intentData.
            final long delayMsec = 500;
            scheduleNotificationLoad(GCMReceiver$NotifType.ALERT.identifier, delayMsec, intent);
        }

    }

    /**
     * Runs handleNewResponses off the main thread and then releases the pending broadcast. It
     * calls back into the receiver, so the receiver's context field must already be set.
     */
    static class HandleNewResponsesTask extends AsyncTask<Void, Void, Void> {
        final GCMReceiver receiver;
        final Intent intent;
        final BroadcastReceiver.PendingResult result;

        HandleNewResponsesTask(GCMReceiver receiver, Intent intent, BroadcastReceiver.PendingResult result) {
            this.receiver = receiver;
            this.intent = intent;
            this.result = result;
        }

        @Override
        protected Void doInBackground(Void... params) {
            receiver.handleNewResponses(intent);
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            // The null check lets the task run without a pending result; when one is given, finish
            // ends the broadcast once the work is done.
            if (result != null) {
                result.finish();
            }
        }
    }

    /**
     * Same pattern as HandleNewResponsesTask, but it runs handleAlert and finishes the alert
     * broadcast.
     */
    static class HandleAlertTask extends AsyncTask<Void, Void, Void> {
        final GCMReceiver receiver;
        final Intent intent;
        final BroadcastReceiver.PendingResult result;

        HandleAlertTask(GCMReceiver receiver, Intent intent, BroadcastReceiver.PendingResult result) {
            this.receiver = receiver;
            this.intent = intent;
            this.result = result;
        }

        @Override
        protected Void doInBackground(Void... params) {
            receiver.handleAlert(intent);
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);
            if (result != null) {
                result.finish();
            }
        }
    }
}

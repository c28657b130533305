package com.zalbetia.mobile.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.scorecards.SignedIn;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.notifications.AlertNotificationService;
import com.zalbetia.mobile.support.notifications.ResponseActionNotificationServiceReceiver;
import com.zalbetia.mobile.support.notifications.ResponsesNotificationService;
import com.zalbetia.mobile.testing.Harness;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A "responses" push brings the stand-in's new responses into a notification that opens the
 * response, and whose actions act on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Harness.tearDown();
    }

    @Test
    public void responsesPushPostsTheNewResponsesAndOpensTheResponse() throws Exception {
        Notification n = signInAndPushResponses();
        assertEquals(app.getResources().getQuantityString(R.plurals.notification_responses, 1, 1),
                n.extras.getString(Notification.EXTRA_TITLE));

        n.contentIntent.send();
        ResponsesFormActivity opened = Harness.awaitActivity(ResponsesFormActivity.class);
        assertEquals(5001, new JSONObject(opened.getIntent().getStringExtra("moduleData")).getInt("id"));
    }

    @Test
    public void noteAddedFromTheNotificationReachesTheStandIn() throws Exception {
        // "Add a note": the prompt the stand-in gave the ADD_NOTE action
        replyThroughAction(signInAndPushResponses(), "Add a note", "Called the guest back");
        Harness.waitUntil("the note on the stand-in", () -> notes(5001).contains("Called the guest back"));
        Harness.waitUntil("the notification's removal", () -> shadowOf(manager()).getNotification(tag(), 1) == null);
    }

    @Test
    public void alertPushPostsTheAlertWhoseCloseActionClosesIt() throws Exception {
        signInToTheLoadedList();
        PushHost.deliverPush(alertPush("ACME", "jdoe")); // the company matches ignoring case
        PushHost.fireAlarmAndRun(AlertNotificationService.class);
        Harness.waitUntil("the notification", () -> shadowOf(manager()).getNotification(tag(), 1) != null);
        Notification n = shadowOf(manager()).getNotification(tag(), 1);
        assertEquals(app.getResources().getQuantityString(R.plurals.notification_alerts, 1, 1),
                n.extras.getString(Notification.EXTRA_TITLE));

        replyThroughAction(n, "Close the alert", "Refunded");
        JsonObject alert = Harness.server().data().response("retail", 5001).getAsJsonObject("alert");
        Harness.waitUntil("the closed alert", () -> "closed".equals(alert.get("status").getAsString()));
        Harness.waitUntil("the notification's removal", () -> shadowOf(manager()).getNotification(tag(), 1) == null);
    }

    /** A later notification's action acts on its own response, not on an earlier notification's. */
    @Test
    public void aLaterNotificationsActionActsOnItsOwnResponse() throws Exception {
        // response 5001's notification: a note through one action, the others left unused
        replyThroughAction(signInAndPushResponses(), "Add a note", "Called the guest back");
        Harness.waitUntil("the notification's removal", () -> shadowOf(manager()).getNotification(tag(), 1) == null);
        Bundle push = alertPush("acme", "jdoe");
        push.putString("alertIds", "[\"al-5037\"]");
        PushHost.deliverPush(push);
        PushHost.fireAlarmAndRun(AlertNotificationService.class);
        Harness.waitUntil("the alert's notification", () -> shadowOf(manager()).getNotification(tag(), 1) != null);
        replyThroughAction(shadowOf(manager()).getNotification(tag(), 1), "Resolve the alert", "Refunded");
        Harness.waitUntil("5037 resolved", () -> "resolved".equals(alertStatus(5037)));
        assertEquals("open", alertStatus(5001));
        Harness.waitUntil("the note on 5001", () -> notes(5001).contains("Called the guest back"));
    }

    /**
     * Mark as read, offered for an unread response, opens the response of its own notification
     * (not of an earlier one), and the page's fetch of its form marks it read at the stand-in.
     */
    @Test
    public void markAsReadOpensTheResponseOfItsNotification() throws Exception {
        signInToTheLoadedList();
        // 5019's notification: a note through one action, Mark as read left unused
        replyThroughAction(pushAlert("al-5019"), "Add a note", "Called the guest back");
        Harness.waitUntil("the notification's removal", () -> shadowOf(manager()).getNotification(tag(), 1) == null);
        for (Notification.Action a : pushAlert("al-5024").actions)
            if ("Mark as read".contentEquals(a.title))
                a.actionIntent.send();
        ResponsesFormActivity opened = Harness.awaitActivity(ResponsesFormActivity.class);
        int id = new JSONObject(opened.getIntent().getStringExtra("moduleData")).getInt("id");
        assertEquals(5024, id);
        // what the page's script does: asks for the form of the response in its module data
        WebViewFragment page = (WebViewFragment) opened.getSupportFragmentManager().findFragmentByTag("response");
        page.getMessageHub().postMessage(new JSONObject().put("topic", "mapiExec").put("script", "getResponseFormFn")
                .put("scriptParams", "[" + id + "]").toString());
        Harness.waitUntil("5024 read", () -> Harness.server().data().response("retail", 5024).get("read").getAsBoolean());
        assertFalse(Harness.server().data().response("retail", 5019).get("read").getAsBoolean());
    }

    private static String alertStatus(long responseId) {
        return Harness.server().data().response("retail", responseId).getAsJsonObject("alert").get("status").getAsString();
    }

    @Test
    public void alertPushForAnotherUserOrCompanyIsDropped() throws Exception {
        Harness.signIn();
        PushHost.deliverPush(alertPush("acme", "JDOE")); // the user matches exactly
        PushHost.deliverPush(alertPush("globex", "jdoe"));
        // the receiver's background tasks run in order on AsyncTask's serial executor
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(Harness.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    private static Bundle alertPush(String company, String user) {
        Bundle push = new Bundle();
        push.putString("type", "alert");
        push.putString("company", company);
        push.putString("user", user);
        push.putString("alertIds", "[\"al-5001\"]");
        return push;
    }

    /** Delivers jdoe's alert push for one alert and returns the notification the app posts. */
    private Notification pushAlert(String alertId) throws Exception {
        Bundle push = alertPush("acme", "jdoe");
        push.putString("alertIds", "[\"" + alertId + "\"]");
        PushHost.deliverPush(push);
        PushHost.fireAlarmAndRun(AlertNotificationService.class);
        Harness.waitUntil("the notification", () -> shadowOf(manager()).getNotification(tag(), 1) != null);
        return shadowOf(manager()).getNotification(tag(), 1);
    }

    /** The user types text into the action's inline reply; the system fills it in and sends the action. */
    private void replyThroughAction(Notification n, String title, String text) throws Exception {
        Notification.Action action = null;
        for (Notification.Action a : n.actions)
            if (title.contentEquals(a.title))
                action = a;
        Intent reply = new Intent();
        Bundle typed = new Bundle();
        typed.putCharSequence(action.getRemoteInputs()[0].getResultKey(), text);
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), reply, typed);
        action.actionIntent.send(app, 0, reply);
        PushHost.runStartedService(ResponseActionNotificationServiceReceiver.class);
    }

    /** Signs in, delivers a "responses" push and returns the notification the app posts. */
    private Notification signInAndPushResponses() throws Exception {
        signInToTheLoadedList();
        Bundle push = new Bundle();
        push.putString("type", "responses");
        PushHost.deliverPush(push);
        PushHost.fireAlarmAndRun(ResponsesNotificationService.class);
        // posted under the primary workspace; the stand-in has one response in the last 24 hours
        Harness.waitUntil("the notification", () -> shadowOf(manager()).getNotification(tag(), 1) != null);
        return shadowOf(manager()).getNotification(tag(), 1);
    }

    /**
     * Signs in (the PIN offer turned off) and waits for the response list to load: a (re)load of
     * the list on screen clears the notifications, so pushes come after it.
     */
    private static void signInToTheLoadedList() throws Exception {
        Activity list = SignedIn.start();
        ListView rows = list.findViewById(android.R.id.list);
        SwipeRefreshLayout refresh = list.findViewById(R.id.swipeRefreshLayout);
        Harness.waitUntil("the list", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && !refresh.isRefreshing());
    }

    private String tag() {
        return ExpressSession.Provider.getInstance(app).getPrimaryWorkspaceName();
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String notes(long responseId) {
        JsonObject r = Harness.server().data().response("retail", responseId);
        return r.has("activities") ? r.get("activities").toString() : "";
    }
}

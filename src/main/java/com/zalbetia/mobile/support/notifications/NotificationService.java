package com.zalbetia.mobile.support.notifications;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalbetia.common.Functions;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.notifications.NotificationInfo;
import com.zalbetia.mobile.model.notifications.SurveyNotification;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base class for IntentServices that fetch notification data from Express.
 * When handling an intent fails, the service is rescheduled with a doubled backoff
 * until the backoff reaches {@link #MAX_BACKOFF_MS}.
 */
public abstract class NotificationService extends IntentService {

    protected static final String RESPONSES_NOTIFICATIONS_KEY = "responses-notifications";
    /**
     * Retries stop once the doubled backoff would reach this cap of 3 hours (10,800,000 ms).
     */
    private static final long MAX_BACKOFF_MS = TimeUnit.HOURS.toMillis(3);


    public NotificationService(String name) {
        super(name);
    }

    /**
     * Schedules the given service to run once delayMs have elapsed. The delay is passed to the service
     * as its backoff period.
     */
    public static void scheduleAlarmForService(Context context, Class<? extends NotificationService> serviceClass,
                                               long delayMs, Intent intentExtras) {
        // The elapsed-realtime base matches ELAPSED_REALTIME_WAKEUP below, so wall-clock changes
        // do not move the alarm.
        long when = SystemClock.elapsedRealtime() + delayMs;
        Intent intent = getIntent(context, serviceClass, intentExtras);
        // The delay travels in the intent so that a failing run can double it. For example, a run
        // scheduled with 4000 ms that fails reschedules itself with 8000 ms.
        intent.putExtra(intent_param_backoff_period, delayMs);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // FLAG_CANCEL_CURRENT drops any earlier pending intent for this service, so only the
        // latest extras, including the backoff, get delivered.
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP, when,
                createServicePendingIntent(context, intent, PendingIntent.FLAG_CANCEL_CURRENT));
    }

    private static PendingIntent createServicePendingIntent(Context context, Intent serviceIntent, int flag) {
        // Every service uses request code 0. PendingIntents match on component and not on extras,
        // so a bare intent of the same class finds and cancels the scheduled one.
        return PendingIntent.getService(context, 0, serviceIntent, flag);
    }

    public static Intent getIntent(Context context, Class<? extends NotificationService> serviceClass, @Nullable Intent intentExtras) {
        Intent ret = new Intent(context, serviceClass);
        if(intentExtras != null){
            ret.putExtras(intentExtras);
        }
        return ret;
    }

    private static final String intent_param_backoff_period = "com.zalbetia.mobile.notifications.backoffTimeMs";

    /**
     * Cancels all pending alarms for the given service, or for all notification services if it is null.
     *
     */
    public static void cancelPendingRequests(Context context, @Nullable Class<? extends NotificationService> serviceClass) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // A null class cancels only the responses and alerts services listed below.
        if(serviceClass != null) {
            Intent service = getIntent(context, serviceClass, null);
            PendingIntent pendingIntent = createServicePendingIntent(context, service, 0);
            alarmManager.cancel(pendingIntent);
        } else {
            Intent responsesService = getIntent(context, ResponsesNotificationService.class, null);
            PendingIntent pendingResponsesIntent = createServicePendingIntent(context, responsesService, 0);
            alarmManager.cancel(pendingResponsesIntent);

            Intent alertsService = getIntent(context, AlertNotificationService.class, null);
            PendingIntent pendingAlertsIntent = createServicePendingIntent(context, alertsService, 0);
            alarmManager.cancel(pendingAlertsIntent);
        }
    }

    /**
     * Clears the stored responses notifications info.
     * Synchronous! The caller must ensure this is not called from the UI thread
     */
    public static void clearReceivedNotifications(Store store) {
        store.write(NotificationService.RESPONSES_NOTIFICATIONS_KEY, null);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored and is not retried.
        if (intent == null) {
            return;
        }
        // Intents without this extra default to 1000 ms, so the first retry comes after 2000 ms.
        long backoffMs = intent.getLongExtra(intent_param_backoff_period, 1000);


        // Any exception, checked or not, leads to a retry instead of leaving the service.
        try {
            tryToHandleIntent(intent);
        } catch (Exception e) {
            MLog.w(e, "Exception while handling intent, will retry in " + backoffMs);
            // The failing intent is passed on whole, and getIntent copies its extras. The old
            // backoff is then overwritten by scheduleAlarmForService.
            retry(backoffMs, intentExtrasOf(intent));
        }
    }

    private static Intent intentExtrasOf(Intent intent) {
        return intent;
    }

    protected abstract void tryToHandleIntent(Intent intent) throws InterruptedException, MapiException;

    protected void retry(long backoffMs, @Nullable Intent intentExtras) {
        //Cancel all the scheduled retries of this service before scheduling the next one
        cancelPendingRequests(this, getClass());

        // Starting from 1000 ms, retries run at 2000, 4000 and so on up to 8,192,000 ms. The next
        // value, 16,384,000, is past the cap, so no alarm is set.
        long nextBackoff = 2l * backoffMs;

        // Past the cap the alarms are already cancelled, so the service stays idle until something
        // schedules it again.
        if (nextBackoff < MAX_BACKOFF_MS) {
            MLog.i("Scheduling retry in " + nextBackoff + " ms");
            scheduleAlarmForService(this, getClass(), nextBackoff, intentExtras);
        }
    }

    protected NotificationInfo readPreviousNotificationInfo(Store store) {
        String rawNotifications = store.readJson(RESPONSES_NOTIFICATIONS_KEY);
        // An empty stored value gives null, which combineNotificationsInfo treats as an empty
        // info.
        return TextUtils.isEmpty(rawNotifications) ? null : NotificationInfo.fromJSON(rawNotifications);
    }

    /**
     * Updates the NotificationInfo object in the store as a JSON string. Calling this method will cause subsequent
     * calls to readPreviousNotificationInfo to return this stored version of notification info.
     *
     * @param store the store to update.
     * @param info  the NotificationInfo to store
     */
    protected void updateStoredNotificationsInfo(Store store, NotificationInfo info) {
        // Asynchronous, unlike clearReceivedNotifications.
        store.writeAsync(RESPONSES_NOTIFICATIONS_KEY, info.toString());
    }

    /**
     * Converts the given survey notifications into a list of notification summaries.
     */
    public List<ZalbetiaNotificationsDisplay$NotificationSummaryInfo> getSummary(List<SurveyNotification> notifications) {
        return Functions.transform(notifications, new NotificationSummaryFunction(this));
    }

    protected Store getStore() {
        return Store.Provider.getInstance(this);
    }

    protected ZalbetiaNotificationsDisplay getZalbetiaNotifications() {
        return new ZalbetiaNotificationsDisplay(this);
    }

    /**
     * Merges a NotificationInfo obtained from MAPI with the one found in storage.
     *
     * @param newInfo   return value from MAPI call
     * @param oldInfo   the NotificationInfo found in storage.
     * @return oldInfo (or a new NotificationInfo if it was null) where the 'surveys' and 'count' are the addition of the two parameters
     */
    protected NotificationInfo combineNotificationsInfo(NotificationInfo newInfo, NotificationInfo oldInfo) {
        if (oldInfo == null) {
            oldInfo = new NotificationInfo();
        }

        SurveyNotification[] oldSurveys = oldInfo.getSurveys();

        List<SurveyNotification> all = new ArrayList<>();
        // New surveys go before the stored ones. Nothing is de-duplicated, so a survey present in
        // both lists appears twice.
        all.addAll(Arrays.asList(newInfo.getSurveys()));
        all.addAll(Arrays.asList(oldSurveys));

        oldInfo.setSurveys(all.toArray(new SurveyNotification[all.size()]));

        //A low-impact corner case where the count could be off:
        //when MAPI call returned NotificationInfo objects where count does not match the amount of surveys
        oldInfo.setCount(oldInfo.getCount() + newInfo.getCount());

        return oldInfo;
    }

    public void onDestroy() {
        // This pairs with the register call in onCreate, so a destroyed service stops getting
        // LoginRequired events.
        BusProvider.INSTANCE.getBus().unregister(this);

        super.onDestroy();
    }

    protected ExpressSession expressSession;

    public void onCreate() {
        super.onCreate();
        // The session is set before bus registration and before any onHandleIntent, which relies
        // on it.
        expressSession = ExpressSession.Provider.getInstance(this);
        BusProvider.INSTANCE.getBus().register(this);
    }

    /**
     * Cancels only this service class's alarms.
     */
    @Subscribe
    public void onLoginRequired(ExpressSession.LoginRequiredEvent event) {
        //Stop the scheduled requests while the user is not logged in
        cancelPendingRequests(this, getClass());
    }

    protected void clearCache(Store store) {
        ExpressSession.Provider.getInstance(this).clearResponsesCache(store);
    }
}

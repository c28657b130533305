/*
 * For each delivered intent, cancels this service's pending alarms. When the session is logged in,
 * it then fetches the responses newer than the stored sync mark, saves the new mark, merges the
 * result with the stored notification info and stores the merge. New responses clear the cache and
 * show a notification that lists every stored survey; a stored total of zero clears the
 * notifications instead. Exceptions that leave tryToHandleIntent reach
 * NotificationService.onHandleIntent, which reschedules with a doubled backoff.
 */
package com.zalbetia.mobile.support.notifications;

import android.content.Intent;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.Store$StoreWriteListener;
import com.zalbetia.mobile.model.notifications.NotificationInfo;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Service that fetches new responses from Express, stores them together with the previously received ones
 * and shows a notification for them.
 */
public class ResponsesNotificationService extends NotificationService {

    /**
     * Store key of the sync mark sent as the date argument of getNewResponsesSummary; clearing it
     * makes the next fetch send null.
     */
    protected static final String RESPONSES_LAST_READ_TIMESTAMP = "responses-last-read-timestamp";

    /**
     * Erase the timestamp used as parameter when fetching new responses
     */
    public static void clearLastReadResponsesMark(Store store, Store$StoreWriteListener listener){
        store.write(RESPONSES_LAST_READ_TIMESTAMP, null, listener);
    }

    public ResponsesNotificationService() {
        this(ResponsesNotificationService.class.getName());
    }

    public ResponsesNotificationService(String name) {
        super(name);
    }

    public void onCreate() {
        super.onCreate();
        MLog.i("%s create", getClass().toString());
    }

    @Override
    protected void tryToHandleIntent(Intent intent) throws InterruptedException, MapiException {
        MLog.v("Handling scheduled intent, going to request new responses");

        //Always cancel any pending scheduled requests
        cancelPendingRequests(this, getClass());

        if (expressSession.ensureLoggedIn()) {
            Store store = Store.Provider.getInstance(getApplicationContext());

            String lastFeedbackRead;
            try {
                lastFeedbackRead = store.read(RESPONSES_LAST_READ_TIMESTAMP);
            } catch (Exception e) {
                MLog.w(e, "Couldn't read last responses sync mark, using default");
                // A failed read falls back to a null date rather than aborting the fetch.
                lastFeedbackRead = null;
            }

            String feedbackGroupDisplayName = expressSession.getPrimaryWorkspaceName();

            NotificationInfo newInfo = NotificationsClient$Provider.getInstance(this).getNewResponsesNotificationInfo(lastFeedbackRead);

            //Store last sync mark
            long lastNotificationBackgroundSync = newInfo.getSyncMark();
            // Only a positive mark replaces the stored one, so a result with 0 keeps the previous
            // mark and the next run sends it again.
            if (lastNotificationBackgroundSync > 0) {
                store.writeAsync(RESPONSES_LAST_READ_TIMESTAMP, String.valueOf(lastNotificationBackgroundSync));
            }

            NotificationInfo oldInfo;

            try {
                // A stored value that can't be read or parsed is dropped, and
                // combineNotificationsInfo then starts from an empty NotificationInfo.
                oldInfo = readPreviousNotificationInfo(store);
            } catch (Exception e) {
                oldInfo = null;
                MLog.w(e, "Couldn't read previously stored notifications info, overriding with new values.");
            }

            int deltaCount = newInfo.getCount();
            MLog.v(String.format("There were %d new responses.", deltaCount));

            // New surveys are placed before the stored ones and the counts add up: 3 stored plus 2
            // new gives a total of 5, with the 2 new ones listed first.
            NotificationInfo combinedInfo = combineNotificationsInfo(newInfo, oldInfo);

            updateStoredNotificationsInfo(store, combinedInfo);

            ZalbetiaNotificationsDisplay zalbetiaNotifications = getZalbetiaNotifications();

            int totalCount = combinedInfo.getCount();
            // deltaCount is the fetched count alone, while totalCount includes the stored ones, so
            // a run with no new responses leaves the notifications as they are unless the total is
            // 0.
            if (deltaCount > 0) {
                //New responses arrived: show all stored ones
                MLog.i("Clearing cache and showing notification.");
                clearCache(store);
                List<ZalbetiaNotificationsDisplay$NotificationSummaryInfo> summaries = getSummary(Arrays.asList(combinedInfo.getSurveys()));
                zalbetiaNotifications.showNotification(summaries, totalCount, deltaCount, feedbackGroupDisplayName);
            } else if (totalCount == 0) {
                //No stored responses left: clear the notifications
                ZalbetiaActivityHelper.clearNotifications(this, intent);
            }
        }
    }
}

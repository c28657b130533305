package com.zalbetia.mobile.support.notifications;

import android.content.Intent;
import android.text.TextUtils;

import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.notifications.NotificationInfo;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Service that fetches the alerts named by a GCM "alert" message from Express, stores them together
 * with the previously received notifications and shows a notification for them. Scheduled by
 * GCMReceiver with the original message extras.
 */
public class AlertNotificationService extends NotificationService {

    /**
     * Extra of the GCM message holding the alert ids: a JSON array, or ids separated by commas.
     */
    public static final String EXTRA_ALERT_IDS = "alertIds";

    public AlertNotificationService() {
        this(AlertNotificationService.class.getName());
    }

    public AlertNotificationService(String name) {
        super(name);
    }

    @Override
    protected void tryToHandleIntent(Intent intent) throws InterruptedException, MapiException {
        MLog.v("Handling scheduled intent, going to request alerts");

        //Always cancel any pending scheduled requests
        cancelPendingRequests(this, getClass());

        List<String> alertIds = getAlertIds(intent);
        // When not logged in, or when the message names no alert, the run ends with no fetch.
        if (alertIds.isEmpty()) {
            MLog.w("Alert notification without alert ids, ignoring it.");
            return;
        }
        if (expressSession.ensureLoggedIn()) {
            Store store = Store.Provider.getInstance(getApplicationContext());
            String feedbackGroupDisplayName = expressSession.getPrimaryWorkspaceName();

            NotificationInfo newInfo = NotificationsClient$Provider.getInstance(this).getAlertsNotificationInfo(alertIds);

            NotificationInfo oldInfo;
            try {
                oldInfo = readPreviousNotificationInfo(store);
            } catch (Exception e) {
                oldInfo = null;
                MLog.w(e, "Couldn't read previously stored notifications info, overriding with new values.");
            }

            int deltaCount = newInfo.getCount();
            MLog.v(String.format("There were %d new alerts.", deltaCount));

            NotificationInfo combinedInfo = combineNotificationsInfo(newInfo, oldInfo);
            updateStoredNotificationsInfo(store, combinedInfo);

            int totalCount = combinedInfo.getCount();
            if (deltaCount > 0) {
                MLog.i("Clearing cache and showing alert notification.");
                clearCache(store);
                List<ZalbetiaNotificationsDisplay$NotificationSummaryInfo> summaries = getSummary(Arrays.asList(combinedInfo.getSurveys()));
                getZalbetiaNotifications().showNotification(summaries, totalCount, deltaCount, feedbackGroupDisplayName);
            } else if (totalCount == 0) {
                ZalbetiaActivityHelper.clearNotifications(this, intent);
            }
        }
    }

    /**
     * Reads the alert ids from the message extras; none gives an empty list.
     */
    static List<String> getAlertIds(Intent intent) {
        List<String> ids = new ArrayList<>();
        String raw = intent.getStringExtra(EXTRA_ALERT_IDS);
        if (TextUtils.isEmpty(raw)) {
            return ids;
        }
        raw = raw.trim();
        if (raw.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(raw);
                for (int i = 0; i < array.length(); i++) {
                    ids.add(array.getString(i));
                }
            } catch (JSONException e) {
                MLog.w(e, "Invalid alert ids in alert notification: %s", raw);
            }
        } else {
            for (String id : raw.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }
}

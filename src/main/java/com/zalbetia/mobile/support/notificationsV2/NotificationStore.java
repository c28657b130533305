package com.zalbetia.mobile.support.notificationsV2;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalbetia.mobile.log.MLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the lines already shown under each notification id, so a new push can show them again
 * grouped with the new one. Kept in shared preferences, so they survive the app being killed, until
 * the notification is cleared.
 */
public class NotificationStore {

    private static final String PREFERENCES_NAME = "zalbetiaNotificationStore";
    private static final String KEY_PREFIX = "notification-lines-";
    private static final String JSON_KEY = "key";
    private static final String JSON_TITLE = "title";

    private final SharedPreferences preferences;

    NotificationStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return a new, mutable list of the lines stored for the notification id, oldest first.
     */
    public synchronized List<NotificationLine> getPreviousNotifications(int notificationId) {
        List<NotificationLine> lines = new ArrayList<>();
        String raw = preferences.getString(KEY_PREFIX + notificationId, null);
        if (raw != null) {
            try {
                JSONArray array = new JSONArray(raw);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject line = array.getJSONObject(i);
                    lines.add(new NotificationLine(line.optString(JSON_KEY, null), line.optString(JSON_TITLE, null)));
                }
            } catch (JSONException e) {
                MLog.w(e, "Unable to read stored notification lines for id %d", notificationId);
            }
        }
        return lines;
    }

    public synchronized void addPreviousNotification(int notificationId, NotificationLine line) {
        List<NotificationLine> lines = getPreviousNotifications(notificationId);
        lines.add(line);
        JSONArray array = new JSONArray();
        try {
            for (NotificationLine stored : lines) {
                array.put(new JSONObject().put(JSON_KEY, stored.getKey()).put(JSON_TITLE, stored.getTitle()));
            }
        } catch (JSONException e) {
            MLog.w(e, "Unable to store notification line for id %d", notificationId);
            return;
        }
        preferences.edit().putString(KEY_PREFIX + notificationId, array.toString()).apply();
    }

    public synchronized void clearPreviousNotifications(int notificationId) {
        preferences.edit().remove(KEY_PREFIX + notificationId).apply();
    }

    /**
     * Provider for the {@link NotificationStore} singleton.
     */
    public static final class Provider {

        private static NotificationStore instance;

        private Provider() {
        }

        public static synchronized NotificationStore getInstance(Context context) {
            if (instance == null) {
                instance = new NotificationStore(context.getApplicationContext());
            }
            return instance;
        }
    }
}

package com.zalbetia.mobile.database;

import com.zalbetia.mobile.common.Strings;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import org.joda.time.DateTime;

/**
 * This class is used to track when a user logged into the app and when he logged out of it.
 * We use the recorded particular timestamps to collect statistics on how long the user
 * was using the app.
 */
public class LoginEventTracker {
    private static final String NEW_SESSION_KEY = "NEW_SESSION";

    public static void trackNewSession() {
        MLog.event("login", "login", "login");
        // Stored as a millisecond string and overwritten by each new session.
        writeTimestamp(NEW_SESSION_KEY, DateTime.now().getMillis());
    }

    public static void trackLogout() {
        Long timestamp = readTimestamp(NEW_SESSION_KEY);
        // 0 means no session was recorded, so no logout event is sent. The timestamp is not
        // cleared, so a second logout measures from the same login.
        if (timestamp > 0) {
            // Login at 1,000 ms and logout at 61,000 ms reports 60,000.
            Long timeSpentInApp = DateTime.now().getMillis() - timestamp;
            MLog.event("login", "logout", timeSpentInApp.toString(), timeSpentInApp);
        }
    }

    private static Long readTimestamp(String timestampKey) {
        String timestampStr = getStore().read(timestampKey);
        // A missing or empty value reads as 0. Non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        return (!Strings.isEmpty(timestampStr)) ? Long.valueOf(timestampStr) : 0L;
    }

    private static Store getStore() {
        return Store.Provider.getInstance(ZalbetiaApplication.getAppContext());
    }

    private static void writeTimestamp(String timestampKey, Long timestamp) {
        // null is written as "0", which reads back as no session.
        getStore().write(timestampKey, timestamp == null ? "0" : timestamp.toString());
    }
}

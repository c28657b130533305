/*
 * Sends log output to Crashlytics. Each enabled message first refreshes the user identifier, user
 * name and custom keys from the MDC. The formatted text is then recorded as a Crashlytics log line
 * at the Android priority matching the level. A Throwable is reported as a non-fatal exception
 * only at error level. Because the keys are rewritten on every call, a crash report carries the
 * MDC values from the last message logged.
 */
package com.zalbetia.mobile.log.logger;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.util.Locale;
import java.util.Map;

import org.slf4j.MDC;

public class CrashlyticsLogger extends BaseLogger {
    private final Crashlytics crashlytics;
    /**
     * Maps the five BaseLogger levels to android.util.Log priorities. A level missing from this
     * map would make the unboxing below throw NullPointerException.
     */
    private static final Map<Integer, Integer> levelToPriority =
            ImmutableMap.<Integer, Integer>builder()
                    .put(LOG_LEVEL_TRACE, Log.VERBOSE)
                    .put(LOG_LEVEL_DEBUG, Log.DEBUG)
                    .put(LOG_LEVEL_INFO, Log.INFO)
                    .put(LOG_LEVEL_WARN, Log.WARN)
                    .put(LOG_LEVEL_ERROR, Log.ERROR)
                    .build();

    public CrashlyticsLogger(String name, int logLevel, Crashlytics crashlytics) {
        super(name, logLevel);
        this.crashlytics = crashlytics;
    }

    @Override
    protected void log(int level, Throwable throwable, String format, Object[] arguments) {
        //Log the current user
        Crashlytics.setUserIdentifier(String.format(Locale.US, "%s-%s", MDC.get("company_name"), MDC.get("user_hash_mm2")));
        Crashlytics.setUserName(MDC.get("user_hash_mm2"));

        //Add custom properties
        Crashlytics.setString("companyName", MDC.get("company_name"));
        Crashlytics.setString("company", MDC.get("company_id"));
        Crashlytics.setString("userHash", MDC.get("user_hash"));
        Crashlytics.setString("_userHashMM2", MDC.get("user_hash_mm2"));
        Crashlytics.setString("roleName", MDC.get("role_name"));
        Crashlytics.setString("verticalName", MDC.get("vertical_name"));
        Crashlytics.setString("notificationsAvailable", MDC.get("notifications_available"));
        Crashlytics.setString("hasCertificatePinning", MDC.get("has_certificate_pinning"));

        int priority = levelToPriority.get(level);
        // Null or empty text is skipped, so a throwable-only call still reaches the exception
        // branch without writing a blank log line.
        if (!Strings.isNullOrEmpty(format)) {
            Crashlytics.log(priority, "Message", format);
        }
        // Throwables logged below error, such as those passed to warn(String, Throwable), are not
        // reported as exceptions.
        if (throwable != null && level >= LOG_LEVEL_ERROR) {
            Crashlytics.logException(throwable);
        }
    }
}

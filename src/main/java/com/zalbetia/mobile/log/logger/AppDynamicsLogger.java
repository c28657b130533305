/*
 * Reports events to AppDynamics as metrics: any enabled-level call whose first argument is an
 * EventData is reported, and all other messages are ignored. Before reporting, user attributes are
 * copied from the MDC into AppDynamics user data. Nothing is sent unless the MDC flag
 * analytics_enable reads as true. Any Throwable raised while reporting is caught and written to
 * the Android log, so the caller's logging call never fails because of analytics.
 */
package com.zalbetia.mobile.log.logger;

import android.util.Log;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.zalbetia.common.Strings;
import com.zalbetia.mobile.log.event.EventData;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;

import org.slf4j.MDC;

public class AppDynamicsLogger extends BaseLogger {

    public AppDynamicsLogger(String name, int currentLogLevel) {
        super(name, currentLogLevel);
    }

    @Override
    protected void log(int level, Throwable throwable, String format, Object[] arguments) {
        boolean isEventData = arguments != null && arguments.length > 0 && arguments[0] instanceof EventData;
        if (isEventData) {
            reportEvent((EventData) arguments[0]);
        }
    }

    private void reportEvent(EventData argument) {

        try {
            // parseBoolean gives false for a missing key (null) and for any text other than
            // case-insensitive "true", which disables reporting.
            if (Boolean.valueOf(Boolean.parseBoolean(MDC.get("analytics_enable")))) {

                String screen = argument.getScreen();

                // Set the user data
                Instrumentation.setUserData("companyName", MDC.get("company_name"));
                Instrumentation.setUserData("company", MDC.get("company_id"));
                Instrumentation.setUserData("roleName", MDC.get("role_name"));
                Instrumentation.setUserData("userHash", MDC.get("user_hash"));
                Instrumentation.setUserData("_userHashMM2", MDC.get("user_hash_mm2"));
                Instrumentation.setUserData("verticalName", MDC.get("vertical_name"));
                // Boolean.valueOf(String) likewise yields false when the MDC value is missing.
                Instrumentation.setUserDataBoolean("notificationsAvailable", Boolean.valueOf(MDC.get("notifications_available")));
                Instrumentation.setUserDataBoolean("hasCertificatePinning", Boolean.valueOf(MDC.get("has_certificate_pinning")));


                // The metric name concatenates the raw screen with the capitalized action and
                // label.
                String screenName =
                        screen +
                                ZalbetiaActivityHelper.capitalizeString(argument.getAction()) +
                                ZalbetiaActivityHelper.capitalizeString(argument.getLabel());
                screenName = Strings.nullToEmpty(screenName);
                Instrumentation.reportMetric(screenName, argument.getValue());
            }
        } catch (Throwable t) {
            Log.e("AppDynamicsLogger", String.format("Unable to log event <%s> into app dynamics", (argument == null ? "empty event" : argument.toString())), t);
        }
    }
}

/*
 * Maps analytics events to activity-log entries. An info-level call whose first argument is an
 * EventData has its screen and action matched against a fixed table. Each match is passed to the
 * injected ActivityLogger with a section name, a title and the workspace from the MDC. Unknown
 * screen and action pairs, other levels and non-event messages are dropped without output. The
 * three lookup structures are built once when the class loads and cannot be changed.
 */
package com.zalbetia.mobile.log.logger;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Table;
import com.zalbetia.mobile.analytics.ActivityLogger;
import com.zalbetia.mobile.log.event.EventData;

import java.util.Map;

import org.slf4j.MDC;

/**
 * Converts logged events into activity log entries.
 */
public class HealthCheckLogger extends BaseLogger {
    /**
     * Groups screen keys under a section name; both case-management screens share one section.
     */
    private static final Map<String, String> screenNames;
    /**
     * Titles used only for page views; responsesForm and responsesAction share the "Responses
     * Form" title.
     */
    private static final Map<String, String> screenTitles;
    /**
     * Rows are screen keys and columns are action strings. For example, (responsesList, visit)
     * gives PAGE_VIEW, and (responsesAction, submit_resolve_alert) gives CLOSE_ALERT, the same
     * type as submit_close_alert. The case-management screens have names and titles but no row
     * here, so their events produce no entry.
     */
    private static final Table<String, String, ActivityLogger.ActivityLogType> activityTypes;

    static {
        screenNames = ImmutableMap.<String, String>builder()
            .put("responsesList", "Responses")
            .put("responsesForm", "Responses")
            .put("responsesAction", "Responses")
            .put("scorecardsList", "Scorecards")
            .put("scorecardsEdit", "Scorecards")
            .put("rankerList", "Ranker")
            .put("responsesCaseManagementFormWithNoAlerts", "Case Management")
            .put("responsesCaseManagementFormWithAlerts", "Case Management")
            .build();
        screenTitles = ImmutableMap.<String, String>builder()
            .put("responsesList", "Responses")
            .put("responsesForm", "Responses Form")
            .put("responsesAction", "Responses Form")
            .put("scorecardsList", "Scorecards")
            .put("scorecardsEdit", "Edit Scorecards")
            .put("rankerList", "Ranker")
            .put("responsesCaseManagementFormWithNoAlerts", "View Case Management Form (not tied to Alerts)")
            .put("responsesCaseManagementFormWithAlerts", "View Case Management Form (tied to Alerts)")
            .build();
        activityTypes = ImmutableTable.<String, String, ActivityLogger.ActivityLogType>builder()
            .put("responsesAction", "submit_add_note", ActivityLogger.ActivityLogType.ADD_NOTE)
            .put("responsesAction", "submit_close_alert", ActivityLogger.ActivityLogType.CLOSE_ALERT)
            .put("responsesAction", "submit_assign_alert", ActivityLogger.ActivityLogType.ASSIGN_ALERT)
            .put("responsesAction", "submit_resolve_alert", ActivityLogger.ActivityLogType.CLOSE_ALERT)
            .put("responsesAction", "submit_reopen_alert", ActivityLogger.ActivityLogType.REOPEN_ALERT)
            .put("responsesAction", "submit_send_email", ActivityLogger.ActivityLogType.SEND_EMAIL)
            .put("responsesAction", "submit_call", ActivityLogger.ActivityLogType.CALL_BACK)
            .put("responsesAction", "sent", ActivityLogger.ActivityLogType.FORWARD_BY_EMAIL)
            .put("responsesList", "visit", ActivityLogger.ActivityLogType.PAGE_VIEW)
            .put("responsesForm", "visit", ActivityLogger.ActivityLogType.PAGE_VIEW)
            .put("scorecardsList", "visit", ActivityLogger.ActivityLogType.PAGE_VIEW)
            .put("scorecardsEdit", "visit", ActivityLogger.ActivityLogType.PAGE_VIEW)
            .put("rankerList", "visit", ActivityLogger.ActivityLogType.PAGE_VIEW)
            .build();
    }

    private final ActivityLogger mActivityLogger;

    public HealthCheckLogger(String name, int currentLogLevel, ActivityLogger activityLogger) {
        super(name, currentLogLevel);
        this.mActivityLogger = activityLogger;
    }

    @Override
    protected void log(int level, Throwable throwable, String format, Object[] arguments) {
        // Only INFO qualifies, so an EventData logged at warn or error is ignored here even when
        // that level is enabled. MLog.event logs at info.
        boolean isEventData = level == LOG_LEVEL_INFO && arguments != null && arguments.length > 0 && arguments[0] instanceof EventData;
        if (isEventData) {
            logEvent((EventData) arguments[0]);
        }
    }

    protected void logEvent(EventData eventData) {
        // A pair absent from the table gives null, which skips the entry entirely.
        ActivityLogger.ActivityLogType activityType = lookupActivityType(eventData.getScreen(), eventData.getAction());
        if (activityType != null) {
            boolean pageView = activityType.equals(ActivityLogger.ActivityLogType.PAGE_VIEW);
            String screenName = screenNames.get(eventData.getScreen());
            // Page views use the fixed title for the screen, and other actions use the event
            // label. For example, (scorecardsEdit, visit) gives "Edit Scorecards", while
            // (responsesAction, sent) with label "L" gives "L".
            String screenTitle = pageView ? screenTitles.get(eventData.getScreen()) : eventData.getLabel();
            // Read from the MDC of the thread that logged the event; it is null when not set.
            String workspaceName = MDC.get("workspace_name");
            mActivityLogger.log(screenName, activityType, screenTitle, workspaceName);
        }
    }

    /**
     * Row key first, then column key, matching how activityTypes was built.
     */
    private ActivityLogger.ActivityLogType lookupActivityType(String screen, String action) {
        return activityTypes.get(screen, action);
    }
}

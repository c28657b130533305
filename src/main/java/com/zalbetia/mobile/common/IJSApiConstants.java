/*
 * Names the script functions the app can invoke and the field names used in the JSON payloads sent
 * with them, plus a few fixed parameter values and fast-auth state strings. Interface fields are
 * implicitly static final, so these strings are compile-time constants inlined into every class
 * that reads them. Changing a value therefore needs those classes recompiled as well. The values
 * are case-sensitive text, and they do not follow a single naming pattern.
 */
package com.zalbetia.mobile.common;

public interface IJSApiConstants {
    /**
     * This is a relative path with no leading slash, so under standard URI resolution the result
     * depends on the base: a base ending in "/" keeps its last segment, while one without drops
     * it.
     */
    public static final String JSAPI_EXEC = ".jsapi/exec";
    /**
     * Some function names end in "Fn" and others do not, so every value has to be copied exactly
     * as written rather than derived from the constant name.
     */
    public static final String EXECUTE_ACTION = "executeActionFn";
    public static final String REGISTER_NOTIFICATIONS_CLIENT = "registerNotificationsClientFn";
    public static final String UNREGISTER_NOTIFICATIONS_CLIENT = "unregisterNotificationsClientFn";
    public static final String GET_NEW_RESPONSES_SUMMARY = "getNewResponsesSummary";
    public static final String GET_LAST_RESPONSES = "getLastResponsesFn";
    public static final String GET_RESPONSE_FORM = "getResponseFormFn";
    public static final String CREATE_SCORE_CARD = "createScoreCard";
    public static final String UPDATE_SCORE_CARD = "updateScoreCard";
    public static final String RENDER_SCORE_CARD = "renderScoreCard";
    public static final String RENDER_RANKER = "renderRanker";
    public static final String DELETE_SCORE_CARD = "deleteScoreCard";
    public static final String GET_FILTERS = "getFilters";
    public static final String GET_VIEWERS = "getViewers";
    public static final String GET_OPTION_ITEMS = "getOptionItems";
    public static final String FIND_OPTION = "findOption";
    public static final String FLATTEN_OPTION_ITEMS = "flattenOptionItems";
    public static final String SEARCH_UNITS = "searchUnits";
    public static final String APPLY_FILTERS = "applyFilters";
    public static final String GET_QUESTIONS = "getQuestions";
    public static final String GET_SURVEY_SCORE = "getSurveyScore";
    public static final String GET_SURVEY_COMMENTS = "getSurveyComments";
    public static final String GET_SURVEY_HEADER_DATA = "getSurveyHeaderData";
    public static final String LOG_ACTIVITY_OBJECTS = "logActivityObjects";
    public static final String LIST_SCORE_CARDS = "listScoreCards";
    public static final String MARK_RESPONSE_READ = "markResponseRead";

    /**
     * These two are parameter values rather than function names, and they sit among the function
     * names only by position.
     */
    public static final String SCRIPT_VERSION = "android_v3";
    public static final String APPLICATION_ID_PARAM_VALUE = "Mobile";

    public static final String GET_MOBILE_CONFIG = "getMobileConfig";
    public static final String GET_USER_INFO = "getUserInfoFn";

    /**
     * The constant name and its value differ here, so trace calls by searching for
     * "getUpdatedScorecard" rather than for the constant name.
     */
    public static final String MIGRATE_SCORECARD = "getUpdatedScorecard";

    public static final String GET_FILTER_SET_FOR_MODULE = "getFilterSetForModule";
    public static final String SET_FILTER_FOR_MODULE = "setFilterForModule";
    public static final String RESET_FILTER_FOR_MODULE = "resetFilterForModule";
    public static final String GET_FILTER_OPTION_ITEM_CLI = "getFilterOptionItemCli";
    public static final String GET_FILTER_OPTION_ITEMS = "getFilterOptionItems";
    public static final String SET_WATCH_SUBSCRIPTION = "setWatchSubscription";
    public static final String MAP_WATCH = "mapWatch";
    public static final String GET_GLOBAL_NOTIFICATIONS_SETTINGS = "getGlobalNotificationsSettings";
    public static final String ENABLE_GLOABL_NOTIFICATIONS = "enableGloablNotifications";
    public static final String GET_NOTIFICATION_SETTING_GROUPS = "getNotificationSettingGroups";
    public static final String GET_NOTIFICATION_SETTINGS_ALERT_TYPES = "getNotificationSettingsAlertTypes";
    public static final String ENABLE_NOTIFICATIONS_FOR_ALERT_TYPE = "enableNotificationsForAlertType";
    public static final String ADD_NOTIFICATIONS_WATCH = "addNotificationsWatch";
    public static final String REMOVE_NOTIFICATIONS_WATCH = "removeNotificationsWatch";
    public static final String UPDATE_CASE_MANAGEMENT_FORM = "updateCaseManagementForm";
    /**
     * The value uses a lowercase "c" in "Scorecard", unlike the split spelling of the constant
     * name, so the constant name cannot be used to rebuild the text.
     */
    public static final String GET_SCORE_CARD = "getScorecard";
    public static final String GET_NOTIFICATIONS_WATCHES = "getNotificationsWatches";
    public static final String GET_NOTIFICATIONS_SUMMARY = "getNotificationsSummary";
    public static final String ACKNOWLEDGE_NOTIFICATIONS = "acknowledgeNotifications";

    public static final String RESPOND_TO_SM = "respondToSM";
    public static final String GET_ACTIONS = "getActions";
    public static final String REORDER_SCORE_CARDS = "reorderScoreCards";
    public static final String REMOVE_FUTURE_SURVEYS = "removeFutureSurveys";
    public static final String GET_ALERTS_SUMMARY = "getAlertsSummary";
    public static final String GET_CASE_MANAGEMENT_FORM = "getCaseManagementForm";
    public static final String GET_CASE_MANAGEMENT_FIELD_OPTIONS = "getCaseManagementFieldOptions";
    public static final String GET_EMAIL_DATA = "getEmailData";

    public static final String CHECK_FOR_ACTIVITIES = "checkForActivities";


    // the following are fields in the JSON payloads
    public static final String FIELD_SCRIPT_KEY = "scriptKey";
    /**
     * Most payload field names are one- or two-letter strings, so the constant names are the only
     * readable labels for them in this code.
     */
    public static final String FIELD_SCRIPT_VERSION = "sv";
    public static final String FIELD_APP_VERSION = "v";
    public static final String FIELD_OS_VERSION = "ai";
    public static final String FIELD_PLATFORM = "p";
    public static final String FIELD_LANGUAGE = "lc";
    public static final String FIELD_PARAMS = "params";
    public static final String FIELD_ROLE_ID = "roleId";
    public static final String FIELD_SURVEY_ID = "surveyid";
    public static final String FIELD_COMMENT = "comment";
    public static final String FIELD_COMPANY = "company";
    public static final String FIELD_API_KEY = "apikey";
    public static final String FIELD_WORKSPACE = "workspace";

    /**
     * These are the three text values in this set for a fast-auth state. They are lowercase
     * strings, so any comparison against them depends on exact case and spelling.
     */
    public static final String FAST_AUTH_STATE_REQUIRED = "required";
    public static final String FAST_AUTH_STATE_OPTIONAL = "optional";
    public static final String FAST_AUTH_STATE_DISABLED = "disabled";
}

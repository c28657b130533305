/*
 * Holds constant values shared across the app: HTTP status numbers, a cache expiry interval,
 * shared-preferences file and key names, request header names, compile-time logging switches, and
 * string keys and action names. Because this is an interface, every field is implicitly public
 * static final, so any class can read them by qualified name or implement the interface to use
 * them unqualified.
 */
package com.zalbetia.mobile.common;

public interface IConstants {

    static final int HTTP_OK = 200;

    static final int FORBIDDEN_ERROR_CODE = 403;

    static final int AUTHENTICATION_ERROR_CODE = 401;

    static final int STATUS_OK = 0;
    static final int STATUS_SERVICE_UNAVAILABLE = 503;

    /**
     * The arithmetic is 7 days × 24 hours × 3600 seconds × 1000 milliseconds = 604800000, which
     * still fits in an int literal, so the value needs no L suffix before it widens to long.
     */
    public static final long CACHE_EXPIRATION_INTERVAL = 604800000; // cache data will expire if it is not used for 1 week

    public static final String SHARED_PREFERENCES_FILE_NAME = "zalbetiaSharedPreferences";

    public static final String[] SHARED_PREFERENCES_DATA_RETRIEVED_TIMESTAMP_KEYS = new String[] {
            "keyFilterDataRetrievedDatetime",
            "keyScorecardListDataRetrievedDatetime",
            "keyFilterDataRetrievedDatetime",
            "keyDataRetrievedDatetime" };
    public static final int LIST_OPTION_DIR_URI_CODE = 10;
    public static final int LIST_OPTION_ITEM_URI_CODE = 20;
    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final String ACCEPT_HEADER = "Accept";
    public static final String APPLICATION_JSON = "application/json";
    public static final String REFERER_HEADER = "Referer";

    // HTTP basic authentication scheme
    public static final String BASIC = "Basic";
    public static final int PAGING_SPINNER_PAGE_COUNT = 50;

    /**
     * These switches are static final boolean constants, so the compiler can fold any branch
     * guarded by one of them, and a false value can drop that branch from the build entirely.
     */
    public static final boolean RECORD_NETWORK_TRAFFIC = false;
    public static final boolean LOG_PICASSO = false;
    public static final boolean LOG_JSON = true;

    public static final String RESPONSE_DETAILS_PREFIX = "resp-details-";
    public static final String RESPONSE_PENDING_PREFIX = "resp-pending-";

    /**
     * These are plain string keys, and each value has to stay distinct from the others, because
     * two constants sharing one value would read and overwrite the same entry wherever they are
     * used together.
     */
    public static final String KEY_SURVEY = "key_survey";
    public static final String KEY_SCORE = "key_score";
    public static final String KEY_COUNT = "key_count";
    public static final String KEY_START_INDEX = "key_startIndex";
    public static final String KEY_PIN = "keyUserPIN";
    public static final String KEY_ACTION = "key_action";
    public static final String KEY_IS_PROGRESS_SPINNER_VISIBLE = "key_isProgressSpinnerVisible";
    public static final String KEY_IS_DRAFT = "key_isDraft";
    public static final String KEY_SURVEY_ID = "key_surveyId";
    public static final String KEY_CASE_MANAGEMENT_FIELD_ID = "key_caseManagementFieldId";
    public static final String KEY_FIELD_KEY = "key_fieldKey";
    public static final String KEY_MENU_ACTION = "key_menuAction";
    public static final String KEY_DATA_ENTRY_FORM = "key_dataEntryForm";
    public static final String KEY_DATE_TEXT = "key_dateText";
    public static final String KEY_IS_INCLUDE_TIME = "key_isIncludeTime";

    public static final String ACTION_SOCIAL_MEDIA_REPLY = "SOCIAL_MEDIA_REPLY";
    public static final String ACTION_EDIT_FORM = "EDIT_FORM";
    public static final String ACTION_EDIT_FORM_AND_CLOSE_ALERT = "EDIT_FORM_AND_CLOSE_ALERT";
    public static final String ACTION_EDIT_FORM_AND_RESOLVE_ALERT = "EDIT_FORM_AND_RESOLVE_ALERT";

    // Cache names
    public static final String CACHE_LAST_PURGE_TIMESTAMP_KEY = "zalbetiaCacheLastPurgeTimestamp";
    public static final String CASE_MANAGEMENT_FORM_DRAFT_CACHE_KEY_PREFIX = "case-management-form-draft-";
    public static final String FLAVOR_VODAFONE = "vf";
}

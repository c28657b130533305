package com.zalbetia.mobile.common;

/* API Status codes */
public interface IApiStatusCodes {
    /* Operation completed successfully - no errors */
    public static final int API_STATUS_OK = 0;
    /* Internal error - typically an invalid XML produced by the server */
    public static final int API_STATUS_INTERNAL_ERROR = 1;
    /* Missing or invalid access code */
    public static final int API_STATUS_INVALID_ACCESS_CODE = 2;
    /* Unable to authorize access to the parts of the XML document */
    public static final int API_STATUS_AUTHORIZATION_ERROR = 3;
    /* Incorret login name of password */
    public static final int API_STATUS_INVALID_CREDENTIALS = 4;
    /* Invalid or missing consumer key */
    public static final int API_STATUS_INVALID_CONSUMER = 5;
    /* Unable to parse returne from script execution in client */
    public static final int API_STATUS_PARSE_ERROR = 6;
    /* Contained script throws a runtime error */
    public static final int API_STATUS_EXECUTION_ERROR = 7;
    /* Invalid or missing session ID */
    public static final int API_STATUS_INVALID_SESSION = 8;
    /* Not currently logged in */
    public static final int API_STATUS_LOGOUT_OK = 9;
    /* Script exceeds maximum run time */
    public static final int API_STATUS_EXECUTION_TIMEOUT = 10;
    /* Unable to save a script into an unreserved portion of the script table */
    public static final int API_STATUS_SANDBOXING_ERROR = 11;
    /* One or more scripts is missing or invalid */
    public static final int API_STATUS_MISSED_SCRIPT = 12;
    /* Invalid parameter(s) passed to API */
    public static final int API_STATUS_INVALID_PARAMETERS = 13;
    /* Unsupported API version */
    public static final int API_STATUS_UNSUPPORTED_API_VERSION = 14;
    /* Unsupported operation for transaction type */
    public static final int API_STATUS_INVALID_OPERATION = 15;
    /**
     * Codes 0 to 16 are consecutive. Codes are compared as plain ints, so each value must stay
     * unique across this range and the 600 range below.
     */
    public static final int API_STATUS_UNSUPPORTED_APPLICATION_VERSION = 16;

    /* Mobile-specific codes */
    public static final int API_STATUS_INACTIVE_ACCOUNT = 600;
    public static final int API_STATUS_ACCOUNT_BLOCKED = 601;
    public static final int API_STATUS_LOGIN_REQUIRED = 602;
}

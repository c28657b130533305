/*
 * Maps snackbar error message resource ids to the label strings used for analytics. Several
 * message ids share one label, such as both unavailable-service messages mapping to
 * "unavailable_service".
 */
package com.zalbetia.mobile.common;

import android.support.annotation.StringRes;

import com.google.common.collect.ImmutableMap;
import com.zalbetia.mobile.R;

import java.util.Map;

public class Errors {
    /**
     * ImmutableMap's builder throws on a repeated key, so listing the same resource id twice fails
     * when the class initializes.
     */
    private static Map<Integer, String> analyticsLabels = ImmutableMap.<Integer,String>builder()
        .put(R.string.SNACKBAR_UNSUPPORTED_SERVER_API_VERSION, "unsupported_zalbetia_api_version")
        .put(R.string.SNACKBAR_UNSUPPORTED_SERVER_VERSION, "unsupported_zalbetia_version")
        .put(R.string.SNACKBAR_INVALID_ACCESS_CODE, "invalid_access_code")
        .put(R.string.SNACKBAR_AUTHORIZATION_ERROR, "authorization_error")
        .put(R.string.SNACKBAR_UNREACHABLE_NETWORK, "unreachable_network")
        .put(R.string.SNACKBAR_INVALID_ACCESS_CODE_FORMAT, "invalid_access_code_format")
        .put(R.string.SNACKBAR_UNAVAILABLE_SERVICE, "unavailable_service")
        .put(R.string.SNACKBAR_INACTIVE_ACCOUNT, "inactive_account")
        .put(R.string.SNACKBAR_BLOCKED_ACCOUNT, "blocked_account")
        .put(R.string.SNACKBAR_EXPIRED_ACCESS_CODE, "expired_access_code")
        .put(R.string.SNACKBAR_INVLALID_COMPANY_ID, "invlalid_company_id")
        .put(R.string.SNACKBAR_INVALID_CONSUMER, "invalid_consumer")
        .put(R.string.SNACKBAR_INVALID_CREDENTIALS, "invalid_credentials")
        .put(R.string.err_server_unavailable, "unavailable_service")
        .put(R.string.err_URL_unavailable, "unreachable_network")
        .put(R.string.SNACKBAR_UNREACHABLE_SERVER, "unreachable_server")
        .put(R.string.SNACKBAR_NOT_FOUND_COMPANY, "not_found_company")
        .build();


    /**
     * Returns null for any message id not listed above, so callers must handle messages without a
     * label.
     */
    public static String getAnalyticsLabelForError(final @StringRes int snackbarMessageId) {
        return analyticsLabels.get(snackbarMessageId);
    }
}

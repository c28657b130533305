package com.zalbetia.mobile.support.mapi;

import android.content.Context;

import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mobile.R;

/**
 * Localized, user-facing texts for MAPI error codes.
 */
public final class MapiErrorMessages {

    private MapiErrorMessages() {
        // no instances
    }

    /**
     * Returns the localized message for the given error code, the generic error text when there is
     * no specific text for it, or null without a context.
     */
    public static String getErrorMessage(Context context, ApiErrorCode errorCode) {
        int resId = getErrorMessageId(errorCode);
        return context == null ? null : context.getString(resId == 0 ? R.string.error_generic : resId);
    }

    private static int getErrorMessageId(ApiErrorCode errorCode) {
        if (errorCode == null) {
            return 0;
        }
        switch (errorCode) {
            case NETWORK_ERROR:
                return R.string.default_server_error;
            case SERVICE_NOT_AVAILABLE:
                return R.string.service_unavailable;
            case UNSUPPORTED_API_VERSION:
            case UNSUPPORTED_APPLICATION_VERSION:
                return R.string.version_not_supported;
            case AUTHORIZATION_ERROR:
            case INVALID_CREDENTIALS:
            case INVALID_SESSION:
            case INACTIVE_ACCOUNT:
            case LOGIN_REQUIRED:
            case SESSION_NO_INITIALIZED:
                return R.string.authentication_error;
            default:
                return 0;
        }
    }
}

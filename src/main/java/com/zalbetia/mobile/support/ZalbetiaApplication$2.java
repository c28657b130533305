package com.zalbetia.mobile.support;

import android.content.Context;

import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mobile.common.LocaleUtils;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession;

/**
 * Receives the outcome of sending a language to the server. Success records it as accepted.
 * Failure resets the app locale.
 */
class ZalbetiaApplication$2 implements ExpressSession.ExpressLoginListener {
    final ZalbetiaApplication application;
    final String language;
    final Context context;

    /**
     * saveLanguageTag also updates the application's in-memory languageTag.
     */
    @Override public void onSuccess() {
        application.saveLanguageTag(VersionDependentUtils.getInstance().
                getSharedPreferences(ZalbetiaApplication.getAppContext(), "zalbetiaSharedPreferences"), language);
        MLog.d("Configuration changed successfully");
    }

    @Override public void onError(ApiErrorCode code, String message) {
        // Reads application.languageTag when the callback runs, not the language that was sent.
        LocaleUtils.updateApplicationLanguage(context, application.languageTag); // Fall back to the previously stored language
        MLog.w("Error occurred during configuration change. [%s - %s]", code, message);
    }

    ZalbetiaApplication$2(ZalbetiaApplication app, String language, Context context) {
        application = app;
        this.language = language;
        this.context = context;
    }
}

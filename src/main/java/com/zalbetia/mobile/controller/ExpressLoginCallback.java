/*
 * Receives the result of the express login that CompanyInfoHandler starts, and reaches
 * LoginController through that handler's controller field. Success and failure both hide the
 * progress indicator. On failure the error is only logged, with its code, the local message and
 * the message looked up for that code, and no error is shown on the screen.
 */
package com.zalbetia.mobile.controller;

import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.mapi.MapiErrorMessages;

class ExpressLoginCallback implements ExpressSession.ExpressLoginListener {

    final CompanyInfoHandler outer;

    ExpressLoginCallback(CompanyInfoHandler aThis) {
        outer = aThis;
    }

    @Override
    public void onSuccess() {
        outer.controller.hideProgress();
    }

    @Override
    public void onError(ApiErrorCode errorCode, String localMessage) {
        outer.controller.hideProgress();
        // Log errors...
        MLog.d("errorCode = %s, localMessage = %s, errorMessage = %s",
                errorCode,
                localMessage,
                MapiErrorMessages.getErrorMessage(outer.controller.context, errorCode));
    }
}

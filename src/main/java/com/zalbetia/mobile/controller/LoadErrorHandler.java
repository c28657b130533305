/*
 * Final error consumer for the zipped user-info and mobile-config load in
 * LoginController.fetchUserInfoAndMobileConfig. Any throwable is logged, wrapped as a
 * NETWORK_ERROR MapiException with the throwable as cause, and passed to ExpressSession for
 * logging and display. The controller field is stored but never read here.
 */
package com.zalbetia.mobile.controller;

import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import rx.functions.Action1;

class LoadErrorHandler implements Action1<Throwable> {

    final LoginController controller;

    LoadErrorHandler(LoginController controller) {
        this.controller = controller;
    }

    @Override
    public void call(Throwable throwable) {
        handleError(throwable);
    }

    public void handleError(Throwable safteyNet) {
        MLog.d(safteyNet, "NETLOG getUserInfoAndMobileConfig.onError");
        // Every failure maps to NETWORK_ERROR whatever its real type; the original throwable
        // survives only as the cause.
        ApiErrorCode errorCode = ApiErrorCode.NETWORK_ERROR;
        MapiException exception = errorCode
                .createException("Error authenticating into server", safteyNet);
        ExpressSession.logAndShowError(exception, "Error retrieving information from server", true);
    }
}

/*
 * Handles the company-info lookup that LoginController.login() subscribes to. When the error code
 * is 0 it cuts the returned URL down to its base and starts an express login with the controller's
 * company id and checkbox flag. ExpressLoginCallback receives the outcome of that login and holds
 * this handler to reach the controller. A 503 code, any other non-zero code, or a malformed URL
 * hides the progress indicator and shows an error on the company field.
 */
package com.zalbetia.mobile.controller;

import android.content.Context;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.api.CompanyInfoRestApi;
import com.zalbetia.mobile.database.LoginEventTracker;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.functions.Action1;

class CompanyInfoHandler implements Action1<CompanyInfoRestApi.CompanyInfoResult> {

    final LoginController controller;
    final Context context;

    CompanyInfoHandler(LoginController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    public void call(CompanyInfoRestApi.CompanyInfoResult companyInfoResult) {
        handleCompanyInfo(companyInfoResult);
    }

    public void handleCompanyInfo(CompanyInfoRestApi.CompanyInfoResult companyInfoResult) {
        if (companyInfoResult.errorCode == 0) {
            String url = null;
            ExpressSession mapiSession =
                    ExpressSession.Provider.getInstance(controller.context);
            ExpressSession.ExpressLoginListener callback =
                    new ExpressLoginCallback(this);
            try {
                // Progress is hidden before login starts, and ExpressLoginCallback hides it again
                // on either outcome.
                controller.hideProgress();
                URL urlObj = new URL(companyInfoResult.url);
                url = urlObj.getProtocol() + "://" + urlObj.getAuthority() + "/";
                mapiSession.login(context, controller.getCompanyId(), callback, url, controller.isLoginCheckboxChecked());
                // Recorded once login() returns; it is skipped only when URL parsing throws.
                LoginEventTracker.trackNewSession();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                controller.showError(LoginController.RequiredFieldIsMissingEvent.COMPANY_ID,
                        R.string.err_URL_unavailable, "loginCompany");
            }
        } else if (HttpURLConnection.HTTP_UNAVAILABLE == companyInfoResult.errorCode) {
            // 503 is the only non-zero code with its own message.
            controller.hideProgress();
            controller.showError(LoginController.RequiredFieldIsMissingEvent.COMPANY_ID,
                    R.string.err_server_unavailable, "loginCompany");
        } else {
            // Any other non-zero code is reported as an unavailable URL.
            controller.hideProgress();
            controller.showError(LoginController.RequiredFieldIsMissingEvent.COMPANY_ID,
                    R.string.err_URL_unavailable, "loginCompany");
        }
    }
}

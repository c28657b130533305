/*
 * Declares the user-scoped subcomponent, which adds UserModule's bindings (the user's UserInfo and
 * a ShareFeedbackController) to its graph. Its other provision methods, such as the Context,
 * OkHttpClient and the REST API types, are not bound by UserModule, so they must come from the
 * parent graph or from injectable constructors. The two inject methods fill the members of the GCM
 * receiver and listener service after those objects exist. The UserInfo is fixed in UserModule
 * when the component is built, so serving a different user needs a new component.
 */
package com.zalbetia.mobile.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;
import com.zalbetia.mobile.api.IShareFeedbackRestApi;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.controller.ShareFeedbackController;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.model.IResponseList;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.notifications.GCMReceiver;
import com.zalbetia.mobile.support.notificationsV2.ZalbetiaGCMListenerService;

import dagger.Subcomponent;

import okhttp3.OkHttpClient;

@UserScope
@Subcomponent(modules = {
        UserModule.class
})

public interface UserComponent {
    // A provision method, like each of the methods above the inject methods. A call returns the
    // graph's binding for the type, which is shared only if that binding is scoped.
    ZalbetiaApplication getApplication();
    Context getContext();
    SharedPreferences getSharedPreferences();
    ExpressSession getExpressSession();

    UserInfo getUserInfo();
    ShareFeedbackController getShareFeedbackController();
    LoginController getLoginController();
    CaseEditorController getCaseEditorController();

    Gson getGson();
    OkHttpClient getOkHttpClient();
    AppForegroundStateProvider getAppForegroundStateProvider();
    RestApiModule.RestApiFactory getRestApiProvider();
    IZalbetiaRestApi getZalbetiaRestApi();
    IZalbetiaRestApiAdapter getZalbetiaRestService();
    IShareFeedbackRestApi getShareFeedbackRestApi();

    CaseManagementFormClient getCaseManagementFormClient();
    ISessionProvider getISessionProvider();
    IUserInfoProvider getIUserInfoProvider();
    IToaster getIToaster();
    ISessionHelper getISessionHelper();
    IResourceProvider getIResourceProvider();
    INavigationHelper getINavigationHelper();
    IPinStore getIPinStore();
    IResponseList getIResponseList();
    IAndroidUtil getIAndroidUtil();

    // Fills the injectable members of an existing receiver. It has to run before the receiver uses
    // any of those members.
    void inject(GCMReceiver gcmReceiver);
    void inject(ZalbetiaGCMListenerService gcmListenerService);
}

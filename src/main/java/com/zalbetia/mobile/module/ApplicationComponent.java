/*
 * Each getter and inject method is an entry point of the graph. Dagger checks at build time that
 * every type named here has a binding in the three modules or an @Inject constructor. The
 * @Singleton scope lets bindings with that scope be created once per component instance.
 */
package com.zalbetia.mobile.module;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.activity.LoginActivity;
import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;
import com.zalbetia.mobile.api.IShareFeedbackRestApi;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.common.ResourceProvider;
import com.zalbetia.mobile.common.Toaster;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.fragment.LoginFragment;
import com.zalbetia.mobile.model.IResponseList;
import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.service.GetMobileConfigService;
import com.zalbetia.mobile.service.PingServerService;
import com.zalbetia.mobile.service.ShareFeedbackExecutorService;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity$SocialMediaResponseFragment;
import okhttp3.OkHttpClient;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Application-wide component: hands out the singletons of the application, network and REST
 * modules, injects the objects Android creates, and opens a user component for the logged-in
 * user. Built through DaggerApplicationComponent.builder().
 */
@Singleton
@Component(modules = {ApplicationModule.class, NetworkModule.class, RestApiModule.class})
public interface ApplicationComponent {
    // A getter returns whatever the graph binds for its type; a @Singleton-scoped binding returns
    // the same object on each call to the same component.
    ZalbetiaApplication getApplication();
    Context getContext();
    Gson getGson();
    IAndroidUtil getIAndroidUtil();
    IPinStore getIPinStore();
    AppForegroundStateProvider getAppForegroundStateProvider();
    ExpressSession getExpressSession();
    LoginController getLoginController();
    CaseEditorController getCaseEditorController();
    CaseManagementFormClient getCaseManagementFormClient();
    SharedPreferences getSharedPreferences();
    IResponseList getIResponseList();
    INavigationHelper getINavigationHelper();
    IResourceProvider getIResourceProvider();
    ISessionHelper getISessionHelper();
    ISessionProvider getISessionProvider();
    IToaster getIToaster();
    IUserInfoProvider getIUserInfoProvider();
    RestApiModule.RestApiFactory getRestApiProvider();
    IShareFeedbackRestApi getShareFeedbackRestApi();
    IZalbetiaRestApiAdapter getZalbetiaRestService();
    IZalbetiaRestApi getZalbetiaRestApi();
    OkHttpClient getOkHttpClient();

    // Fills the @Inject members of an existing instance instead of constructing one.
    void inject(GetMobileConfigService target);
    // An inject method fills only the members declared on the exact type it names; a subclass
    // passed in gets just that type's fields.
    void inject(LoginActivity target);
    void inject(LoginFragment target);
    void inject(ZalbetiaApplication target);
    void inject(PingServerService target);
    void inject(ShareFeedbackExecutorService target);
    void inject(SocialMediaResponseActivity$SocialMediaResponseFragment target);

    // Each call creates a new subcomponent that sees this component's bindings plus the given user
    // module's. Each resulting UserComponent holds its own instances of its own scoped bindings.
    UserComponent plus(UserModule module);
}

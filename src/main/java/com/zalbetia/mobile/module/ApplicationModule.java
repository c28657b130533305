/*
 * Supplies the app-wide objects of the dependency graph, and nearly all of them are built from the
 * one ZalbetiaApplication handed to the constructor. The singleton bindings chain together.
 * SharedPreferences feeds the PIN store, the response list and the login controller. The user-info
 * and session providers feed the session helper, which in turn feeds the login controller. Within
 * one component, one instance of each is shared along that chain. Interface bindings such as
 * INavigationHelper take their concrete class from the graph and re-expose it unchanged.
 */
package com.zalbetia.mobile.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.common.NavigationHelper;
import com.zalbetia.mobile.common.ResourceProvider;
import com.zalbetia.mobile.common.SessionHelper;
import com.zalbetia.mobile.common.Toaster;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.database.PinStore;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.IResponseList;
import com.zalbetia.mobile.model.ResponseList;
import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.model.provider.SessionProvider;
import com.zalbetia.mobile.model.provider.UserInfoProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides application-scoped dependencies backed by the application instance.
 */
@Module()
public class ApplicationModule implements IConstants {
    /**
     * The same object is returned as ZalbetiaApplication and as Context, and most singletons below
     * are built with it, so all of them hold the application context rather than an activity.
     */
    private final ZalbetiaApplication application;

    /**
     * The application must be set before any provide method runs, because every method reads this
     * field. The constructor itself does not check it for null.
     */
    public ApplicationModule(ZalbetiaApplication application) {
        MLog.d("DI AndroidModule(Application application)");
        this.application = application;
    }

    @Provides @Singleton
    public ZalbetiaApplication provideApplication() {
        MLog.d("DI provideApplication");
        return application;
    }

    @Provides @Singleton
    public Context provideApplicationContext() {
        MLog.d("DI provideApplicationContext");
        return application;
    }

    /**
     * serializeSpecialFloatingPointValues lets Gson write NaN and Infinity. Without it,
     * serializing a field holding Double.NaN throws IllegalArgumentException instead of writing
     * NaN.
     */
    @Provides @Singleton
    public Gson provideGson() {
        MLog.d("DI provideGson");
        return new GsonBuilder().serializeSpecialFloatingPointValues().create();
    }

    @Provides @Singleton
    public IAndroidUtil provideIAndroidUtil() {
        return new AndroidUtil(application);
    }

    /**
     * The application parameter resolves through provideApplication, so it is the same object as
     * the field. The SharedPreferences argument is the singleton from provideSharedPreferences,
     * which ResponseList and LoginController also use.
     */
    @Provides @Singleton
    public IPinStore provideIPinStore(ZalbetiaApplication application, SharedPreferences sharedPreferences) {
        return new PinStore(application, sharedPreferences);
    }

    @Provides @Singleton
    public AppForegroundStateProvider provideAppInForegroundStateProvider() {
        return application.getAppInForegroundStateProvider();
    }

    /**
     * IUserInfoProvider reaches both this controller and, through ISessionHelper, the session
     * helper. Because both are singletons, they share one user-info instance.
     */
    @Provides @Singleton
    public LoginController provideLoginController(IUserInfoProvider userInfoProvider,
            SharedPreferences sharedPreferences, ISessionHelper sessionHelper) {
        MLog.d("DI provideLoginController");
        return new LoginController(application, userInfoProvider, sharedPreferences, sessionHelper);
    }

    @Provides @Singleton
    public CaseEditorController provideCaseEditorController(CaseManagementFormClient caseManagementFormClient) {
        MLog.d("DI provideCaseEditorController");
        return new CaseEditorController(application, caseManagementFormClient);
    }

    @Provides @Singleton
    public CaseManagementFormClient provideCaseManagementFormClient() {
        MLog.d("DI provideCaseManagementFormClient");
        return new CaseManagementFormClient(application);
    }

    /**
     * Every consumer of SharedPreferences in this module reads the store named here. Renaming it
     * would point all of them at whatever store VersionDependentUtils opens for the new name.
     */
    @Provides @Singleton
    public SharedPreferences provideSharedPreferences() {
        MLog.d("DI provideSharedPreferences");
        return VersionDependentUtils.getInstance().getSharedPreferences(
                application, "zalbetiaSharedPreferences");
    }

    @Provides @Singleton
    public IResponseList provideIResponseList(SharedPreferences sharedPreferences) {
        MLog.d("DI provideIResponseList");
        return new ResponseList(application, sharedPreferences);
    }

    /**
     * Exposes the concrete NavigationHelper from the graph under its interface. The method adds
     * nothing, so the behaviour lives entirely in NavigationHelper, and the same holds for the
     * resource provider and toaster bindings below.
     */
    @Provides @Singleton
    public INavigationHelper provideINavigationHelper(NavigationHelper navigationHelper) {
        MLog.d("DI provideINavigationHelper");
        return navigationHelper;
    }

    @Provides @Singleton
    public IResourceProvider provideIResourceProvider(ResourceProvider resourceProvider) {
        MLog.d("DI provideIResourceProvider");
        return resourceProvider;
    }

    @Provides @Singleton
    public IToaster provideIToaster(Toaster toaster) {
        MLog.d("DI provideIToaster");
        return toaster;
    }

    @Provides @Singleton
    IUserInfoProvider provideIUserInfoProvider() {
        MLog.d("DI provideIUserInfoProvider");
        return new UserInfoProvider(application);
    }

    @Provides @Singleton
    ISessionProvider provideISessionProvider() {
        MLog.d("DI provideISessionProvider");
        return new SessionProvider(application);
    }

    /**
     * Takes both providers from the graph rather than creating its own, so this helper and the
     * login controller share the user-info singleton.
     */
    @Provides @Singleton
    ISessionHelper provideISessionHelper(ISessionProvider sessionProvider,
            IUserInfoProvider userInfoProvider) {
        MLog.d("DI provideISessionHelper");
        return new SessionHelper(application, sessionProvider, userInfoProvider);
    }

    @Provides
    ExpressSession provideExpressSession() {
        MLog.d("DI provideExpressSession");
        return ExpressSession.Provider.getInstance(application);

    }
}

/*
 * Application subclass that wires up app-wide services at startup and keeps process-wide state.
 * onCreate works in a fixed order: the static context, logging, the database store, then the
 * Dagger graph, which fills the session helper and the user info provider. After that come the
 * loggers that need injected objects, bus registration, image loading, background services,
 * monitoring and a language sync. The user-scoped component is rebuilt from bus events when the
 * user changes or logs out. While logged in, the language sync pushes the device language to the
 * server and records the tag the server accepted in shared preferences.
 */
package com.zalbetia.mobile.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.AndroidRuntimeException;
import android.webkit.WebView;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.crashlytics.android.Crashlytics;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.android.content.ZalbetiaContentProvider;
import com.zalbetia.mobile.analytics.ActivityLogger;
import com.zalbetia.mobile.common.GsonUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.LocaleUtils;
import com.zalbetia.mobile.database.BaseDao;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.log.logger.AndroidLogger;
import com.zalbetia.mobile.log.logger.AppDynamicsLogger;
import com.zalbetia.mobile.log.logger.CollectionLogger;
import com.zalbetia.mobile.log.logger.CrashlyticsLogger;
import com.zalbetia.mobile.log.logger.HealthCheckLogger;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.module.ApplicationComponent;
import com.zalbetia.mobile.module.ApplicationModule;
import com.zalbetia.mobile.module.DaggerApplicationComponent;
import com.zalbetia.mobile.module.NetworkModule;
import com.zalbetia.mobile.module.RestApiModule;
import com.zalbetia.mobile.module.UserComponent;
import com.zalbetia.mobile.module.UserModule;
import com.zalbetia.mobile.presenter.FpPinPresenter;
import com.zalbetia.mobile.service.GetMobileConfigService;
import com.zalbetia.mobile.service.PingServerService;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.zalbetia.mapi.api.error.ApiErrorCode;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

import okhttp3.OkHttpClient;

public class ZalbetiaApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, IConstants {


    /**
     * Static so that any code can reach the application context; it stays null until onCreate sets
     * it.
     */
    static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Holds only the resumed activity: set in onActivityResumed and cleared in onActivityPaused,
     * so it is null while the app is in the background or between two activities.
     */
    private static Activity currentActivity = null;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /** tracks whether the app is in the foreground */
    private AppForegroundStateProvider appForegroundStateProvider;

    private Store store;

    private UserInfo userInfo;

    private Uri playStoreUri;

    private ActivityLogger activityLogger;

    private PerformanceTracker performanceTracker;

    /**
     * The current device language tag; LanguageUpdateListener reads it directly, which is why it
     * is package-visible.
     */
    String languageTag;

    private ApplicationComponent daggerApplicationComponent;

    /**
     * Filled by daggerApplicationComponent.inject in initDependencyGraph, and null before that
     * call.
     */
    @Inject ISessionHelper mSessionHelper;
    @Inject IUserInfoProvider mUserInfoProvider;

    private UserComponent userComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        appForegroundStateProvider = new AppForegroundStateProvider(this);
        registerActivityLifecycleCallbacks(this);
        // Set before FpPinPresenter.reset below, which reaches the context through
        // getAppContext().
        appContext = getApplicationContext();
        performanceTracker = new PerformanceTracker();
        FpPinPresenter.reset(VersionDependentUtils.getInstance()
                .getSharedPreferences(ZalbetiaApplication.getAppContext(), "zalbetiaSharedPreferences"));

        // Runs ahead of the remaining setup, so later steps already log through the configured
        // loggers.
        configureLogging();

        // create the database
        store = Store.Provider.getInstance(this);
        // cache the playStoreUri
        playStoreUri = Uri.parse("market://details?id=" + appContext.getPackageName());

        // Must run before the bus registration below and before syncLanguage, which calls the
        // injected mSessionHelper.
        initDependencyGraph();
        // add the loggers that need dependencies
        addLoggers();

        // Registered only once the graph exists, because onUserInfo and onLogout call
        // getDaggerApplicationComponent().plus, which would fail on a null component.
        BusProvider.INSTANCE.getBus().register(this);
        initPicasso();
        PingServerService.initialize();
        ZalbetiaContentProvider.initialize(appContext);
        BaseDao.initialize(appContext);
        GetMobileConfigService.start(this);

        // Initialize AppDynamics monitoring
        initAppDynamics();

        // Save the current language tag and keep a copy up to date
        languageTag = LocaleUtils.toLanguageTag(LocaleUtils.getApplicationLocale());
        // Compares the tag just read with the last one the server accepted.
        syncLanguage();
    }

    private void initAppDynamics() {
            MLog.d("Initializing AppDynamics Release");
            Instrumentation.start("YOUR_APPDYNAMICS_APP_KEY", getApplicationContext());

    }

    /**
     * Enable the Android Multi-Dex Support
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load when startup
        // code first uses them.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        // The platform calls onTerminate only in emulated processes, so on devices the store is
        // not closed here.
        MLog.d("DBLOG onTerminate");
        // close the database
        store.close();

        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private void configureLogging() {

        // isDebug is true only when this literal ends with -DEV. As written it does not, so the
        // Crashlytics branch runs and no AndroidLogger is added.
        boolean isDebug = "2.17.25".endsWith("-DEV");
        GsonUtil.setIsLogJson(isDebug);

        /*
         * The logger is the multiplexing logger returned by MLog.getLogger; add the
         * Android logger for dev builds and Crashlytics otherwise.
         */
        if (!(MLog.getLogger() instanceof CollectionLogger)) {
            // Stops app start if MLog's logger cannot hold child loggers.
            throw new IllegalArgumentException("The logger must be a collection logger");
        }
        final CollectionLogger logger = (CollectionLogger) MLog.getLogger();

        if (isDebug) {
            logger.addLogger(new AndroidLogger("AndroidLogger", 10));
        }

        if (!isDebug) {
            // Fabric has to be initialized with Crashlytics before Crashlytics.getInstance returns
            // the kit that the logger wraps.
            Fabric.with(this, new Crashlytics());
            Crashlytics crashlytics = Crashlytics.getInstance();
            logger.addLogger(new CrashlyticsLogger("crashlytics", 20, crashlytics));
        }

    }

    /**
     * Add any loggers that need dependencies
     */
    private void addLoggers() {

        //noinspection ConstantConditions
        boolean isDebug = "2.17.25".endsWith("-DEV");

        if (!(MLog.getLogger() instanceof CollectionLogger)) {
            throw new IllegalArgumentException("The logger must be a collection logger");
        }
        CollectionLogger logger = (CollectionLogger) MLog.getLogger();

        //Add the AppDynamics Logger
        logger.addLogger(new AppDynamicsLogger("ad", 20));

        // add a logger that uses the HealthCheck library to log messages
        Context context = getApplicationContext();
        // ActivityLogger is created here, so getActivityLogger returns null until onCreate reaches
        // addLoggers.
        activityLogger = ActivityLogger.getInstance(context);
        ExpressSession.Provider.getInstance(context);
        logger.addLogger(new HealthCheckLogger("hc", 20, activityLogger));

        // setWebContentsDebuggingEnabled exists only from API 19 (KitKat) onward.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            try {
                // Support remote debugging of WebView content
                boolean usingDevelopmentSDK = ((getApplicationInfo() != null) && (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)));
                // Debugging is enabled only when the installed package carries the debuggable
                // flag.
                WebView.setWebContentsDebuggingEnabled(usingDevelopmentSDK);
            } catch (AndroidRuntimeException e) {
                // WebView is not available
            }
        }
    }

    /**
     * Gets the default Store instance for this application
     *
     * @return this application's database storage
     */
    public Store getStore() {
        return store;
    }

    public ISessionHelper getSessionHelper() {
        return mSessionHelper;
    }

    public IUserInfoProvider getUserInfoProvider() {
        return mUserInfoProvider;
    }

    /**
     * Get the Play Store url for this app's package
     * Use to launch a browser or intent at the app's Google Play Store page
     */
    public Uri getPlayStoreUri() {
        return playStoreUri;
    }


    public AppForegroundStateProvider getAppInForegroundStateProvider() {
        return appForegroundStateProvider;
    }

    /**
     * Customise the Picasso Image loading library
     */
    private void initPicasso() {

        // Customise the Picasso Image loading library
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(new OkHttpClient()))
                .loggingEnabled(false)
                .listener(new PicassoErrorListener(this))
                .build();
        // This is a one-shot method call.
        Picasso.setSingletonInstance(picasso);
    }

    public ApplicationComponent getDaggerApplicationComponent() {
        return daggerApplicationComponent;
    }

    public UserComponent getUserComponent() {
        return userComponent;
    }

    private void createUserComponent(UserInfo user) {
        // Each call builds a new user subcomponent from the application component and replaces the
        // previous one; code that kept the old component still sees the old user.
        userComponent = getDaggerApplicationComponent().plus(new UserModule(user));
    }

    /**
     * Initialize the Dependency Graph
     */
    private void initDependencyGraph() {
        MLog.d("DI initializeDependencyGraph");
        daggerApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .networkModule(new NetworkModule())
                .restApiModule(new RestApiModule())
                .build();
        daggerApplicationComponent.inject(this);
        // Reads the user info provider that inject has just filled, so it must follow inject.
        createUserComponent(mUserInfoProvider.getUserInfo());
    }

    @Subscribe
    public void onUserInfo(UserInfo userInfo) {
        // Logs whether the new user info is the same object as the previous one or equal to it;
        // the component is rebuilt in either case.
        MLog.d("DI onUserInfo isEqual = %b", this.userInfo == userInfo || (this.userInfo != null && this.userInfo.equals(userInfo)));
        this.userInfo = userInfo;
        createUserComponent(userInfo);
    }

    @Subscribe
    public void onLogout(ExpressSession.LogoutEvent logoutEvent) {
        // Logout rebuilds the user component around UserInfo.EMPTY.
        createUserComponent(UserInfo.EMPTY);
    }

    /**
     * Getter for the object that reports usages
     */
    public ActivityLogger getActivityLogger() {
        return activityLogger;
    }

    public PerformanceTracker getPerformanceTracker() {
        return performanceTracker;
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the locale after a configuration change and syncs again, so a language switch
        // made while logged in reaches the server.
        languageTag = LocaleUtils.toLanguageTag(LocaleUtils.getApplicationLocale());
        syncLanguage();
    }

    final void saveLanguageTag(final SharedPreferences sharedPreferences, final String languageTag) {
        this.languageTag = languageTag;
        // apply writes asynchronously; LanguageTag is the same key that syncLanguage reads as the
        // server's language.
        sharedPreferences.edit().putString("LanguageTag", languageTag).apply();
    }

    private void updateServerLanguage(final String languageTag) {
        // Any exception while starting the update is logged and swallowed, so onCreate and
        // configuration changes carry on.
        try {
            final Context context = this.getApplicationContext();
            ExpressSession.Provider.getInstance(context).updateLanguage(new LanguageUpdateListener(this, languageTag, context));
        } catch (Exception e) {
            MLog.w(e, "Error occurred when updating configuration");
        }
    }

    private void syncLanguage() {
        if (mSessionHelper.isLoggedIn()) { // Prevent logging language changes made prior to login time
            final String clientLanguage  = languageTag;
            final String serverLanguage  = VersionDependentUtils.getInstance().getSharedPreferences(ZalbetiaApplication.getAppContext(), "zalbetiaSharedPreferences").
                                                    getString("LanguageTag", null);
            // For example, a stored "en-US" with a current "fr-FR" calls
            // updateServerLanguage("fr-FR"); after success the stored tag becomes "fr-FR", and
            // later syncs skip the call. A null stored tag, as before the first success, always
            // triggers an update.
            if (null == serverLanguage || !serverLanguage.equals(clientLanguage)) {
                updateServerLanguage(clientLanguage);
            }
        }
    }

    /** Logs images that Picasso failed to load. */
    static class PicassoErrorListener implements Picasso.Listener
    {

        final ZalbetiaApplication application;

        PicassoErrorListener(ZalbetiaApplication application)
        {
            this.application = application;
        }

        @Override
        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception)
        {
            // Only the exception is logged; the picasso instance and the failed uri are ignored.
            MLog.e(exception, "Picasso exception");
        }
    }

    /**
     * Callback for the server language update started by updateServerLanguage.
     */
    static class LanguageUpdateListener implements ExpressSession.ExpressLoginListener {
        final ZalbetiaApplication application;
        final String language;
        final Context context;

        @Override public void onSuccess() {
            // Stores the accepted tag through saveLanguageTag, which also updates
            // application.languageTag, so the next sync finds matching values.
            application.saveLanguageTag(VersionDependentUtils.getInstance().
                    getSharedPreferences(ZalbetiaApplication.getAppContext(), "zalbetiaSharedPreferences"), language);
            MLog.d("Configuration changed successfully");
        }

        @Override public void onError(ApiErrorCode code, String message) {
            LocaleUtils.updateApplicationLanguage(context, application.languageTag); // Fall back to the previously stored language
            MLog.w("Error occurred during configuration change. [%s - %s]", code, message);
        }

        LanguageUpdateListener(ZalbetiaApplication app, String language, Context context) {
            application = app;
            this.language = language;
            this.context = context;
        }
    }
}

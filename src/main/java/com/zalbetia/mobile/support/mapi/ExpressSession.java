package com.zalbetia.mobile.support.mapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.common.annotations.VisibleForTesting;
import com.zalbetia.common.Strings;
import com.zalbetia.mapi.api.Mapi;
import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.support.ApiSession;
import com.zalbetia.mapi.support.SessionChangeListener;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.ApiUtil;
import com.zalbetia.mobile.common.BusUtil;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.LocaleUtils;
import com.zalbetia.mobile.common.NetworkUtil;
import com.zalbetia.mobile.content.filters.FiltersClient;
import com.zalbetia.mobile.database.LoginEventTracker;
import com.zalbetia.mobile.dto.MobileConfigExpressResponseDto;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.squareup.otto.Subscribe;

import hugo.weaving.DebugLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.LanguageChangeTask;
import unnamed.MapiLoginTask;

/**
 * An utility class that wraps com.zalbetia.mapi.api.Mapi to:
 * <ul>
 *    <li> Get credentials from our session, and setup session with Mapi
 *    <li> Provide executeOnExpress method that takes care of common things like logging and
 *         error handling
 *    <li> Deal with MapiExceptions that are reported by the server (currently showing them to the
 *         user)
 * </ul>
 */
public class ExpressSession implements SessionChangeListener, IConstants {

    /**
     * API errors that should not be reported to session clients.
     */
    public static Set<ApiErrorCode> NATIVE_HANDLED_ERRORS = EnumSet.of(ApiErrorCode.UNSUPPORTED_API_VERSION,
            ApiErrorCode.UNSUPPORTED_APPLICATION_VERSION,
            ApiErrorCode.NETWORK_ERROR);

    private static final List<String> responseCacheKeys = Arrays.asList("responses-list", "resp-details-",
            "resp-email-template-", FiltersClient.getModuleFilterCacheKey(ExpressModule.RESPONSES));

    /**
     * This is the same list as responseCacheKeys, so switching workspace clears exactly the
     * responses caches.
     */
    private static final List<String> defaultCacheKeys = responseCacheKeys;

    private volatile boolean loginRequested;

    private final String clientType = "Mobile";
    private final String clientId = "mobile";

    private final IMapiFactory mapiFactory;
    private final Context appContext;

    private final ISessionHelper sessionHelper;

    private volatile BroadcastReceiver networkReceiver;

    private Store store;

    // Must be set calling setMapi as it observes instance
    private Mapi mapi;

    /**
     * Posted on the bus when the user has logged out.
     */
    public static final class LogoutEvent {
        static LogoutEvent INSTANCE = new LogoutEvent();

        private LogoutEvent() {
        }
    }

    /**
     * Provider for {@link ExpressSession}.
     */
    public static final class Provider {

        private static ExpressSession instance;

        private Provider() {
        }

        /**
         * Returns the current instance of {@link ExpressSession}.
         */
        public static synchronized ExpressSession getInstance(Context context) {
            MLog.i("ExpressSessionProvider: getInstance of ExpressSession for context" + context);
            if (instance == null) {
                MLog.i("ExpressSessionProvider: creating instance of ExpressSession for context" + context);
                // Created lazily under the class lock, so concurrent callers get the same
                // instance.
                instance = createSession(context);
                MLog.i("ExpressSessionProvider: finished creating instance of ExpressSession for context" + context);
            }
            return instance;
        }

        private static ExpressSession createSession(Context appContext) {
            return new ExpressSession(
                    appContext.getApplicationContext(),
                    Store.Provider.getInstance(appContext));
        }

        /**
         * Sets the current instance of {@link ExpressSession}.
         *
         * @param session the new {@link ExpressSession} instance.
         */
        public static synchronized void setInstance(ExpressSession session) {
            // The old instance is unregistered from the bus before it is replaced. Otto throws
            // IllegalArgumentException for an object that is not registered. The new session
            // registers itself in its constructor.
            if (instance != null) {
                try {
                    BusProvider.INSTANCE.getBus().unregister(instance);
                } catch(IllegalArgumentException ex) {
                    MLog.i("ExpressSessionProvider: Tried to unregister from Otto an instance that was already unregistered");
                }
            }
            instance = session;
        }
    }

    /**
     * Posted on the bus when the session was refreshed.
     */
    public static final class SessionRefreshedEvent {
        public static final SessionRefreshedEvent Instance = new SessionRefreshedEvent();
    }

    /**
     * Posted on the bus when the session has expired.
     */
    public static final class SessionExpiredEvent {
        public static final SessionExpiredEvent Instance = new SessionExpiredEvent();
    }

    /**
     * Posted on the bus when the network state changes and has a valid connection.
     */
    public static class NetworkConnectedEvent {
        public static final NetworkConnectedEvent INSTANCE = new NetworkConnectedEvent();

        private NetworkConnectedEvent() {
        }
    }

    /**
     * Something failed executing on express.
     */
    public static class MapiErrorEvent {
        public final String errorMsg;
        public final Exception exception;

        MapiErrorEvent(final String msg, final Exception e) {
            errorMsg = msg;
            exception = e;
        }
    }

    /**
     * Event raised to signal that a login is required to continue.
     */
    public final static class LoginRequiredEvent {
        public static final LoginRequiredEvent Instance = new LoginRequiredEvent("");
        public final CharSequence message;

        public LoginRequiredEvent(CharSequence message) {
            this.message = message;
        }
    }

    /**
     * Listener for handling when back-end server login completes.
     */
    public interface ExpressLoginListener {
        /**
         * Callback for when an error occurs that gives information to the user about how to resolve the problem.
         *
         * @param errorCode The error code with details about the problem.
         * @param additionalInfo Additional info to display to the user to resolve the problem.
         */
        void onError(ApiErrorCode errorCode, String additionalInfo);

        /**
         * Callback for login operation executed successfully.
         */
        void onSuccess();
    }

    /**
     * A wrapper for events resulting from executing commands in MAPI.
     *
     * See {@link ExpressSession#executeAsync(MapiCall, ExpressResultListener, ExpressErrorListener)}
     */
    public interface ExpressErrorListener {
        /**
         * Called when a MapiException occurs.
         *
         * @param e MapiException that occurred.
         * @return true if exception was handled by the method
         */
        public boolean onMapiException(MapiException e);
    }

    public interface ExpressResultListener<T> {
        /**
         * Called whenever the async execution of a Mapi call
         * has completed with a valid result.
         *
         * @param result The mapi call result.
         */
        public void onResult(T result);
    }

    public static void reportMapiError(ExpressSession session, MapiException e, String errorMessage, boolean retrySilently) {
        session.handleMapiException(e, errorMessage, retrySilently);
    }

    public static boolean checkNetworkConnected(ExpressSession session) {
        return session.isNetworkConnected();
    }

    public static Mapi getMapiOf(ExpressSession session) {
        return session.mapi;
    }

    @VisibleForTesting
    ExpressSession(Context context, Store store) {
        mapiFactory = new MapiFactory();
        // Only the application context is kept, so the session can outlive the Context passed in.
        appContext = context.getApplicationContext();
        this.store = store;
        // The application context must be a ZalbetiaApplication, otherwise this cast throws
        // ClassCastException.
        sessionHelper = ((ZalbetiaApplication) appContext).getSessionHelper();
        sessionHelper.setExpressSession(this);
        // Mapi is set before bus registration, so bus handlers run against a non-null mapi.
        setMapi(createMapi(currentSession(), context));
        registerBus();
    }

    //returns the url for current company on the specific host
    public String getUrlCompany() {
        String url = null;
        ApiSession apiSession = mapi.getSession();
        if (apiSession != null) {
            // The URL and company are joined as they are. For example, "base/" and "c" give
            // "base/c/".
            url = apiSession.getUrl() + apiSession.getCompany() + "/";
        }
        MLog.d("getUrlCompany url = %s", url);
        return url;
    }

    @VisibleForTesting
    void registerBus() {
        BusProvider.INSTANCE.getBus().register(this);
    }

    /**
     * Updates the user locale with the device language.
     *
     * @param listener A non-null listener to call on success or exception.
     */
    public void updateLanguage(ExpressLoginListener listener) {
        new LanguageChangeTask(this, getDeviceLanguageTag(), listener).execute();
    }

    public void login(final Context context, final String username, final String password,
                      final ExpressLoginListener listener, String ipAddress, boolean isAdminUser) {
        MLog.i("ExpressSession.login");
        new MapiLoginTask(this, context, username, password, getDeviceLanguageTag(), listener, ipAddress, isAdminUser)
                .execute();
    }

    /**
     * Authenticates on the Mapi instance and notifies the listener when its session changes.
     * If authentication fails, the user is logged out.
     *
     * @param context     Android context.
     * @param username    User name.
     * @param listener    Login listener.
     * @param ipAddress   User IP.
     * @param isAdminUser Whether the user is an admin user.
     */
    public void login(Context context, String username, final ExpressLoginListener listener, String ipAddress, boolean isAdminUser) {
        // Java assertions run only when enabled, so these checks may not apply at runtime.
        assert username != null;
        assert listener != null;

        String version = AndroidUtil.getVersion().first;

        // Each call adds a new listener and nothing here removes it, so each listener calls
        // onSuccess only for the first session change Mapi reports to it.
        SessionChangeListener changeListener = new SessionChangeListener() {
            private volatile boolean notified;

            @Override
            public synchronized void onSessionChanged(ApiSession session){
                if (notified) {
                    return;
                }
                notified = true;
                listener.onSuccess();
            }
        };
        mapi.addSessionChangeListener(changeListener);

        try {
            mapi.authenticate(context, clientId, "Android",
                    clientType, version,  null, username, "", getDeviceLanguageTag(),
                    ipAddress, isAdminUser);
        } catch (Exception e) {
            // A failed authentication logs out with the exception message, which also triggers a
            // new login request.
            logout(e.getMessage());
        }
    }

    private String getDeviceLanguageTag() {
        String language = LocaleUtils.toLanguageTag(LocaleUtils.getDeviceUserLocale());
        if (!LocaleUtils.isLanguageTagSupported(language)) {
            // Unsupported device languages fall back to "en".
            language = "en";
        }
        return language;
    }

    /**
     * Sets the Mapi instance and makes sure to register to it such that
     * ExpressSession can listen to session updates.
     *
     * @param mapi Instance of mapi to be set, should not be null.
     */
    private synchronized void setMapi(Mapi mapi) {
        // The listener is added before the field is assigned. Each new Mapi gets this session as a
        // listener, and a replaced Mapi keeps its own registration.
        mapi.addSessionChangeListener(this);
        this.mapi = mapi;
    }

    protected synchronized Mapi getMapi() {
        if (mapi == null) {
            setMapi(createMapi(currentSession(), appContext));
        }
        return mapi;
    }

    private Store getStore() {
        return store;
    }

    public boolean startLogin(CharSequence message) {
        MLog.d("Will start login if not requested already.");
        // This only checks the flag and never sets it. Callers must call setLoginRequested(true)
        // to suppress repeated LoginRequiredEvents.
        if (!loginRequested) {
            MLog.d("Posting event LoginRequiredEvent (" + message + ")");
            BusProvider.INSTANCE.getBus().post(new LoginRequiredEvent(message));
            return true;
        }
        return false;
    }

    public void setLoginRequested(boolean loginRequested) {
        this.loginRequested = loginRequested;
    }

    public boolean isLoginRequested() {
        return loginRequested;
    }

    /**
     * Are there session currently loaded?.
     */
    public boolean isSessionSet() {
        return sessionHelper.isSessionSet();
    }

    public Session getSessionProduction() {
        return sessionHelper.getSession();
    }

    private Session currentSession() {
        return sessionHelper.getSession();
    }

    public void setSession(Session session) {
        sessionHelper.setSession(session);
    }

    /**
     * Checks through the session helper whether the user is logged in.
     *
     * @return true if we are logged in, false if we have to log in
     */
    public boolean ensureLoggedIn() {
        return sessionHelper.ensureLoggedIn();
    }

    public boolean isLoggedIn() {
        return sessionHelper.isLoggedIn();
    }

    public void clearCache(Store valuesStore, List<String> keys) {
        for (String key : keys) {
            // Keys ending in "-" are prefixes and are cleared with clear(key), while every other
            // key is an exact entry overwritten with null. For example, "resp-details-" goes
            // through clear() and "responses-list" through write(key, null).
            if (key.endsWith("-")) {
                MLog.d("clearCacheSync calling store.clear");
                valuesStore.clear(key);
            } else {
                MLog.d("clearCache calling store.write");
                valuesStore.write(key, null);
            }
        }
    }

    public void clearResponsesCache(Store valuesStore) {
        clearCache(valuesStore, responseCacheKeys);
    }

    @VisibleForTesting
    protected Mapi createMapi(Session currentSession, Context ctx) {
        // A null stored session produces a Mapi with no session.
        Mapi mapi = mapiFactory.createMapi(currentSession == null ? null : currentSession.toApiSession(), ctx);
        mapi.enableLogging(false);
        return mapi;
    }

    /**
     * Handles an exception from the Mapi by logging it and, unless silent, posting an error
     * message built from its error code, server stack trace and express message.
     *
     * @param e             MapiException which was thrown from the mapi.
     * @param operationName Operation that raised the error (used to log errors).
     * @param retrySilently Should errors be reported silently, without posting an error event?
     */
    private void handleMapiException(final MapiException e, final String operationName, boolean retrySilently) {

        MLog.d("Exception while " + operationName);

        // Error code is directly available, use direct translation
        String errorMessage = MapiErrorMessages.getErrorMessage(appContext, e.getErrorCode());
        if (errorMessage == null) {
            errorMessage = appContext.getString(R.string.error_generic);
        }

        // The result has the form "<text>#<code>: <server trace>: <express message>". '#' is
        // replaced in the appended parts so the first '#' always separates the text from the error
        // code.
        errorMessage += "#" + e.getErrorCode();

        if (e.getServerStackTrace() != null) {
            errorMessage += ": " + e.getServerStackTrace().toString().replace("#", "_");
        }

        if (e.getExpressMessage() != null) {
            errorMessage += ": " + e.getExpressMessage().replace("#", "_");
        }

        // Silent retries only log; otherwise a MapiErrorEvent is posted.
        logAndShowError(e, errorMessage, !retrySilently);
    }

    /**
     * Handle network error. Listens for connectivity changes so the server can be pinged
     * once the device is connected again.
     */
    @Subscribe
    public void handleNetworkError(final MapiException.NetworkErrorException e) {
        MLog.e("Network error!. Broadcasting exception. ex = %s, cause = %s", e.getMessage(), (e.getCause() != null) ? e.getCause().getMessage() : "is null");
        // Only one receiver exists at a time. The field stays set after the receiver unregisters
        // itself, so further network errors add no receiver until onNetworkRecovered clears it.
        if (networkReceiver == null) {
            networkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Not interested in network changes when we are not connected
                    if (checkNetworkConnected(ExpressSession.this)) {
                        // Certificate pinning failures are ignored here
                        if (NetworkUtil.isCertificatePinningException(e)) return;

                        // Let's not receive more events
                        try {
                            context.unregisterReceiver(this);
                        } catch (IllegalArgumentException ex) {
                            MLog.w(ex, "Exception unregistering receiver for network changes, it was unregistered already!");
                        }
                        // The ping does network work, so it is moved off the thread that delivers
                        // the broadcast.
                        VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
                            @Override
                            public void run() {
                                pingServer();
                            }
                        });
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            appContext.registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Requests the mobile configuration and posts that the service is available
     * when it answers without an error code.
     */
    final void pingServer() {
        Observable<MobileConfigExpressResponseDto> mobileConfig =
                ApiUtil.getMobileConfigObservable(appContext, sessionHelper);
        // With no observable available, no ping is sent.
        if (mobileConfig != null) {
            mobileConfig
                    .subscribeOn(Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR))
                    .subscribe(new Action1<MobileConfigExpressResponseDto>() {
                        @Override
                        public void call(MobileConfigExpressResponseDto response) {
                            handlePingResponse(response);
                        }

                        public void handlePingResponse(MobileConfigExpressResponseDto response) {
                            // A null or 0 error code means the service answered normally. Any
                            // other code, and any ping failure, posts nothing.
                            if (response.getErrorCode() == null || response.getErrorCode() == 0) {
                                MLog.d("NETLOG pingTheServer.onNext");
                                BusProvider.INSTANCE.getBus().post(new ServiceAvailabilityChangeEvent(true));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            handlePingError(throwable);
                        }

                        public void handlePingError(Throwable e) {
                            MLog.d(e, "NETLOG pingTheServer.onError");
                        }
                    });
        }
    }

    /**
     * If connectivity changes were being listened to, stops doing so and posts a
     * {@link NetworkConnectedEvent}.
     */
    void onNetworkRecovered() {
        // This only acts when a network error earlier set a receiver, so NetworkConnectedEvent is
        // posted once per outage. Clearing the field lets the next network error register a new
        // receiver.
        BroadcastReceiver receiver = networkReceiver;
        if (receiver != null) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ex) {
                MLog.w(ex, "Exception unregistering receiver for network changes, it was unregistered already!");
            }
            networkReceiver = null;
            Session session = getSessionProduction();
            MLog.d("Network is back. Let's not listen to connectivity anymore, session = %s", (session != null) ? session.toJsonString() : "is null");
            BusProvider.INSTANCE.getBus().post(NetworkConnectedEvent.INSTANCE);
        }
    }

    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Post exception to the bus and log the error and key info.
     *
     * @param e        Exception that should be reported.
     * @param errorMsg Human readable message that describes what happened.
     * @param sendEvent Whether the error should be posted to the Otto Bus or not
     */
    public static void logAndShowError(final Exception e, final String errorMsg, final boolean sendEvent) {
        MLog.e(e, errorMsg);
        if (sendEvent) {
            MLog.d("Sending MapiErrorEvent: " + errorMsg);
            // This may be called from background threads, so the event is posted on the main
            // thread.
            BusUtil.postOnMain(BusProvider.INSTANCE.getBus(), new MapiErrorEvent(errorMsg, e));
        }
    }

    @Override
    public void onSessionChanged(ApiSession session) {
        try {
            MLog.d("DI Session changed on MAPI: sessionId = %s", session.getSessionId());
            updateSession(Session.fromApiSession(session));
        } catch (JSONException ex) {
            MLog.e(ex, "lifecycle: Error setting session, incorrect format of ApiSession");
        }
    }

    private void updateSession(Session newSession) {
        if (newSession != null) {
            MLog.i("updateSession: Session changed, updating stored and requesting new user info");

            // The new session is stored before broadcasting, so subscribers reading the helper see
            // it.
            setSession(newSession);

            broadcastSession(newSession);
        } else {
            // A session that cannot be converted clears the stored one without any broadcast.
            setSession(null);
        }
    }

    /**
     * Signals that the current session has changed, if session is not NULL.
     */
    private void broadcastSession(Session session) {

        if (session != null) {
            MLog.i("broadcastSessionChange");
            BusProvider.INSTANCE.getBus().post(session);
        }
    }

    @Subscribe
    public void onUserInfoChange(UserInfo userInfo) {
        MLog.d("onUserInfoChange user name %s", (userInfo != null) ? userInfo.getUserName() : "is null");
    }

    public void switchWorkspace(String workspaceName) {
        MLog.i("WSCLOG switchWorkspace workspaceName = %s", workspaceName);
        try {
            // The caches are cleared before the switch, even if the switch then fails.
            clearCache(store, ExpressSession.defaultCacheKeys);
            // With no session on the Mapi, it is rebuilt from the stored session so
            // changeWorkspace has credentials.
            if (getMapi().getSession() == null) {
                setMapi(createMapi(currentSession(), appContext));

            }
            getMapi().changeWorkspace(workspaceName);
        } catch (MapiException ex) {
            handleMapiException(ex, "switching workspaces", false);
        }
    }

    public String getCurrentWorkspaceName() {
        if (!isSessionSet()) {
            return null;
        }

        String currentWorkspaceName = getMapi().getWorkspace();
        // An empty workspace from Mapi falls back to the primary workspace.
        if (Strings.isEmpty(currentWorkspaceName)) {
            currentWorkspaceName = getPrimaryWorkspaceName();
        }
        return currentWorkspaceName;
    }

    public String getPrimaryWorkspaceName() {
        return sessionHelper.getPrimaryWorkspaceName();
    }

    public String getCompany() {
        Session session = currentSession();
        return (session == null) ? null : session.getCompany();
    }

    @DebugLog
    public String getImageUrl(String imgPath) {
        ApiSession apiSession = mapi.getSession();
        if (apiSession != null) {
            String url = apiSession.getUrl();
            if (url != null) {
                // The trailing slash is removed so that a path starting with "/" does not double
                // it. For example, "base/" and "/img/a.png" give "base/img/a.png".
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                return url + imgPath;
            }
        }

        return null;
    }

    public void logout(CharSequence message) {
        // Post the LogoutEvent, waiting at most 10 seconds
        VersionDependentUtils.getInstance().executeWithTimeout(new Runnable() {
            @Override
            public void run() {
                postLogoutEvent();
            }
        }, 10, TimeUnit.SECONDS);
        MLog.d("lifecycle: Logout: Clearing session and user info.");
        // Logging out of the server uses the network, so it runs in the background.
        VersionDependentUtils.getInstance().executeInBackground(new Runnable() {
            @Override
            public void run() {
                if (getMapi() != null)
                    getMapi().logout();
            }
        });

        //Mark as Logged out
        LoginEventTracker.trackLogout();

        cleanupUserData();

        // The flag is reset first so that startLogin below always posts LoginRequiredEvent.
        loginRequested = false;
        setSession(null);

        // The session is already null at this point, so login handlers see a logged-out state.
        startLogin(message);
    }

    /**
     * Clears the user's store and data folder.
     */
    public void cleanupUserData() {
        Store userStore = getStore();
        try {
            // The store is cleared and closed, and any failure here is only logged.
            userStore.clearAll();
            userStore.close();
            AndroidUtil.clearDataFolder(appContext);
        } catch (Throwable ex) {
            MLog.e(ex, "Unable to cleanup user data folder.");
        }
    }

    final void postLogoutEvent() {
        MLog.d("Posting LogoutEvent");
        BusProvider.INSTANCE.getBus().post(LogoutEvent.INSTANCE);
    }

    /**
     * Executes a given API call asynchronously on the current Express instance and returns the
     * querying value to the main thread.
     *
     * @param call           MapiCall to execute asynchronously.
     * @param resultListener ExpressResultListener to call when the result is returned.
     * @param errorListener  ExpressErrorListener to call when a MapiException occurs.
     * @param <T>            Type of data to be returned.
     */
    public <T> void executeAsync(final MapiCall<T> call, final ExpressResultListener<T> resultListener, final ExpressErrorListener errorListener) {
        new AsyncTask<Void, Void, T>() {

            @Override
            protected T doInBackground(Void... params) {
                try {
                    if (ensureLoggedIn()) {
                        return executeSync(call);
                    }
                } catch (MapiException e) {
                    // Errors in NATIVE_HANDLED_ERRORS are never forwarded to errorListener. The
                    // boolean returned by onMapiException is not used.
                    if (errorListener != null && !NATIVE_HANDLED_ERRORS.contains(e.getErrorCode())) {
                        errorListener.onMapiException(e);
                    }
                } catch (RuntimeException e) {
                    // Runtime failures, including cache parse errors, are logged but not posted to
                    // the bus.
                    ExpressSession.logAndShowError(e, e.getMessage(), false);
                }

                // Not being logged in and every caught failure all end here, so resultListener
                // receives null on the main thread in those cases.
                return null;
            }

            @Override
            protected void onPostExecute(T data) {
                if (resultListener != null) {
                    resultListener.onResult(data);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Executes a given API call synchronously on the current Express instance.
     *
     * @param call Call to execute on the Express instance.
     * @param <T>  Type of data to be returned.
     * @return The data returned from the server.
     * @throws MapiException Exception that occurred when executing the call in Express.
     */
    public <T> T executeSync(final MapiCall<T> call) throws MapiException {
        if (call instanceof MapiCall.CachedMapiCall) {
            // The cast is required because overloads are chosen at compile time: passing the call
            // typed as MapiCall would pick this same method again and recurse, while the cast
            // selects the cache-aware overload.
            return executeSync((MapiCall.CachedMapiCall<T>) call);
        } else {
            return executeOnExpress(call);
        }
    }

    private <T> T executeOnExpress(final MapiCall<T> call) throws MapiException {
        MLog.d("executeOnExpress scriptKey = %s", call.getScript());
        if (!isSessionSet()) {
            // A missing local session fails before any network use, with SESSION_NO_INITIALIZED.
            throw ApiErrorCode.SESSION_NO_INITIALIZED.createException("Session not found while trying to execute " + call.getName(appContext));
        } else {
            try {
                String script = call.getScript();
                MLog.d("NETLOG script = %s", script);
                Object[] params = call.getScriptParams();
                Class<T> resultType = call.getResultType();
                String workspace = call.getWorkspace();
                T result = getMapi().execute(script, "android_v3", resultType, workspace, params);
                // A successful call proves the network works, so any pending network-error
                // listening is ended. The auth, version and generic error branches do the same
                // because the server did answer.
                onNetworkRecovered();
                return result;
            } catch (MapiException.NetworkErrorException e) {
                MLog.w("NETLOG executeOnExpress NetworkErrorException %s", e.getMessage());
                // Report no connection error is exception with device not connected
                if(!isNetworkConnected()) {
                    // When the device reports no connection, the error is wrapped so subscribers
                    // can tell "offline" apart from a server-side network failure. The wrapped
                    // value is still a NetworkErrorException, so the post below also reaches
                    // handleNetworkError.
                    e = MapiException.NoConnectionNetworkException.wrap(e);
                }
                BusProvider.INSTANCE.getBus().post(e);
                throw e;
            } catch (MapiException.AuthenticationErrorException e) {
                onNetworkRecovered();
                // An authentication error only logs the user out when the call asks for it, and
                // the exception is rethrown either way.
                if (call.forceLogoutOnAuthenticationError()) {
                    logout(e.getExpressMessage());
                }
                throw e;
            } catch (MapiException.UnsupportedApiVersionException e) {
                onNetworkRecovered();
                // Version errors are always posted to the bus, whatever call.isSilent() says.
                logAndShowError(e, e.getExpressMessage(), true);
                throw e;
            } catch (MapiException.UnsupportedApplicationVersionException e) {
                onNetworkRecovered();
                logAndShowError(e, e.getExpressMessage(), true);
                throw e;
            } catch (MapiException e) {
                // SERVICE_NOT_AVAILABLE is reported only as an availability change. No error
                // message is built and onNetworkRecovered is not called.
                if (ApiErrorCode.SERVICE_NOT_AVAILABLE == e.getErrorCode()) {
                    BusProvider.INSTANCE.getBus().post(new ServiceAvailabilityChangeEvent(false));
                } else {
                    onNetworkRecovered();
                    handleMapiException(e, "executing " + call.getName(appContext), call.isSilent());
                }
                throw e;
            }
        }
    }

    /**
     * This <b>must never</b> be called from the main thread as this call
     * allows to be blocked by disk I/O, and it will transform any parsing exception
     * to a RuntimeException that should be caught
     *
     * @param call MapiCall to execute.
     * @param <T>  Class of the result.
     * @return Result of the call, if any.
     * @throws MapiException if executing the call on Express fails.
     */
    public <T> T executeSync(MapiCall.CachedMapiCall<T> call) throws MapiException {
        MLog.d("executeSync scriptKey = %s", call.getScript());
        T result;
        String key = call.getStoreKey();
        // An empty store key falls back to the call's name, so calls sharing a name without their
        // own key share one cache entry.
        if (TextUtils.isEmpty(key)) {
            key = call.getName(appContext);
        }

        final Class<T> resultType = call.getResultType();
        String readValue = null;
        // When ignoreCached() is true the read is skipped and the server is always called, but the
        // fresh result is still written to the store below.
        if (!call.ignoreCached()) {
            try {
                MLog.d("executeSync scriptKey = %s, read from store", call.getScript());
                readValue = store.readJson(key);
            } catch (Exception e) {
                MLog.w(e, "CachedMapiCall: Exception retrieving value from store for key " + key + ". Will load from the server");
            }
        }
        MLog.d("executeSync scriptKey = %s, value isNull = %b", call.getScript(), readValue == null || "null".equals(readValue));
        // A stored literal text "null" counts as a cache miss, the same as a missing value, and
        // the call goes to the server.
        if (readValue == null || "null".equals(readValue)) {
            // The cache miss calls executeOnExpress directly rather than executeSync, so the
            // server path cannot re-enter the cache logic.
            result = executeOnExpress(call);
            // The result must not be null here, because its toString() text is what the cache
            // stores. A later read must be able to rebuild the object from that text with
            // fromJson(String) or a String constructor.
            store.writeAsync(key, result.toString());
        } else {
            try {
                // The lookup order is a static fromJson(String) on the result type first, then a
                // public constructor taking one String. The null receiver works only because
                // fromJson is expected to be static.
                Method fromJson = resultType.getMethod("fromJson", String.class);
                result = resultType.cast(fromJson.invoke(null, readValue));
            } catch (NoSuchMethodException ex) {
                // Use Constructor otherwise
                try {
                    MLog.d("CachedMapiCall: FromJson method not found, will try with a constructor");
                    Constructor<T> ctor = resultType.getConstructor(String.class);
                    result = ctor.newInstance(readValue);
                } catch (NoSuchMethodException ex2) {
                    throw new IllegalArgumentException("MapiCall implementations need a class that can be constructed with a String parameter (preferably JSONObject/JSONArray), or have a fromJson(String) method. Class: " + resultType, ex2);
                } catch (InstantiationException | IllegalAccessException ex2) {
                    throw new RuntimeException(ex2);
                } catch (InvocationTargetException ex2) {
                    String msg = "CachedMapiCall: Exception parsing retrieved value for key '" + key + "' with readValue: '" + readValue + "' and resultType: '" + resultType + "'";
                    MLog.e(ex2, msg);
                    throw new RuntimeException(msg, ex2);
                }
            } catch (InvocationTargetException ex) {
                String msg = "CachedMapiCall: Exception parsing retrieved value for key '" + key + "' with readValue: '" + readValue + "' and resultType: '" + resultType + "'";
                MLog.e(ex, msg);
                throw new RuntimeException(msg, ex);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
        return result;
    }
}

/*
 * Drives the login screen as a bus-registered singleton. State the view shows lives in a
 * parcelable LoginState, and each change the view must see is posted as an event on the shared bus
 * rather than returned. login() resolves the company id to connection data and hands the
 * company-info result to CompanyInfoHandler, which starts the express login. A session change then
 * triggers fetchUserInfoAndMobileConfig, whose zipped result passes through UserInfoConfigCombiner
 * and UserInfoConfigHandler to goToInitialDestination. Logout, login-required and cache-expiry
 * events reset or purge stored data, while the company id and user name persist in a private
 * preferences file.
 */
package com.zalbetia.mobile.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mapi.api.MapiConnector;
import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.api.CompanyInfoRestApi;
import com.zalbetia.mobile.common.ApiUtil;
import com.zalbetia.mobile.common.Errors;
import com.zalbetia.mobile.common.IConstants;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.NetworkUtil;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.login.ZalbetiaAuthStore;
import com.zalbetia.mobile.model.Session;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.FpPinPresenter;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import net.openid.appauth.AuthState;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Controller for login screen.
 */
@Singleton
public class LoginController implements IConstants {

    /**
     * Screen states; the value is also the key into stateEventNames, and LoginState.clear() resets
     * to 0.
     */
    public static final int LOGIN_STATE_GET_COMPANY_ID = 0;
    public static final int LOGIN_STATE_PROGRESS = 1;

    /**
     * Analytics event names by state. Only LOGIN_STATE_GET_COMPANY_ID has an entry, so
     * getStateEventName returns null while the state is LOGIN_STATE_PROGRESS.
     */
    private static final Map<Integer, String> stateEventNames =
            ImmutableMap.<Integer, String>builder()
                    .put(LOGIN_STATE_GET_COMPANY_ID, "loginCompany")
                    .build();


    private static final Map<String, String> pageSections = ImmutableMap.<String, String>of(
            "ResponsesPage", "responses",
            "ScorecardsPage", "scorecards",
            "RankerPage", "ranker",
            "ReportPage", "dashboard"
    );

    /**
     * Mutable screen state written to the Bundle by saveState; this class changes it only through
     * its setters and clear().
     */
    private LoginState loginState = new LoginState();

    /**
     * Package-visible so CompanyInfoHandler, UserInfoConfigHandler and ExpressLoginCallback can
     * read context, userInfoProvider and preferences directly.
     */
    final Context context;
    final IUserInfoProvider userInfoProvider;
    final SharedPreferences preferences;
    private final ISessionHelper sessionHelper;

    public LoginController(Context context, IUserInfoProvider userInfoProvider, SharedPreferences preferences,
                           ISessionHelper sessionHelper) {
        MLog.d("DI LoginController()");
        this.context = context;
        this.userInfoProvider = userInfoProvider;
        this.preferences = preferences;
        this.sessionHelper = sessionHelper;
        // Registration activates the @Subscribe methods below for this instance.
        BusProvider.INSTANCE.getBus().register(this);
    }

    /**
     * The private file named by a string resource, holding the company, userName and loginUrl
     * keys.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_company_id),
                Context.MODE_PRIVATE);
    }

    private static void putPreference(Context context, String key, String value) {
        SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        prefEditor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following getLoginCompanyId already sees the new value.
        prefEditor.apply();
    }

    /**
     * Null is ignored, so passing null never erases a stored company id; clearSavedCredentials is
     * what removes it.
     */
    private static void saveCompanyId(Context context, String companyId) {
        if (companyId != null) {
            putPreference(context, "company", companyId);
        }
    }

    /**
     * Package-visible for UserInfoConfigHandler; like saveCompanyId, it skips null.
     */
    static void saveUserName(Context context, String userName) {
        if (userName != null) {
            putPreference(context, "userName", userName);
        }
    }

    public static String getSavedLoginUrl(Context context) {
        return getPreferences(context).getString("loginUrl", null);
    }

    public static String getLoginCompanyId(Context context) {
        return getPreferences(context).getString("company", null);
    }

    public boolean isBranded() {
        return loginState.isBranded();
    }

    public int getState() {
        return loginState.getState();
    }

    public void setState(int state) {
        MLog.d("setState " + state);
        // The event carries the old and new state and is posted even when both are equal.
        int previousState = getState();
        loginState.setState(state);
        // The error message is cleared only after posting, so a subscriber running during post()
        // still reads the old message; the error field id is left unchanged.
        BusProvider.INSTANCE.getBus().post(new StateChangeEvent(previousState, getState()));
        // reset the error text when state changes
        loginState.setErrorMessage(null);
    }

    /**
     * Marks the screen as branded even when the id is unchanged and setCompanyId does nothing.
     */
    public void setBrandName(String brandName) {
        setCompanyId(brandName);
        loginState.setBranded(true);
    }

    public String getCompanyId() {
        return loginState.getCompanyId();
    }

    public void setCompanyId(String companyId) {
        // TextUtils.equals treats two nulls as equal, so repeating the same id, or null after
        // null, posts no events and writes nothing.
        if (!TextUtils.equals(getCompanyId(), companyId)) {
            clearError();
            loginState.setCompanyId(companyId);
            saveCompanyId(context, companyId);
            // The Next button follows emptiness: "abc" enables it, while "" or null disables it.
            // An empty string is still saved, but a null is not.
            setNextButtonEnabled(!TextUtils.isEmpty(companyId));
        }
    }

    public boolean isNextButtonEnabled() {
        return loginState.isNextButtonEnabled();
    }

    /**
     * will notify View through LoginController.NextButtonEnabledStateChangeEvent
     */
    private void setNextButtonEnabled(boolean isNextButtonEnabled) {
        // The state is stored before posting, so subscribers calling isNextButtonEnabled get the
        // new value.
        loginState.setNextButtonEnabled(isNextButtonEnabled);
        BusProvider.INSTANCE.getBus()
                .post(new NextButtonEnabledStateChangeEvent(isNextButtonEnabled));
    }

    public boolean isLoginCheckboxChecked() {
        return loginState.isLoginCheckboxChecked();
    }

    /**
     * Only the in-memory flag changes and no event is posted. The flag is not written to the
     * Parcel, so it reads false after a restore.
     */
    public void setIsLoginCheckboxEnabled(boolean isProductionLogin) {
        loginState.setLoginCheckboxChecked(isProductionLogin);
    }

    public boolean isProgressIndicatorVisible() {
        return loginState.isProgressIndicatorVisible();
    }

    private void setContactSupportVisible(boolean isContactSupportVisible) {
        loginState.setContactSupportVisible(isContactSupportVisible);
        // Only showing posts an event; hiding changes the flag without posting anything.
        if (isContactSupportVisible) {
            BusProvider.INSTANCE.getBus().post(ShowContactZalbetiaSupportEvent.Instance);
        }
    }

    public boolean isContactZalbetiaSupportVisible() {
        return loginState.isContactSupportVisible();
    }

    public int getErrorFieldId() {
        return loginState.getErrorFieldId();
    }

    public String getErrorMessage() {
        return loginState.getErrorMessage();
    }

    /**
     * will notify View through LoginController.UpdateErrorMessageEvent
     */
    void showError(int fieldId, int errorMessageId, String eventName) {
        // Resolves both the display string and a separate analytics label from the same resource
        // id before storing anything.
        String errorMessage = context.getString(errorMessageId);
        String labeledError = Errors.getAnalyticsLabelForError(errorMessageId);
        // State is written before the event so getters match what subscribers receive. Contact
        // support is shown on every error, posted after UpdateErrorMessageEvent.
        loginState.setErrorFieldId(fieldId);
        loginState.setErrorMessage(errorMessage);
        MLog.event(eventName, "error", labeledError);
        BusProvider.INSTANCE.getBus().post(new UpdateErrorMessageEvent(fieldId, errorMessage));
        setContactSupportVisible(true);
    }

    /**
     * will notify View through LoginController.ClearErrorMessageEvent
     */
    private void clearError() {
        // -1 marks no field, distinct from RequiredFieldIsMissingEvent.COMPANY_ID, which is 0.
        loginState.setErrorFieldId(-1);
        loginState.setErrorMessage(null);
        setContactSupportVisible(false);
        BusProvider.INSTANCE.getBus()
                .post(LoginController.ClearErrorMessageEvent.Instance);
    }

    public String getCompanyName() {
        return loginState.getCompanyName();
    }

    public void setCompanyName(String companyName) {
        loginState.setCompanyName(companyName);
    }

    private String getStateEventName() {
        // ImmutableMap.get returns null for a state without an entry.
        return stateEventNames.get(getState());
    }

    /**
     * setState runs first so the error text is cleared; then the saved id is restored. If that id
     * already equals the in-memory one, no Next-button event is posted.
     */
    public void initialize() {
        setState(LOGIN_STATE_GET_COMPANY_ID);
        setCompanyId(LoginController.getLoginCompanyId(context));
    }

    /**
     * A null bundle is skipped; the state is rebuilt through LoginStateCreator, which does not
     * restore branded or loginCheckboxChecked.
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            outState.putParcelable("key_loginState", loginState);
        }
    }

    public void loginWithCompanyId() {
        clearError();
        // Logged with the event name of the state being left, before setState switches to the
        // company-id state.
        MLog.event(getStateEventName(), "navigate", "company");
        setState(LOGIN_STATE_GET_COMPANY_ID);
    }

    /**
     * Only the first URL is validated; a null or empty list counts as invalid.
     */
    private boolean hasValidUrl(List<String> urls) {
        return urls != null && urls.size() > 0 && NetworkUtil.isValidURL(urls.get(0));
    }

    /**
     * The context parameter shadows the field and is the one passed to CompanyInfoHandler for the
     * express login.
     */
    public void login(Context context) {

        clearError();

        // TextUtils.isEmpty covers both null and "". In that case the error is shown and a
        // RequiredFieldIsMissingEvent is also posted.
        if (TextUtils.isEmpty(getCompanyId())) {
            showError(RequiredFieldIsMissingEvent.COMPANY_ID, R.string.err_company_required,
                    "loginCompany");
            BusProvider.INSTANCE.getBus().post(new RequiredFieldIsMissingEvent(RequiredFieldIsMissingEvent.COMPANY_ID));
        } else {
            try {
                // Progress is shown before the lookup, and each branch below that shows an error
                // hides it first.
                showProgress();
                MapiConnector.ConnectionData connectionData =
                        MapiConnector.getConnectionDataForCompany(getCompanyId());

                // The company-info result goes to CompanyInfoHandler, which hides progress and
                // either starts the express login or shows an error.
                if (hasValidUrl(connectionData.getUrls())) {
                    // Get company information
                    CompanyInfoRestApi.getCompanyInfo(connectionData.getUrls(), connectionData.getCompany())
                            .subscribe(new CompanyInfoHandler(LoginController.this, context));
                } else {
                    hideProgress();
                    showError(RequiredFieldIsMissingEvent.COMPANY_ID, R.string.err_URL_unavailable,
                            "loginCompany");
                }
            } catch (MapiException ex) {
                // Only COMPANY_NOT_FOUND produces a message here; other codes pass through this
                // block without changing the screen.
                if (ex.getErrorCode().equals(ApiErrorCode.COMPANY_NOT_FOUND)) {
                    hideProgress();
                    showError(RequiredFieldIsMissingEvent.COMPANY_ID, R.string.err_URL_unavailable,
                            "loginCompany");
                }
            }
        }
    }

    /**
     * Last step of a login, reached from UserInfoConfigHandler and checkIfWeAreAlreadyLoggedIn. It
     * sets the FP/PIN skip flag before building the intent from the stored user info.
     */
    final void goToInitialDestination() {
        MLog.d("goToInitialDestination");
        FpPinPresenter.setShouldSkipAuthenticationNextTime(true);
        Intent intent = ZalbetiaActivityHelper.getIntentForInitialDestination(
                context,
                userInfoProvider.getUserInfo());
        // NEW_TASK lets startActivity work when context is not an Activity; CLEAR_TOP removes
        // activities above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        BusProvider.INSTANCE.getBus().post(new LoginSuccessEvent(intent));
        // Progress is hidden only after the activity starts and LoginSuccessEvent, carrying the
        // same intent, is posted.
        hideProgress();
    }

    public void checkIfWeAreAlreadyLoggedIn() {
        // Missing or empty stored user info keeps the login screen; otherwise it navigates
        // straight on.
        if (UserInfo.isEmpty(userInfoProvider.getUserInfo())) {
            return;
        }
        MLog.i("checkIfWeAreAlreadyLoggedIn");
        goToInitialDestination();
    }

    /**
     * Resets all preferences (except FP/PIN preferences).
     */
    private void resetPreservingPermanentPreferences() {
        // FP/PIN values are snapshotted before both stores are cleared and written back after.
        // Reversing the order would lose them, and apply() clears the in-memory values at once, so
        // the restore is not overwritten.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, Object> permanentPreferences = FpPinPresenter.getPermanentPreferences(defaultPrefs,
                preferences);
        defaultPrefs.edit().clear().apply();
        preferences.edit().clear().apply();
        FpPinPresenter.setPermanentPreferences(permanentPreferences, defaultPrefs, preferences);
    }

    public void logout() {
        // Order: in-memory user info, then screen state, then the saved company and user name,
        // then both preference stores minus the FP/PIN values.
        userInfoProvider.clearUserInfo();
        loginState.clear();
        clearSavedCredentials();
        resetPreservingPermanentPreferences();
    }

    public void getAccess(Activity activity) {
        ZalbetiaActivityHelper.directToZalbetiaSupportWebPage(activity);
    }

    /**
     * Purges cached user data while keeping the session and auth state, then reloads the user info
     * and mobile config.
     */
    @Subscribe
    public void onCacheExpired(AppForegroundStateProvider.CacheExpirationEvent event) {
        // The event is ignored unless a session is logged in.
        if (sessionHelper.isLoggedIn()) {
            MLog.i("Cache: purge started");
            // Auth state and the production session are captured before cleanupUserData and
            // written back afterwards, so whatever the cleanup clears of them is undone.
            AuthState authState = ZalbetiaAuthStore.getInstance().getAuthState(context);
            ExpressSession session = ExpressSession.Provider.getInstance(context);
            Session expressSession = session.getSessionProduction();

            session.cleanupUserData();
            MLog.d("Cache: purged user data");

            SharedPreferences.Editor editor = preferences.edit();
            // Each data-retrieved timestamp key is set to 0 in one editor and applied once.
            for (String key : SHARED_PREFERENCES_DATA_RETRIEVED_TIMESTAMP_KEYS) {
                editor.putLong(key, 0);
            }
            editor.apply();
            MLog.d("Cache: purged shared preferences");

            ZalbetiaAuthStore.getInstance().setAuthState(context, authState);
            session.setSession(expressSession);
            MLog.d("Cache: restored session and auth state");

            // The reload runs on a pool thread, so the completion log lines below are written
            // before its results arrive.
            fetchUserInfoAndMobileConfig();
            MLog.d("Cache: reloaded user info and config");
            MLog.i("Cache: purge complete");
        }
    }

    @Subscribe
    public void onSessionChanged(Session session) {
        MLog.d("onSessionChanged");
        // A null session passes null to saveCompanyId, which ignores it, so the stored company id
        // stays and no reload starts.
        saveCompanyId(context, session != null ? session.getLoginCompany() : null);

        // Re-fetch the user info / configuration on a session change.
        if (session != null) {
            fetchUserInfoAndMobileConfig();
        }
    }

    @Subscribe
    public void onSessionExpiredEvent(ExpressSession.SessionExpiredEvent event) {
        ExpressSession mapiSession = ExpressSession.Provider.getInstance(context);
        // Only logs; a null provider result is tolerated before the production session is read.
        Session session = mapiSession != null ? mapiSession.getSessionProduction() : null;
        MLog.d("onSessionExpiredEvent, session = "
                + (session != null ? session.toJsonString() : "is null"));
    }

    @Subscribe
    public void onLoginRequired(ExpressSession.LoginRequiredEvent event) {
        MLog.d("onLoginRequired");
        // Only user info is cleared; screen state and saved preferences stay, unlike in logout().
        userInfoProvider.clearUserInfo();
    }

    @Subscribe
    public void onLogoutRequest(LoginController.LogoutRequestEvent event) {
        MLog.d("onLogoutRequest");
        logout();
    }

    @Subscribe
    public void onLogoutEvent(ExpressSession.LogoutEvent event) {
        MLog.d("onLogoutEvent");
        logout();
    }

    @Subscribe
    public void onMapiError(ExpressSession.MapiErrorEvent event) {
        MLog.d("loginController.onMapiError %s", event.errorMsg);
        // Version rejections are forwarded as UnsupportedApiVersionEvent and leave the progress
        // indicator as it is; any other API error just hides it.
        if (event.exception instanceof MapiException.UnsupportedApiVersionException
                || event.exception instanceof MapiException.UnsupportedApplicationVersionException) {
            BusProvider.INSTANCE.getBus()
                    .post(new UnsupportedApiVersionEvent(event.errorMsg));
        } else {
            hideProgress();
        }
    }

    @Subscribe
    public void onNetworkError(MapiException.NetworkErrorException event) {
        // Network failures only hide the indicator; no error message is set.
        hideProgress();
    }

    /**
     * will notify View through LoginController.ProgressIndicatorStateChangeEvent
     */
    final void showProgress() {
        // Written directly because LoginState has no setter for this flag; the event carries the
        // new value.
        loginState.progressIndicatorVisible = true;
        BusProvider.INSTANCE.getBus().post(new ProgressIndicatorStateChangeEvent(
                loginState.progressIndicatorVisible));
    }

    /**
     * will notify View through LoginController.ProgressIndicatorStateChangeEvent
     */
    final void hideProgress() {
        loginState.progressIndicatorVisible = false;
        BusProvider.INSTANCE.getBus().post(new ProgressIndicatorStateChangeEvent(
                loginState.progressIndicatorVisible));
    }

    private void clearSavedCredentials() {
        SharedPreferences.Editor prefEditor = getPreferences(context).edit();
        // putString with null removes the key, so getLoginCompanyId returns null afterwards.
        prefEditor.putString("company", null);
        prefEditor.putString("userName", null);
        prefEditor.apply();
    }

    private void fetchUserInfoAndMobileConfig() {
        MLog.d("NETLOG getUserInfoAndMobileConfig()");
        // Subscription and delivery both use AsyncTask's thread pool, so UserInfoConfigHandler and
        // LoadErrorHandler run off the main thread.
        Scheduler exampleScheduler = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);
        // zip pairs one item from each source through UserInfoConfigCombiner; an error from either
        // source goes to LoadErrorHandler instead.
        Observable.zip(userInfoProvider.getUserInfoObservable(),
                ApiUtil.getMobileConfigObservable(context, sessionHelper), new UserInfoConfigCombiner(this))
                .subscribeOn(exampleScheduler).observeOn(exampleScheduler)
                .subscribe(new UserInfoConfigHandler(this), new LoadErrorHandler(this));

    }

    /**
     * Posted from login() when the company id is empty; COMPANY_ID doubles as the error field id
     * passed to showError.
     */
    public static final class RequiredFieldIsMissingEvent {
        public static final int COMPANY_ID = 0;

        public final int fieldId;

        RequiredFieldIsMissingEvent(int fieldId) {
            this.fieldId = fieldId;
        }
    }

    /**
     * Posted by showProgress and hideProgress with the new visibility.
     */
    public static final class ProgressIndicatorStateChangeEvent {
        public boolean isInProgress;

        public ProgressIndicatorStateChangeEvent(boolean isInProgress) {
            this.isInProgress = isInProgress;
        }
    }

    public static final class UpdateErrorMessageEvent {
        public final int errorFieldId;
        public final String errorMessage;

        public UpdateErrorMessageEvent(int errorFieldId, String errorMessage) {
            this.errorFieldId = errorFieldId;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * Stateless events are posted as shared single instances.
     */
    public static final class ClearErrorMessageEvent {
        public static final ClearErrorMessageEvent Instance = new ClearErrorMessageEvent();
    }

    public static final class ShowContactZalbetiaSupportEvent {
        public static final ShowContactZalbetiaSupportEvent Instance =
                new ShowContactZalbetiaSupportEvent();
    }

    public static final class PerformLogoutEvent {
        public static final PerformLogoutEvent Instance = new PerformLogoutEvent();
    }

    public static final class LoginCheckboxStateChangeEvent {
        public boolean isChecked;

        public LoginCheckboxStateChangeEvent(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }

    public static final class LoginHelpEvent {
        public String title;          // the help title
        public String helpDescription;    // the help description
        public String url;

        public LoginHelpEvent(String title, String helpDescription, String url) {
            this.title = title;
            this.helpDescription = helpDescription;
            this.url = url;
        }
    }

    public static final class UnsupportedApiVersionEvent {
        public final String message;

        public UnsupportedApiVersionEvent(String message) {
            this.message = message;
        }
    }

    public static final class LoginSuccessEvent {
        public final Intent intent;

        public LoginSuccessEvent(Intent intent) {
            this.intent = intent;
        }
    }

    public static final class NextButtonEnabledStateChangeEvent {
        public boolean isEnabled;

        public NextButtonEnabledStateChangeEvent(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }
    }

    public static final class HideSoftKeyboardEvent {
        public static final HideSoftKeyboardEvent Instance =
                new HideSoftKeyboardEvent();
    }

    public static final class LogoutRequestEvent {
        public static final LogoutRequestEvent Instance = new LogoutRequestEvent();
    }

    public static final class StateChangeEvent {
        public final int previousState;
        public final int state;

        public StateChangeEvent(int previousState, int state) {
            this.previousState = previousState;
            this.state = state;
        }
    }

    /**
     * Everything the login screen displays, parceled so saveState can keep it across recreation.
     */
    static class LoginState implements Parcelable {

        public static final Creator<LoginState> CREATOR = new LoginStateCreator();
        /**
         * Starts in the company-id state; clear() resets to the same value.
         */
        private int state = LOGIN_STATE_GET_COMPANY_ID;
        private boolean branded;
        private String companyId;
        private boolean nextButtonEnabled;
        /**
         * Starts at 0, which equals COMPANY_ID, until clearError sets it to -1.
         */
        private int errorFieldId;
        private String errorMessage;
        private boolean contactSupportVisible;
        private boolean loginCheckboxChecked;
        private String companyName;
        private String userName;
        /**
         * Package-visible so showProgress and hideProgress can write it directly.
         */
        boolean progressIndicatorVisible;

        public LoginState() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so a new field must be
         * added to both. branded and loginCheckboxChecked are not in the Parcel and come back
         * false.
         */
        protected LoginState(Parcel in) {
            state = in.readInt();
            companyId = in.readString();
            nextButtonEnabled = in.readByte() != 0;
            errorFieldId = in.readInt();
            errorMessage = in.readString();
            contactSupportVisible = in.readByte() != 0;
            progressIndicatorVisible = in.readByte() != 0;
            companyName = in.readString();
            userName = in.readString();
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isBranded() {
            return branded;
        }

        public void setBranded(boolean branded) {
            this.branded = branded;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public boolean isNextButtonEnabled() {
            return nextButtonEnabled;
        }

        public void setNextButtonEnabled(boolean nextButtonEnabled) {
            this.nextButtonEnabled = nextButtonEnabled;
        }

        public boolean isLoginCheckboxChecked() {
            return loginCheckboxChecked;
        }

        public void setLoginCheckboxChecked(boolean loginCheckboxChecked) {
            this.loginCheckboxChecked = loginCheckboxChecked;
        }

        public int getErrorFieldId() {
            return errorFieldId;
        }

        public void setErrorFieldId(int errorFieldId) {
            this.errorFieldId = errorFieldId;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public boolean isContactSupportVisible() {
            return contactSupportVisible;
        }

        public void setContactSupportVisible(boolean contactSupportVisible) {
            this.contactSupportVisible = contactSupportVisible;
        }

        public boolean isProgressIndicatorVisible() {
            return progressIndicatorVisible;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        /**
         * Resets to the company-id state but leaves branded, errorFieldId and loginCheckboxChecked
         * as they were.
         */
        public void clear() {
            this.state = 0;
            this.companyId = null;
            this.nextButtonEnabled = false;
            this.errorMessage = null;
            this.contactSupportVisible = false;
            this.progressIndicatorVisible = false;
            this.companyName = null;
            this.userName = null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(state);
            dest.writeString(companyId);
            dest.writeByte((byte) (nextButtonEnabled ? 1 : 0));
            dest.writeInt(errorFieldId);
            dest.writeString(errorMessage);
            dest.writeByte((byte) (contactSupportVisible ? 1 : 0));
            dest.writeByte((byte) (progressIndicatorVisible ? 1 : 0));
            dest.writeString(companyName);
            dest.writeString(userName);
        }
    }
}

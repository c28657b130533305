/*
 * Base activity that ties the injected session, user info, login controller and fingerprint/PIN
 * presenter into the Android lifecycle. onCreate reads an optional required workspace and creates
 * the fingerprint/PIN delegate. onStart checks login and switches workspace when the current one
 * differs. onResume refreshes the mobile config on a background pool and may ask the presenter to
 * authenticate. Bus events arrive through two listener objects that the helper registers on
 * resumed-scoped and started-scoped buses, and each forwards to a protected hook. Background code
 * reaches the UI through runOnUiThreadIfActive, which waits briefly for the activity to be both
 * resumed and focused.
 */
package com.zalbetia.mobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;

import com.appdynamics.eumagent.runtime.Instrumentation;
import com.google.common.base.Optional;
import com.zalbetia.common.Strings;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mobile.activity.FpPinSetupViewActivityDelegate;
import com.zalbetia.mobile.activity.InjectingActivity;
import com.zalbetia.mobile.common.ApiUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.controller.ScorecardListController;
import com.zalbetia.mobile.dto.MobileConfigExpressResponseDto;
import com.zalbetia.mobile.dto.MobileConfigExpressResultDto;
import com.zalbetia.mobile.event.ServiceAvailabilityChangeEvent;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.Store;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.BusProvider;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.VersionDependentUtils;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.notifications.NotificationsClient;
import com.zalbetia.mobile.support.notifications.NotificationsClient$Provider;
import com.squareup.otto.Subscribe;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Abstract class to have common code for all activities in the app.
 */
public abstract class ZalbetiaBaseActivity extends InjectingActivity implements ZalbetiaActivityHelper.ZalbetiaCallbacks,
        ZalbetiaActivity {

    public final static String NOTIFICATION_ID_EXTRA = "notificationId";
    /**
     * onStart reads this extra from the launch intent and only logs it as an "opened" event for
     * the current screen.
     */
    public final static String NOTIFICATION_TYPE_EXTRA = "actionReceivedFromNotification";
    /**
     * onCreate reads this key through the helper from the saved bundle or the intent and stores it
     * in requiredWorkspace.
     */
    public final static String REQUIRED_WORKSPACE_EXTRA = "requiredWorkspace";
    public final static String MODULE_DATA_KEY = "moduleData";

    @Inject
    public ISessionHelper mSessionHelper;
    @Inject
    public IUserInfoProvider mUserInfoProvider;
    @Inject
    LoginController mLoginController;
    @Inject
    IFpPinContract.Presenter mFpPinPresenter;
    @Inject
    ZalbetiaApplication mApplication;

    /**
     * Ensures the login activity starts once per run of login-required events: the first event
     * flips it to true, and only onUserInfoUpdated with empty user info sets it back to false.
     */
    protected volatile AtomicBoolean loginRequested = new AtomicBoolean(false);

    public volatile ZalbetiaActivityHelper zalbetiaHelper;
    private ActionBarHelper mActionBarHelper;

    private FpPinSetupViewActivityDelegate mFpPinViewActivityDelegate;
    private AlertDialog currentAlert;

    @Override
    public ZalbetiaActivityHelper getHelper() {
        // The helper captures mSessionHelper and mUserInfoProvider as they are on the first call,
        // so the first call must come after injection has set those fields.
        if (zalbetiaHelper == null) {
            zalbetiaHelper = new ZalbetiaActivityHelper(this, this, mSessionHelper, mUserInfoProvider);
        }
        return zalbetiaHelper;
    }

    /**
     * isVisible combines these two flags. hasFocus starts true, so a resumed activity that has not
     * yet had a focus callback already counts as visible.
     */
    private volatile boolean isResumed;
    private volatile boolean hasFocus = true;

    /**
     * Null means no workspace switch is requested. An empty string is replaced in onStart by the
     * primary workspace name.
     */
    protected volatile String requiredWorkspace;

    protected Store store;

    /**
     * Set to true in onCreate, invalidateContent and changeWorkspace. Only contentLoaded clears
     * it, and only for a tag equal to this activity's screen.
     */
    private volatile boolean invalidContent = true;

    /**
     * Gets the {@link com.zalbetia.mobile.model.UserInfo#getDefaultModule()} persisted at the UserInfo
     * @return the default module or null if it is unknown
     */
    public ExpressModule getUsersDefaultModule() {
        UserInfo provider = mUserInfoProvider.getUserInfo();
        // Returns null rather than a module when the provider's user info counts as empty.
        return UserInfo.isEmpty(provider) ? null : provider.getDefaultModule();
    }

    /**
     * Lazily gets the shared store instance.
     */
    public Store getStore() {
        // Cached per activity after the first lookup; setStore can replace it, for example with
        // another instance.
        if (store == null) {
            store = Store.Provider.getInstance(getApplicationContext());
        }
        return store;
    }

    protected void setStore(Store store) {
        this.store = store;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The timer is keyed by the simple class name, and onDestroy stops it with the same key.
        Instrumentation.startTimer(getClassName());
        MLog.d("lifecycle:---------------------------");
        MLog.d("lifecycle: ZalbetiaBaseActivity.onCreate() - Class: %s", getClassName());
        MLog.d("lifecycle---------------------------");
        invalidContent = true;

        // Wrapping a possibly null bundle lets the helper handle a first launch and a recreation
        // through the same path.
        Optional<Bundle> savedInstanceStateOptional = Optional.fromNullable(savedInstanceState);
        getHelper().onCreate(savedInstanceStateOptional);

        String requiredWorkspace =
                getHelper().getDataFromBundleOrExtra(savedInstanceStateOptional, Optional.fromNullable(getIntent()), REQUIRED_WORKSPACE_EXTRA);
        this.requiredWorkspace = requiredWorkspace;

        // onPause and onResume dereference this delegate, so it must be created here before them;
        // the presenter also receives it as its setup view.
        mFpPinViewActivityDelegate = new FpPinSetupViewActivityDelegate(this, mLoginController, mSessionHelper,
                mFpPinPresenter);
        mFpPinPresenter.setSetupView(mFpPinViewActivityDelegate);

        setupNotificationsClient();
        mSessionHelper.ensureLoggedIn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Instrumentation.stopTimer(getClassName());
    }

    protected void loginRequired(final ExpressSession.LoginRequiredEvent event) {
        MLog.d(getLocalClassName() + " Received Login required event: " + this);
        // compareAndSet lets one caller win. If two events arrive, the first turns false into true
        // and posts the login start; the second sees true and only logs.
        if (loginRequested.compareAndSet(false, true)) {
            MLog.d(getLocalClassName() + " Will call startLoginActivity: " + this);
            // Posting to the main looper runs startLoginActivity on the UI thread, whichever
            // thread delivered the event.
            new Handler(getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    startLoginActivity(event);
                }
            });
        }
    }

    protected void onMapiError(ExpressSession.MapiErrorEvent event) {
        if (!isResumed) {
            // We want to show errors to the user only when the activity is resumed.
            return;
        }
        // Version errors get the dedicated unsupported message instead of the generic alert; the
        // return keeps a second alert from following.
        if ((event.exception instanceof MapiException.UnsupportedApiVersionException)
                || (event.exception instanceof MapiException.UnsupportedApplicationVersionException)) {
            ZalbetiaActivityHelper.showUnsupportedMessage(this, event.errorMsg);
            return;
        }
        showError(event.errorMsg);
    }

    /**
     * @param title the error message to show
     */
    public void showError(final String title) {
        // Going through runOnUiThreadIfActive means the alert is shown only if the activity
        // becomes visible within the retry window; otherwise it is dropped.
        runOnUiThreadIfActive(new Runnable() {
            @Override
            public void run() {
                VersionDependentUtils.getInstance().showAlert(ZalbetiaBaseActivity.this,
                        mLoginController.getCompanyId(), mUserInfoProvider.getUserInfo(), title);
            }
        });
    }

    /**
     * Makes sure the notifications client is created.
     */
    protected void setupNotificationsClient() {
        // The returned instance is discarded; the call is made for its effect of creating the
        // client.
        NotificationsClient$Provider.getInstance(this);
    }

    @Override
    public void onStart() {
        MLog.d("lifecycle: " + getClassName() + ".onStart()");
        // The interaction starts before super.onStart and ends in onStop after the helper has
        // stopped, using the class name as the key.
        mApplication.getPerformanceTracker().startInteraction(this.getClassName());
        super.onStart();
        getHelper().onStart();
        checkIfLoggedIn();
        // The intent is checked for null before reading the extra, and an empty or missing value
        // skips the log.
        String actionReceivedFromNotification = (getIntent() != null) ? getIntent().getStringExtra(NOTIFICATION_TYPE_EXTRA) : null;
        if (!Strings.isEmpty(actionReceivedFromNotification)) {
            MLog.event(this.getScreen(), "opened", actionReceivedFromNotification);
        }
        // Change workspace if required
        if (requiredWorkspace != null) {
            // An empty value is overwritten in the field with the primary workspace name, so later
            // onStart calls compare against that name.
            if (requiredWorkspace.isEmpty()) { // just in case
                requiredWorkspace = mSessionHelper.getPrimaryWorkspaceName();
            }
            String currentWorkspaceName = mSessionHelper.getCurrentWorkspaceName();
            // Example: required "B" while the current workspace is "A" starts an asynchronous
            // change that shows a message and can be undone; if both are "A", nothing happens.
            if (!requiredWorkspace.equals(currentWorkspaceName)) {
                MLog.i("WSCLOG onStrart Different workspace required: '%s'. Current: '%s'", requiredWorkspace, currentWorkspaceName);
                changeWorkspace(requiredWorkspace, true, true);
            }
        }
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    protected void onUserInfoUpdated(UserInfo userInfo) {
        // Only empty user info, as after a logout, re-arms the login flag. The reset runs on the
        // UI thread, in order with the login start posted there by loginRequired.
        if (UserInfo.isEmpty(userInfo)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // allow the next login request to start the login activity again
                    loginRequested.set(false);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getHelper().onStop();
        mApplication.getPerformanceTracker().endInteraction(this.getClassName());
    }

    public void performLogout() {
        // The logout request is posted on the bus first, then the presenter is reset, then the
        // session logs out.
        MLog.d("performLogout()");
        MLog.v("performLogout()");
        BusProvider.INSTANCE.getBus().post(LoginController.LogoutRequestEvent.Instance);
        mFpPinPresenter.reset(false);
        mSessionHelper.logout(null);
    }

    public void startLoginActivity(ExpressSession.LoginRequiredEvent event) {
        getHelper().startLoginActivity(event, this);
    }

    public boolean isInvalidContent() {
        return invalidContent;
    }

    protected void contentLoaded(String screenUri) {
        // A loaded event for another screen leaves the flag set. For example, if getScreen()
        // returns "home", only a tag equal to "home" clears it.
        if (VersionDependentUtils.getInstance().safeEquals(getScreen(), screenUri)) {
            invalidContent = false;
        }
    }

    @Override
    public void invalidateContent() {
        invalidContent = true;
    }

    /**
     * Sets the default actionBar of the app in case no overriding is needed.
     * @param actionBar
     */
    @Override
    public void setupActionBar(ActionBar actionBar) {
        VersionDependentUtils.getInstance().enableHomeButton(actionBar);
        getHelper().defaultActionBarSetup(actionBar);
    }

    @Override
    public void onPause() {
        MLog.d("lifecycle: ZalbetiaBaseActivity.onPause() - Class: " + this.getLocalClassName());
        getHelper().onPause();
        // Cleared before super.onPause so that ScheduledRunnable tasks queued from now on are held
        // back instead of running on a pausing screen.
        isResumed = false;
        super.onPause();
        mFpPinViewActivityDelegate.onPause();
    }

    @Override
    public void onResume() {
        MLog.d("lifecycle: ZalbetiaBaseActivity.onResume() - Class: " + this.getLocalClassName());
        // Set before super.onResume and the helper, so UI tasks posted while resuming can already
        // run once focus is present.
        isResumed = true;
        super.onResume();
        getHelper().onResume();
        // Rebuilds the options menu on each resume so it reflects state that may have changed
        // while paused.
        supportInvalidateOptionsMenu();
        if (this instanceof ModuleActivity) {
            // Only activities that implement ModuleActivity are recorded as the last accessed
            // module.
            ZalbetiaActivityHelper.storeLastAccessedModule(this, (ModuleActivity) this);
        }
        MLog.d("lifecycle: ZalbetiaBaseActivity.onResume() - Class: " + this.getLocalClassName() + ". RESUMED.");
        refreshMobileConfig();
        // Authentication is requested only when the presenter has it enabled and the delegate's
        // onResume returns true.
        if (mFpPinPresenter.isAuthenticationEnabled()) {
            if (mFpPinViewActivityDelegate.onResume()) {
                mFpPinPresenter.ensureUserIsAuthenticated();
            }
        }
    }

    /**
     * Retrieves the mobile config on another thread and stores it to shared preferences.
     */
    private void refreshMobileConfig() {
        // These values are captured into finals because the callbacks below run later on a pool
        // thread and need them there.
        final IFpPinContract.Presenter presenter = mFpPinPresenter;
        // Subscribing and observing on the AsyncTask thread pool keeps the network call and the
        // result handling off the main thread.
        final Scheduler scheduler = Schedulers.from(AsyncTask.THREAD_POOL_EXECUTOR);
        final SharedPreferences preferences = VersionDependentUtils.getInstance().getSharedPreferences(this,
                "zalbetiaSharedPreferences");
        final Activity upgradeActivity = this;
        MLog.d("NETLOG refreshMobileConfig()");
        Observable<MobileConfigExpressResponseDto> mobileConfigObservable =
                ApiUtil.getMobileConfigObservable(getApplicationContext(), mSessionHelper);
        // A null observable skips the refresh for this resume.
        if (mobileConfigObservable != null) {
            mobileConfigObservable.subscribeOn(scheduler)
                    .observeOn(scheduler)
                    .subscribe(new Action1<MobileConfigExpressResponseDto>() {
                        @Override
                        public void call(MobileConfigExpressResponseDto mobileConfigExpressResponseDto) {
                            MobileConfigExpressResultDto data = mobileConfigExpressResponseDto.getData();
                            // A response without data is ignored. Failures reach only the error
                            // callback, which logs them.
                            if (data != null) {
                                ApiUtil.processMobileConfigFromServer(preferences, data.getResult());
                                // The upgrade message is shown when MM3 is enabled and MM2 is not;
                                // any other combination shows nothing.
                                if (!presenter.isMM2Enabled() && presenter.isMM3Enabled()) {
                                    ZalbetiaActivityHelper.showMM3UpgradeMessage(upgradeActivity);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MLog.d(throwable, "NETLOG getMobileConfig.onError");
                        }
                    });
        }
    }

    /**
     * Handlers registered on the resumed-scoped bus; each one forwards to the activity's
     * overridable method so subclasses change behaviour there.
     */
    private final Object busListener = new Object() {

        @Subscribe
        public void onUserInfoUpdated(UserInfo userInfo) {
            MLog.d("onUserInfoUpdated");
            ZalbetiaBaseActivity.this.onUserInfoUpdated(userInfo);
        }

        @Subscribe
        public void onMapiError(ExpressSession.MapiErrorEvent event) {
            ZalbetiaBaseActivity.this.onMapiError(event);
        }

        @Subscribe
        public void onNetworkError(MapiException.NetworkErrorException e) {
            ZalbetiaBaseActivity.this.onNetworkError(e);
        }

        @Subscribe
        public void onNetworkConnected(ExpressSession.NetworkConnectedEvent e) {
            ZalbetiaBaseActivity.this.onNetworkConnected();
        }

        @Subscribe
        public void onServiceAvailabilityChange(ServiceAvailabilityChangeEvent event) {
            ZalbetiaBaseActivity.this.onServiceAvailabilityChange(event);
        }

        @Subscribe
        public void onGoBackRequest(ZalbetiaActivity.GoBackRequestEvent event) {
            ZalbetiaBaseActivity.this.onGoBackRequest();
        }

        // The scorecard cache is cleared before the subclass hook runs, so a reload in
        // onWorkspaceChange does not read data from the previous workspace.
        @Subscribe
        public void onWorkspaceChange(WorkspaceHelper.WorkspaceChangedEvent event) {
            MLog.d("WSCLOG onWorkspaceChange");
            // Clear the cached scorecard data
            ScorecardListController.invalidateData(getApplicationContext());
            ZalbetiaBaseActivity.this.onWorkspaceChange(event.currentWorkspace, event.isUndo);
        }

        @Subscribe
        public void onUnsupportedApiError(WebViewFragment.UnsupportedVersionMessageRequest event) {
            ZalbetiaActivityHelper.showUnsupportedMessage(ZalbetiaBaseActivity.this, event.message);
        }
    };

    /**
     * Registered on the started-scoped bus, so login, logout and content-loaded events still reach
     * an activity that is started but not resumed, for example one behind a dialog.
     */
    private final Object startedActivityBusListener = new Object() {
        @Subscribe
        public void loginRequired(ExpressSession.LoginRequiredEvent event) {
            MLog.d("onLoginRequired");
            ZalbetiaBaseActivity.this.loginRequired(event);
        }

        @Subscribe
        public void onPerformLogout(LoginController.PerformLogoutEvent event) {
            ZalbetiaBaseActivity.this.performLogout();
        }

        @Subscribe
        public void onLogout(ExpressSession.LogoutEvent event) {
            ZalbetiaBaseActivity.this.onAboutToLogout();
        }

        @Subscribe
        public void onContentLoaded(ZalbetiaActivityHelper.ContentLoaded contentLoaded) {
            ZalbetiaBaseActivity.this.contentLoaded(contentLoaded.tag);
        }
    };

    @Override
    public void registerOnBus() {
        // events that only need to be received when the activity is resumed
        getHelper().getResumedScopedBus().register(busListener);
        getHelper().getStartedScopedBus().register(startedActivityBusListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper writes its state after the framework does; onCreate hands the same bundle
        // back to the helper on recreation.
        getHelper().onSaveInstanceState(outState);
        MLog.i("lifecycle: ZalbetiaBaseActivity.onSaveInstanceState()");
    }

    /**
     * Use this method instead of runOnUiThread to schedule the task into the main thread.
     * It verifies that the activity is visible and has focus.
     * It has some logic in case the activity is not ready at the moment the task is required.
     * @param runnable
     */
    @Override
    public final void runOnUiThreadIfActive(Runnable runnable) {
        // The same activity serves as both the looper source and the visibility check for the
        // wrapped task.
        runOnUiThread(new ScheduledRunnable(this, this, runnable));
    }

    /**
     * This class allows to schedule tasks and retry after a while if the activity is not ready at the moment.
     */
    private class ScheduledRunnable implements Runnable {
        final ZalbetiaBaseActivity activity;
        final ZalbetiaBaseActivity uiActivity;
        final Runnable task;
        /**
         * Allows up to three attempts in all. Example: the first check fails, so 2 becomes 1 and
         * it re-posts after 150 ms; the second fails, so 1 becomes 0 and it re-posts; the third
         * fails, logs "Giving up." and the task is dropped about 300 ms after the first try.
         */
        private volatile int retriesLeft = 2;

        ScheduledRunnable(ZalbetiaBaseActivity activity, ZalbetiaBaseActivity uiActivity, Runnable task) {
            this.activity = activity;
            this.uiActivity = uiActivity;
            this.task = task;
        }

        @Override
        public void run() {
            // The check is made when the runnable runs, not when it is posted, so a pause in
            // between holds the task back.
            if (uiActivity.isVisible()) {
                task.run();
            } else {
                MLog.w("runOnUiThreadIfActive: Tried to run something on the ui thread from an activity that was not active. " +
                        (retriesLeft > 0 ? "Will retry again." : "Giving up."));
                if (retriesLeft > 0) {
                    retriesLeft--;
                    new Handler(activity.getMainLooper()).postDelayed(this, 150);
                }
            }
        }
    }

    public ActionBarHelper getActionBarHelper() {
        // Created on first use and reused for the life of this activity.
        if (mActionBarHelper == null) {
            mActionBarHelper = new ActionBarHelper(this);
        }
        return mActionBarHelper;
    }

    @Override
    public boolean isVisible() {
        // Both conditions are needed: a resumed activity behind a dialog loses focus and counts as
        // not visible.
        return isResumed && hasFocus;
    }

    protected void checkIfLoggedIn() {
        MLog.d("lifecycle: checkIfLoggedIn()");
        // Order matters: login is ensured first, then the fingerprint/PIN model is restored, and
        // only then may the user be asked to set it up.
        mSessionHelper.ensureLoggedIn();
        mFpPinPresenter.restoreModel();
        mFpPinPresenter.maybeAskUserToSetupFpPinAuthenticaton();
    }

    public void popTo(String destination) {
        Intent upIntent = null;
        if (destination == null) {
            // A null destination uses the parent activity declared for this activity; otherwise
            // the helper maps the destination name to an intent.
            upIntent = NavUtils.getParentActivityIntent(this);
        } else {
            upIntent = ZalbetiaActivityHelper.getIntentForDestination(destination, this);
        }

        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            // This activity is NOT part of this app's task, so create a new task
            // when navigating up, with a synthesized back stack.
            TaskStackBuilder.create(this)
                    // Add all of this activity's parents to the back stack
                    .addNextIntentWithParentStack(upIntent)
                        // Navigate up to the closest parent
                    .startActivities();
        } else {
            // This activity is part of this app's task, so simply
            // navigate up to the closest parent activity
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    public void setActionBarTitle(String actionBarTitle) {
        MLog.d("setActionBarTitle() to = '%s'", actionBarTitle);

        ActionBar actionBar = getSupportActionBar();
        // The title is set only when an action bar exists; with no action bar the call only logs.
        if (actionBar != null) {
            actionBar.setTitle(actionBarTitle);
        }
    }

    public void launchSupportEmailActivity() {
        ZalbetiaActivityHelper.launchSupportEmailActivity(this, mLoginController.getCompanyId(),
                mUserInfoProvider.getUserInfo());
    }

    /**
     * Called from the bus listener after the scorecard cache has been cleared, with the event's
     * current workspace and whether the change was an undo.
     */
    public abstract void onWorkspaceChange(String workspaceNameNotUsed, boolean isUndo);

    @Override
    public void onBackPressed() {
        // The back event is logged before super, which may finish the activity.
        MLog.event(getScreen(), "back");
        super.onBackPressed();
    }

    protected void onGoBackRequest() {
        // Default response to a GoBackRequestEvent from the bus; subclasses can override it to
        // navigate differently.
        finish();
    }

    public ZalbetiaApplication getZalbetiaApplication() {
        return (ZalbetiaApplication) super.getApplication();
    }

    public void changeWorkspace(String workspaceName, boolean showMessage, boolean undoable) {
        MLog.d("WSCLOG changeWorkspace workspaceName = %s, showMessage = %b, undoable = %b", workspaceName, showMessage, undoable);
        // The content is marked stale before the asynchronous change starts, and it stays stale
        // until contentLoaded reports this screen again.
        invalidContent = true;
        new WorkspaceHelper(
                this,
                mSessionHelper,
                mUserInfoProvider.getUserInfo()
        ).changeWorkspaceAsync(workspaceName, showMessage, undoable);
    }

    public void onNetworkConnected() {
        // Network and availability events from the bus are handed to the helper together with this
        // activity.
        getHelper().onNetworkConnected(this);
    }

    public void onServiceAvailabilityChange(final ServiceAvailabilityChangeEvent event) {
        getHelper().onServiceAvailabilityChange(this, event);
    }

    public void onNetworkError(MapiException.NetworkErrorException e) {
        getHelper().onNetworkError(e, this);
    }

    // Called from the bus listener when a logout happens.
    final void onAboutToLogout() {
        // The null check makes repeated logout events harmless, because the reference is cleared
        // after the first dismissal.
        if (currentAlert != null) {
            currentAlert.dismiss();
            currentAlert = null;
        }
    }

    public boolean canShowProgressInTitle() {
        // Defaults to true; subclasses can return false to keep progress out of the title.
        return true;
    }
}

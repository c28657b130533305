/*
 * Implements ActivityComponent by wiring providers and members injectors once, at construction,
 * from an ActivityModule and a UserComponent taken from the builder. Most bindings are forwarding
 * factories that ask the user component again on each get(). Three come from ActivityModule
 * factories wrapped in DoubleCheck, so each component instance builds the response-list
 * controller, the scorecard-list controller and the PIN presenter at most once and then reuses
 * them. initialize() must assign a provider before any later line that passes it on. Getters
 * return provider results, and each inject overload hands its target to the matching
 * MembersInjector.
 */
package com.zalbetia.mobile.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.activity.CaseEditorActivity;
import com.zalbetia.mobile.activity.CaseEditorActivity_MembersInjector;
import com.zalbetia.mobile.activity.ChooseYourPinActivity;
import com.zalbetia.mobile.activity.ChooseYourPinActivity_MembersInjector;
import com.zalbetia.mobile.activity.FpOrPinActivity;
import com.zalbetia.mobile.activity.FpOrPinActivity_MembersInjector;
import com.zalbetia.mobile.activity.FpPinAuthenticationActivity;
import com.zalbetia.mobile.activity.FpPinAuthenticationActivity_MembersInjector;
import com.zalbetia.mobile.activity.ResponseFormActivity;
import com.zalbetia.mobile.activity.ResponseFormActivity_MembersInjector;
import com.zalbetia.mobile.activity.ResponseListActivity;
import com.zalbetia.mobile.activity.ResponseListActivity_MembersInjector;
import com.zalbetia.mobile.activity.ShareFeedbackActivity;
import com.zalbetia.mobile.activity.ShareFeedbackActivity_MembersInjector;
import com.zalbetia.mobile.activity.SupportActivity;
import com.zalbetia.mobile.activity.SupportActivity_MembersInjector;
import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;
import com.zalbetia.mobile.api.IShareFeedbackRestApi;
import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.api.ZalbetiaRestApi_Factory;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.controller.ScorecardListController;
import com.zalbetia.mobile.controller.ShareFeedbackController;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.fragment.ConfirmFingerprintDialogFragment;
import com.zalbetia.mobile.fragment.ConfirmFingerprintDialogFragment_MembersInjector;
import com.zalbetia.mobile.fragment.DataEntryFieldsFragment;
import com.zalbetia.mobile.fragment.DataEntryFieldsFragment_MembersInjector;
import com.zalbetia.mobile.fragment.ResponseListFragment;
import com.zalbetia.mobile.fragment.ResponseListFragment_MembersInjector;
import com.zalbetia.mobile.fragment.SettingsFragment;
import com.zalbetia.mobile.fragment.SettingsFragment_MembersInjector;
import com.zalbetia.mobile.model.IResponseList;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract.Presenter;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.filters.FilterFragment;
import com.zalbetia.mobile.support.filters.FilterFragment_MembersInjector;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.ui.FilteredWebViewFragment;
import com.zalbetia.mobile.ui.FilteredWebViewFragment_MembersInjector;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;
import com.zalbetia.mobile.ui.NavDrawerActivity;
import com.zalbetia.mobile.ui.NavDrawerActivity_MembersInjector;
import com.zalbetia.mobile.ui.NavDrawerFilterActivity;
import com.zalbetia.mobile.ui.NavDrawerFilterActivity_MembersInjector;
import com.zalbetia.mobile.ui.WebViewFragment;
import com.zalbetia.mobile.ui.WebViewFragment_MembersInjector;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment;
import com.zalbetia.mobile.ui.filters.OptionsListDialogFragment_MembersInjector;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment;
import com.zalbetia.mobile.ui.filters.UnitSelectionDialogFragment_MembersInjector;
import com.zalbetia.mobile.ui.preferences.NotificationsPreferencesActivity;
import com.zalbetia.mobile.ui.preferences.NotificationsPreferencesActivity_MembersInjector;
import com.zalbetia.mobile.ui.preferences.NotificationsWatchEditActivity;
import com.zalbetia.mobile.ui.preferences.NotificationsWatchEditActivity_MembersInjector;
import com.zalbetia.mobile.ui.preferences.PreferencesActivity;
import com.zalbetia.mobile.ui.preferences.PreferencesActivity_MembersInjector;
import com.zalbetia.mobile.ui.ranker.RankerActivity;
import com.zalbetia.mobile.ui.ranker.RankerActivity_MembersInjector;
import com.zalbetia.mobile.ui.ranker.RankerFragment;
import com.zalbetia.mobile.ui.ranker.RankerFragment_MembersInjector;
import com.zalbetia.mobile.ui.responses.ResponseActionActivity;
import com.zalbetia.mobile.ui.responses.ResponseActionActivity_MembersInjector;
import com.zalbetia.mobile.ui.responses.ResponseActionFormFragment;
import com.zalbetia.mobile.ui.responses.ResponseActionFormFragment_MembersInjector;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity;
import com.zalbetia.mobile.ui.responses.ResponsesFormActivity_MembersInjector;
import com.zalbetia.mobile.ui.responses.ResponsesFormFragment;
import com.zalbetia.mobile.ui.responses.ResponsesFormFragment_MembersInjector;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity$SocialMediaResponseFragment;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity_MembersInjector;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity_SocialMediaResponseFragment_MembersInjector;
import com.zalbetia.mobile.ui.scorecards.ScorecardEditorActivity;
import com.zalbetia.mobile.ui.scorecards.ScorecardEditorActivity_MembersInjector;
import com.zalbetia.mobile.ui.scorecards.ScorecardEditorFragment;
import com.zalbetia.mobile.ui.scorecards.ScorecardEditorFragment_MembersInjector;
import com.zalbetia.mobile.ui.scorecards.ScorecardsActivity;
import com.zalbetia.mobile.ui.scorecards.ScorecardsActivity_MembersInjector;
import com.zalbetia.mobile.ui.scorecards.ScorecardsFragment;
import com.zalbetia.mobile.ui.scorecards.ScorecardsFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerActivityComponent implements ActivityComponent {
    /**
     * Every get-prefixed Provider field in this class holds one of the numbered forwarding
     * factories assigned in initialize(). None of them caches, so each get() reaches the user
     * component and turns a null there into NullPointerException.
     */
    private Provider<ZalbetiaApplication> getApplicationProvider;

    private Provider<Context> getContextProvider;

    private Provider<IAndroidUtil> getIAndroidUtilProvider;

    private Provider<IPinStore> getIPinStoreProvider;

    private Provider<AppForegroundStateProvider> getAppForegroundStateProvider;

    private Provider<SharedPreferences> getSharedPreferencesProvider;

    private Provider<INavigationHelper> getINavigationHelperProvider;

    private Provider<IResourceProvider> getIResourceProvider;

    private Provider<ISessionHelper> getISessionHelperProvider;

    private Provider<ISessionProvider> getISessionProvider;

    private Provider<IToaster> getIToasterProvider;

    private Provider<IUserInfoProvider> getIUserInfoProvider;

    /**
     * This field is also a forwarding factory, although it lacks the get prefix. No binding in
     * this component takes it, so getGson() is its only reader.
     */
    private Provider<Gson> gsonProvider;

    /**
     * Holds the RestApiModule.RestApiFactory as the user component returns it; this component only
     * passes it on.
     */
    private Provider<RestApiModule.RestApiFactory> getRestApiProviderProvider;

    private Provider<IShareFeedbackRestApi> getShareFeedbackRestApiProvider;

    /**
     * Despite the provide prefix, this holds the forwarding factory DaggerActivityComponent$23 and
     * does no caching. Only getExpressSession() reads it.
     */
    private Provider<ExpressSession> provideExpressSessionProvider;

    /**
     * Wrapped in DoubleCheck, so the first get() builds the presenter through ActivityModule and
     * later gets on this component return that same object. getFpPinContract_Presenter() and most
     * of the members injectors share it.
     */
    private Provider<Presenter> provideIFpPinPresenterProvider;

    /**
     * Each MembersInjector field is assigned once in initialize() and read only by the inject
     * overload for its own type.
     */
    private MembersInjector<FpPinAuthenticationActivity> fpPinAuthenticationActivityMembersInjector;

    private MembersInjector<ZalbetiaBaseActivity> zalbetiaBaseActivityMembersInjector;

    private MembersInjector<NavDrawerActivity> navDrawerActivityMembersInjector;

    private MembersInjector<NavDrawerFilterActivity> navDrawerFilterActivityMembersInjector;

    /**
     * Cached per component through DoubleCheck. The response-list activity and fragment injectors
     * and getResponseListController() therefore all draw on one controller instance.
     */
    private Provider<ResponseListController> provideResponseListControllerProvider;

    private MembersInjector<ScorecardsFragment> scorecardsFragmentMembersInjector;

    private MembersInjector<ResponseListActivity> responseListActivityMembersInjector;

    private Provider<LoginController> getLoginControllerProvider;

    private MembersInjector<FpOrPinActivity> fpOrPinActivityMembersInjector;

    /**
     * Read only by the response-list controller factory and by getIResponseList().
     */
    private Provider<IResponseList> getIResponseListProvider;

    /**
     * Besides getZalbetiaRestService(), the only consumer of this adapter is the ZalbetiaRestApi
     * factory that fills zalbetiaRestApiImplProvider.
     */
    private Provider<IZalbetiaRestApiAdapter> getZalbetiaRestServiceProvider;

    /**
     * Among this component's bindings, only the response-list controller takes this user-component
     * interface. Injectors that receive a ZalbetiaRestApi get zalbetiaRestApiImplProvider instead.
     */
    private Provider<IZalbetiaRestApi> getZalbetiaRestApiProvider;

    /**
     * Concrete ZalbetiaRestApi built in this component. It is separate from
     * getZalbetiaRestApiProvider, which returns the interface from the user component.
     */
    private Provider<ZalbetiaRestApi> zalbetiaRestApiImplProvider;

    private Provider<ShareFeedbackController> getShareFeedbackControllerProvider;

    private MembersInjector<ResponseFormActivity> responseFormActivityMembersInjector;

    private MembersInjector<ResponseActionFormFragment> responseActionFormFragmentMembersInjector;

    private MembersInjector<NotificationsPreferencesActivity> notificationsPreferencesActivityMembersInjector;

    private MembersInjector<ResponseListFragment> responseListFragmentMembersInjector;

    private MembersInjector<ResponsesFormFragment> responsesFormFragmentMembersInjector;

    private MembersInjector<FilterFragment> filterFragmentMembersInjector;

    private MembersInjector<ScorecardsActivity> scorecardsActivityMembersInjector;

    private MembersInjector<ResponseActionActivity> responseActionActivityMembersInjector;

    private MembersInjector<ShareFeedbackActivity> shareFeedbackActivityMembersInjector;

    /**
     * Provides UserInfo itself, not IUserInfoProvider. The FpOrPin activity, options-list,
     * scorecard-editor fragment and unit-selection injectors use it.
     */
    private Provider<UserInfo> getUserInfoProvider;

    private MembersInjector<UnitSelectionDialogFragment> unitSelectionDialogFragmentMembersInjector;

    private MembersInjector<NotificationsWatchEditActivity> notificationsWatchEditActivityMembersInjector;

    /**
     * Read only by getOkHttpClient(); no injector here takes it.
     */
    private Provider<OkHttpClient> getOkHttpClientProvider;

    private MembersInjector<OptionsListDialogFragment> optionsListDialogFragmentMembersInjector;

    private MembersInjector<ScorecardEditorActivity> scorecardEditorActivityMembersInjector;

    private MembersInjector<PreferencesActivity> preferencesActivityMembersInjector;

    private MembersInjector<FilteredWebViewFragment> filteredWebViewFragmentMembersInjector;

    private MembersInjector<ResponsesFormActivity> responsesFormActivityMembersInjector;

    private MembersInjector<WebViewFragment> webViewFragmentMembersInjector;

    private MembersInjector<DataEntryFieldsFragment> dataEntryFieldsFragmentMembersInjector;

    private MembersInjector<ScorecardEditorFragment> scorecardEditorFragmentMembersInjector;

    private MembersInjector<ChooseYourPinActivity> chooseYourPinActivityMembersInjector;

    /**
     * Cached per component and built from SharedPreferences alone. The scorecards fragment
     * injector and getScorecardListController() share it.
     */
    private Provider<ScorecardListController> provideScorecardListControllerProvider;

    private MembersInjector<RankerFragment> rankerFragmentMembersInjector;

    private MembersInjector<SettingsFragment> settingsFragmentMembersInjector;

    /**
     * Not cached here. The case-editor activity and data-entry fragment injectors each get
     * whatever the user component returns at that moment, so whether they share an instance
     * depends on the user component.
     */
    private Provider<CaseEditorController> getCaseEditorControllerProvider;

    private MembersInjector<ConfirmFingerprintDialogFragment> confirmFingerprintDialogFragmentMembersInjector;

    private MembersInjector<SupportActivity> supportActivityMembersInjector;

    /**
     * Read only by getCaseManagementFormClient().
     */
    private Provider<CaseManagementFormClient> getCaseManagementFormClientProvider;

    private MembersInjector<CaseEditorActivity> caseEditorActivityMembersInjector;

    private MembersInjector<RankerActivity> rankerActivityMembersInjector;

    private MembersInjector<SocialMediaResponseActivity> socialMediaResponseActivityMembersInjector;

    private MembersInjector<SocialMediaResponseActivity$SocialMediaResponseFragment> socialMediaResponseFragmentMembersInjector;

    /**
     * The assert runs only with assertions enabled. Without them, a null builder fails with
     * NullPointerException as soon as the first forwarding factory reads builder.userComponent.
     * The builder's build() checks both inputs before it reaches this constructor.
     */
    DaggerActivityComponent(DaggerActivityComponent$Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Returns a fresh, empty builder on each call. The builder's constructor is package-private,
     * so code outside this package must start here.
     */
    public static DaggerActivityComponent$Builder builder() {
        return new DaggerActivityComponent$Builder();
    }

    /**
     * Each create() or DoubleCheck.provider() call captures the field's current value, so a
     * provider must be assigned above every line that passes it on. For example, the response-form
     * and scorecards injectors read zalbetiaRestApiImplProvider, so its assignment has to stay
     * above theirs.
     */
    private void initialize(DaggerActivityComponent$Builder builder) {
        // The forwarding factories come first. They depend only on the builder, so their order
        // among themselves is free.
        this.getApplicationProvider = new DaggerActivityComponent$1(builder);
        this.getContextProvider = new DaggerActivityComponent$12(builder);
        this.getIAndroidUtilProvider = new DaggerActivityComponent$20(builder);
        this.getIPinStoreProvider = new DaggerActivityComponent$21(builder);
        this.getAppForegroundStateProvider = new DaggerActivityComponent$22(builder);
        this.provideExpressSessionProvider = new DaggerActivityComponent$23(builder);
        this.getLoginControllerProvider = new DaggerActivityComponent$24(builder);
        this.getCaseEditorControllerProvider = new DaggerActivityComponent$25(builder);
        this.getCaseManagementFormClientProvider = new DaggerActivityComponent$2(builder);
        this.getSharedPreferencesProvider = new DaggerActivityComponent$3(builder);
        this.getIResponseListProvider = new DaggerActivityComponent$4(builder);
        this.getINavigationHelperProvider = new DaggerActivityComponent$5(builder);
        this.getIResourceProvider = new DaggerActivityComponent$6(builder);
        this.getISessionHelperProvider = new DaggerActivityComponent$7(builder);
        this.getISessionProvider = new DaggerActivityComponent$8(builder);
        this.getIToasterProvider = new DaggerActivityComponent$9(builder);
        this.getIUserInfoProvider = new DaggerActivityComponent$10(builder);
        this.gsonProvider = new DaggerActivityComponent$19(builder);
        this.getRestApiProviderProvider = new DaggerActivityComponent$11(builder);
        this.getShareFeedbackRestApiProvider = new DaggerActivityComponent$13(builder);
        this.getZalbetiaRestServiceProvider = new DaggerActivityComponent$14(builder);
        this.getZalbetiaRestApiProvider = new DaggerActivityComponent$15(builder);
        this.getOkHttpClientProvider = new DaggerActivityComponent$16(builder);
        this.getUserInfoProvider = new DaggerActivityComponent$17(builder);
        this.getShareFeedbackControllerProvider = new DaggerActivityComponent$18(builder);
        // DoubleCheck.provider wraps the module factory so the controller is built on the first
        // get() and then reused for the life of this component. The module factory receives
        // providers, not values.
        this.provideResponseListControllerProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideResponseListControllerFactory.create(
                                builder.activityModule, getIResponseListProvider,
                                getISessionHelperProvider,
                                getIResourceProvider,
                                getZalbetiaRestApiProvider,
                                getINavigationHelperProvider,
                                getSharedPreferencesProvider,
                                getIToasterProvider));
        // Apart from the module, this needs only SharedPreferences.
        this.provideScorecardListControllerProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideScorecardListControllerFactory.create(
                                builder.activityModule, getSharedPreferencesProvider));
        // Wrapped the same way, so an activity and the fingerprint dialog fragment injected from
        // this component receive one shared presenter.
        this.provideIFpPinPresenterProvider =
                DoubleCheck.provider(
                        ActivityModule_ProvideIFpPinPresenterFactory.create(
                                builder.activityModule, getContextProvider,
                                getIAndroidUtilProvider,
                                getAppForegroundStateProvider,
                                getIPinStoreProvider,
                                getIResourceProvider,
                                getSharedPreferencesProvider));
        // Many activity injectors below start with the same five providers in this order: session
        // helper, user info provider, login controller, cached presenter and application. Some
        // append one more, and for CaseEditorActivity that is the case editor controller.
        this.caseEditorActivityMembersInjector =
                CaseEditorActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider,
                        getCaseEditorControllerProvider);
        // Argument order follows each create() signature. Here the login controller comes before
        // the session helper, unlike the five-provider activities.
        this.chooseYourPinActivityMembersInjector =
                ChooseYourPinActivity_MembersInjector.create(
                        getLoginControllerProvider,
                        getISessionHelperProvider,
                        provideIFpPinPresenterProvider);
        // The dialog gets the same cached presenter instance as the activities.
        this.confirmFingerprintDialogFragmentMembersInjector =
                ConfirmFingerprintDialogFragment_MembersInjector.create(
                        provideIFpPinPresenterProvider,
                        getLoginControllerProvider);
        // Needs only the case editor controller, which is fetched from the user component on each
        // get().
        this.dataEntryFieldsFragmentMembersInjector =
                DataEntryFieldsFragment_MembersInjector.create(getCaseEditorControllerProvider);
        // The web-view fragments, the response-action and responses-form fragments take the
        // session helper alone.
        this.filteredWebViewFragmentMembersInjector =
                FilteredWebViewFragment_MembersInjector.create(getISessionHelperProvider);
        // Shares IAndroidUtil and SharedPreferences inputs with the scorecard editor fragment.
        this.filterFragmentMembersInjector =
                FilterFragment_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getSharedPreferencesProvider,
                        getIAndroidUtilProvider,
                        getApplicationProvider);
        // FpOrPinActivity is the one activity here that takes UserInfo rather than
        // IUserInfoProvider.
        this.fpOrPinActivityMembersInjector =
                FpOrPinActivity_MembersInjector.create(
                        provideIFpPinPresenterProvider,
                        getLoginControllerProvider,
                        getISessionHelperProvider,
                        getUserInfoProvider);
        // Takes no application or user info; only the presenter, the login controller and the
        // session helper.
        this.fpPinAuthenticationActivityMembersInjector =
                FpPinAuthenticationActivity_MembersInjector.create(
                        provideIFpPinPresenterProvider,
                        getLoginControllerProvider,
                        getISessionHelperProvider);
        // The base activity's injector. The other activity injectors that use the same five
        // providers are separate objects, so a subclass gets its full injection only through its
        // own overload.
        this.zalbetiaBaseActivityMembersInjector =
                ZalbetiaBaseActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // The same five providers as the base activity.
        this.navDrawerActivityMembersInjector =
                NavDrawerActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // The same five providers again, with no filter-specific input.
        this.navDrawerFilterActivityMembersInjector =
                NavDrawerFilterActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        this.notificationsPreferencesActivityMembersInjector =
                NotificationsPreferencesActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // The same five providers as the notifications preferences activity.
        this.notificationsWatchEditActivityMembersInjector =
                NotificationsWatchEditActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // Takes UserInfo, not IUserInfoProvider, alongside the session helper and application.
        this.optionsListDialogFragmentMembersInjector =
                OptionsListDialogFragment_MembersInjector.create(
                        getISessionHelperProvider,
                        getUserInfoProvider,
                        getApplicationProvider);
        // The settings fragment receives the cached presenter, so it works on the same presenter
        // as the activity injected from this component.
        this.settingsFragmentMembersInjector =
                SettingsFragment_MembersInjector.create(
                        getISessionHelperProvider,
                        provideIFpPinPresenterProvider);
        this.rankerActivityMembersInjector =
                RankerActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // The application comes before the session helper here, the reverse of most injectors.
        this.rankerFragmentMembersInjector =
                RankerFragment_MembersInjector.create(
                        getApplicationProvider,
                        getISessionHelperProvider);
        this.responseActionActivityMembersInjector =
                ResponseActionActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        this.responseActionFormFragmentMembersInjector =
                ResponseActionFormFragment_MembersInjector.create(getISessionHelperProvider);
        // Not wrapped in DoubleCheck, unlike the three module bindings, so this component does not
        // cache the result. It is built from the user component's adapter and session helper.
        this.zalbetiaRestApiImplProvider =
                ZalbetiaRestApi_Factory.create(
                        getZalbetiaRestServiceProvider,
                        getISessionHelperProvider);
        // Gets the concrete ZalbetiaRestApi from zalbetiaRestApiImplProvider, not the
        // IZalbetiaRestApi that the user component supplies.
        this.responseFormActivityMembersInjector =
                ResponseFormActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider,
                        zalbetiaRestApiImplProvider);
        // Appends the cached response-list controller to the usual five providers.
        this.responseListActivityMembersInjector =
                ResponseListActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider,
                        provideResponseListControllerProvider);
        // Gets the same DoubleCheck provider as the activity, so both receive one controller per
        // component.
        this.responseListFragmentMembersInjector =
                ResponseListFragment_MembersInjector.create(
                        provideResponseListControllerProvider,
                        getApplicationProvider);
        // The same five providers; the scorecard editor has no extra activity input.
        this.scorecardEditorActivityMembersInjector =
                ScorecardEditorActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // The fragment takes UserInfo plus preferences and IAndroidUtil, and not the presenter.
        this.scorecardEditorFragmentMembersInjector =
                ScorecardEditorFragment_MembersInjector.create(
                        getApplicationProvider,
                        getISessionHelperProvider,
                        getUserInfoProvider,
                        getSharedPreferencesProvider,
                        getIAndroidUtilProvider);
        // The same five providers; the scorecards fragment gets the controller and the REST API
        // instead.
        this.scorecardsActivityMembersInjector =
                ScorecardsActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // Combines the cached scorecard-list controller with the ZalbetiaRestApi built in this
        // component.
        this.scorecardsFragmentMembersInjector =
                ScorecardsFragment_MembersInjector.create(
                        provideScorecardListControllerProvider,
                        getISessionHelperProvider,
                        getApplicationProvider,
                        zalbetiaRestApiImplProvider);
        // Appends the user component's ShareFeedbackController, which is not cached here.
        this.shareFeedbackActivityMembersInjector =
                ShareFeedbackActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider,
                        getShareFeedbackControllerProvider);
        // The activity's injector has no REST API; the nested fragment below gets that input
        // separately.
        this.socialMediaResponseActivityMembersInjector =
                SocialMediaResponseActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        this.socialMediaResponseFragmentMembersInjector =
                SocialMediaResponseActivity_SocialMediaResponseFragment_MembersInjector.create(
                        zalbetiaRestApiImplProvider);
        // The same five providers as the base activity.
        this.supportActivityMembersInjector =
                SupportActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        // Takes the session helper and UserInfo only.
        this.unitSelectionDialogFragmentMembersInjector =
                UnitSelectionDialogFragment_MembersInjector.create(
                        getISessionHelperProvider,
                        getUserInfoProvider);
        // Takes three providers, without the login controller or application, unlike
        // NotificationsPreferencesActivity's injector.
        this.preferencesActivityMembersInjector =
                PreferencesActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        provideIFpPinPresenterProvider);
        // The same five providers as the base activity.
        this.responsesFormActivityMembersInjector =
                ResponsesFormActivity_MembersInjector.create(
                        getISessionHelperProvider,
                        getIUserInfoProvider,
                        getLoginControllerProvider,
                        provideIFpPinPresenterProvider,
                        getApplicationProvider);
        this.responsesFormFragmentMembersInjector =
                ResponsesFormFragment_MembersInjector.create(getISessionHelperProvider);
        this.webViewFragmentMembersInjector =
                WebViewFragment_MembersInjector.create(getISessionHelperProvider);
    }

    /**
     * Each getter for a user-component binding calls get() on its forwarding factory. The value is
     * fetched again on every call, and a null from the user component surfaces as
     * NullPointerException.
     */
    @Override
    public ZalbetiaApplication getApplication() {
        return getApplicationProvider.get();
    }

    @Override
    public Context getContext() {
        return getContextProvider.get();
    }

    @Override
    public IAndroidUtil getIAndroidUtil() {
        return getIAndroidUtilProvider.get();
    }

    @Override
    public IPinStore getIPinStore() {
        return getIPinStoreProvider.get();
    }

    @Override
    public AppForegroundStateProvider getAppForegroundStateProvider() {
        return getAppForegroundStateProvider.get();
    }

    /**
     * Not cached, although the backing field is named like a provide binding.
     */
    @Override
    public ExpressSession getExpressSession() {
        return provideExpressSessionProvider.get();
    }

    @Override
    public LoginController getLoginController() {
        return getLoginControllerProvider.get();
    }

    @Override
    public CaseEditorController getCaseEditorController() {
        return getCaseEditorControllerProvider.get();
    }

    @Override
    public CaseManagementFormClient getCaseManagementFormClient() {
        return getCaseManagementFormClientProvider.get();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferencesProvider.get();
    }

    @Override
    public IResponseList getIResponseList() {
        return getIResponseListProvider.get();
    }

    @Override
    public INavigationHelper getINavigationHelper() {
        return getINavigationHelperProvider.get();
    }

    @Override
    public IResourceProvider getIResourceProvider() {
        return getIResourceProvider.get();
    }

    @Override
    public ISessionHelper getISessionHelper() {
        return getISessionHelperProvider.get();
    }

    @Override
    public ISessionProvider getISessionProvider() {
        return getISessionProvider.get();
    }

    @Override
    public IToaster getIToaster() {
        return getIToasterProvider.get();
    }

    @Override
    public IUserInfoProvider getIUserInfoProvider() {
        return getIUserInfoProvider.get();
    }

    /**
     * Forwards to the user component; no injector here uses Gson.
     */
    @Override
    public Gson getGson() {
        return gsonProvider.get();
    }

    @Override
    public RestApiModule.RestApiFactory getRestApiProvider() {
        return getRestApiProviderProvider.get();
    }

    @Override
    public IShareFeedbackRestApi getShareFeedbackRestApi() {
        return getShareFeedbackRestApiProvider.get();
    }

    @Override
    public IZalbetiaRestApiAdapter getZalbetiaRestService() {
        return getZalbetiaRestServiceProvider.get();
    }

    /**
     * This comes from the user component, not from zalbetiaRestApiImplProvider, which builds the
     * ZalbetiaRestApi that injectors receive.
     */
    @Override
    public IZalbetiaRestApi getZalbetiaRestApi() {
        return getZalbetiaRestApiProvider.get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return getOkHttpClientProvider.get();
    }

    @Override
    public UserInfo getUserInfo() {
        return getUserInfoProvider.get();
    }

    @Override
    public ShareFeedbackController getShareFeedbackController() {
        return getShareFeedbackControllerProvider.get();
    }

    /**
     * Returns the instance that DoubleCheck holds for this component, building it on first use.
     */
    @Override
    public ResponseListController getResponseListController() {
        return provideResponseListControllerProvider.get();
    }

    /**
     * Like the response-list controller, this is built once per component and then returned each
     * time.
     */
    @Override
    public ScorecardListController getScorecardListController() {
        return provideScorecardListControllerProvider.get();
    }

    /**
     * Returns the cached presenter, the same object the presenter-taking injectors receive from
     * this component.
     */
    @Override
    public Presenter getFpPinContract_Presenter() {
        return provideIFpPinPresenterProvider.get();
    }

    /**
     * Each inject overload passes its target straight to its injector. The create() arguments in
     * initialize() decide which values it receives.
     */
    @Override
    public void inject(CaseEditorActivity caseEditorActivity) {
        caseEditorActivityMembersInjector.injectMembers(caseEditorActivity);
    }

    /**
     * The PIN-choosing activity gets the cached presenter shared with the other PIN screens.
     */
    @Override
    public void inject(ChooseYourPinActivity chooseYourPinActivity) {
        chooseYourPinActivityMembersInjector.injectMembers(chooseYourPinActivity);
    }

    @Override
    public void inject(ConfirmFingerprintDialogFragment confirmFingerprintDialogFragment) {
        confirmFingerprintDialogFragmentMembersInjector.injectMembers(confirmFingerprintDialogFragment);
    }

    @Override
    public void inject(DataEntryFieldsFragment dataEntryFieldsFragment) {
        dataEntryFieldsFragmentMembersInjector.injectMembers(dataEntryFieldsFragment);
    }

    @Override
    public void inject(FilteredWebViewFragment filteredWebViewFragment) {
        filteredWebViewFragmentMembersInjector.injectMembers(filteredWebViewFragment);
    }

    @Override
    public void inject(FilterFragment filterFragment) {
        filterFragmentMembersInjector.injectMembers(filterFragment);
    }

    @Override
    public void inject(FpOrPinActivity fpOrPinActivity) {
        fpOrPinActivityMembersInjector.injectMembers(fpOrPinActivity);
    }

    @Override
    public void inject(FpPinAuthenticationActivity fpPinAuthenticationActivity) {
        fpPinAuthenticationActivityMembersInjector.injectMembers(fpPinAuthenticationActivity);
    }

    /**
     * Overloads are chosen by static type. A subclass passed as ZalbetiaBaseActivity gets only the
     * base-class members.
     */
    @Override
    public void inject(ZalbetiaBaseActivity zalbetiaBaseActivity) {
        zalbetiaBaseActivityMembersInjector.injectMembers(zalbetiaBaseActivity);
    }

    /**
     * NavDrawerActivity has its own injector, separate from the base-class overload.
     */
    @Override
    public void inject(NavDrawerActivity navDrawerActivity) {
        navDrawerActivityMembersInjector.injectMembers(navDrawerActivity);
    }

    @Override
    public void inject(NavDrawerFilterActivity navDrawerFilterActivity) {
        navDrawerFilterActivityMembersInjector.injectMembers(navDrawerFilterActivity);
    }

    @Override
    public void inject(NotificationsPreferencesActivity notificationsPreferencesActivity) {
        notificationsPreferencesActivityMembersInjector.injectMembers(notificationsPreferencesActivity);
    }

    @Override
    public void inject(NotificationsWatchEditActivity notificationsWatchEditActivity) {
        notificationsWatchEditActivityMembersInjector.injectMembers(notificationsWatchEditActivity);
    }

    @Override
    public void inject(OptionsListDialogFragment optionsListDialogFragment) {
        optionsListDialogFragmentMembersInjector.injectMembers(optionsListDialogFragment);
    }

    @Override
    public void inject(SettingsFragment settingsFragment) {
        settingsFragmentMembersInjector.injectMembers(settingsFragment);
    }

    @Override
    public void inject(RankerActivity rankerActivity) {
        rankerActivityMembersInjector.injectMembers(rankerActivity);
    }

    @Override
    public void inject(RankerFragment rankerFragment) {
        rankerFragmentMembersInjector.injectMembers(rankerFragment);
    }

    @Override
    public void inject(ResponseActionActivity responseActionActivity) {
        responseActionActivityMembersInjector.injectMembers(responseActionActivity);
    }

    @Override
    public void inject(ResponseActionFormFragment responseActionFormFragment) {
        responseActionFormFragmentMembersInjector.injectMembers(responseActionFormFragment);
    }

    /**
     * The target also receives the concrete ZalbetiaRestApi, besides the usual five inputs.
     */
    @Override
    public void inject(ResponseFormActivity responseFormActivity) {
        responseFormActivityMembersInjector.injectMembers(responseFormActivity);
    }

    @Override
    public void inject(ResponseListActivity responseListActivity) {
        responseListActivityMembersInjector.injectMembers(responseListActivity);
    }

    @Override
    public void inject(ResponseListFragment responseListFragment) {
        responseListFragmentMembersInjector.injectMembers(responseListFragment);
    }

    @Override
    public void inject(ScorecardEditorActivity scorecardEditorActivity) {
        scorecardEditorActivityMembersInjector.injectMembers(scorecardEditorActivity);
    }

    @Override
    public void inject(ScorecardEditorFragment scorecardEditorFragment) {
        scorecardEditorFragmentMembersInjector.injectMembers(scorecardEditorFragment);
    }

    @Override
    public void inject(ScorecardsActivity scorecardsActivity) {
        scorecardsActivityMembersInjector.injectMembers(scorecardsActivity);
    }

    /**
     * The fragment receives the cached scorecard-list controller.
     */
    @Override
    public void inject(ScorecardsFragment scorecardsFragment) {
        scorecardsFragmentMembersInjector.injectMembers(scorecardsFragment);
    }

    @Override
    public void inject(ShareFeedbackActivity shareFeedbackActivity) {
        shareFeedbackActivityMembersInjector.injectMembers(shareFeedbackActivity);
    }

    /**
     * Injecting the activity does not inject its nested SocialMediaResponseFragment; that type has
     * its own overload below.
     */
    @Override
    public void inject(SocialMediaResponseActivity socialMediaResponseActivity) {
        socialMediaResponseActivityMembersInjector.injectMembers(socialMediaResponseActivity);
    }

    /**
     * The nested fragment type receives only the ZalbetiaRestApi built in this component.
     */
    @Override
    public void inject(SocialMediaResponseActivity$SocialMediaResponseFragment socialMediaResponseFragment) {
        socialMediaResponseFragmentMembersInjector.injectMembers(socialMediaResponseFragment);
    }

    @Override
    public void inject(SupportActivity supportActivity) {
        supportActivityMembersInjector.injectMembers(supportActivity);
    }

    @Override
    public void inject(UnitSelectionDialogFragment unitSelectionDialogFragment) {
        unitSelectionDialogFragmentMembersInjector.injectMembers(unitSelectionDialogFragment);
    }

    @Override
    public void inject(PreferencesActivity preferencesActivity) {
        preferencesActivityMembersInjector.injectMembers(preferencesActivity);
    }

    /**
     * ResponsesFormActivity is a distinct type from ResponseFormActivity and has its own injector.
     */
    @Override
    public void inject(ResponsesFormActivity responsesFormActivity) {
        responsesFormActivityMembersInjector.injectMembers(responsesFormActivity);
    }

    @Override
    public void inject(ResponsesFormFragment responsesFormFragment) {
        responsesFormFragmentMembersInjector.injectMembers(responsesFormFragment);
    }

    @Override
    public void inject(WebViewFragment webViewFragment) {
        webViewFragmentMembersInjector.injectMembers(webViewFragment);
    }
}

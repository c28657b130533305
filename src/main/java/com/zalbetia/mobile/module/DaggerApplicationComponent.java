/*
 * Holds the application-wide dependency graph, built once from the builder's three modules. The
 * constructor runs initialize, which wires every Provider and MembersInjector in dependency order.
 * Most providers are wrapped in DoubleCheck, so each creates its object on the first get() and
 * reuses it after that. The ExpressSession, OkHttpClient, REST adapter and both ZalbetiaRestApi
 * providers are not wrapped, so nothing here caches their results. The get and inject methods read
 * these fields, the static accessors hand the same Provider objects to other components, and plus
 * creates a user-scoped child bound to this instance.
 */
package com.zalbetia.mobile.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.activity.LoginActivity;
import com.zalbetia.mobile.activity.LoginActivity_MembersInjector;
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
import com.zalbetia.mobile.common.NavigationHelper_Factory;
import com.zalbetia.mobile.common.ResourceProvider;
import com.zalbetia.mobile.common.ResourceProvider_Factory;
import com.zalbetia.mobile.common.Toaster;
import com.zalbetia.mobile.common.Toaster_Factory;
import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.fragment.LoginFragment;
import com.zalbetia.mobile.fragment.LoginFragment_MembersInjector;
import com.zalbetia.mobile.model.IResponseList;
import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.service.GetMobileConfigService;
import com.zalbetia.mobile.service.GetMobileConfigService_MembersInjector;
import com.zalbetia.mobile.service.PingServerService;
import com.zalbetia.mobile.service.PingServerService_MembersInjector;
import com.zalbetia.mobile.service.ShareFeedbackExecutorService;
import com.zalbetia.mobile.service.ShareFeedbackExecutorService_MembersInjector;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.ZalbetiaApplication_MembersInjector;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity$SocialMediaResponseFragment;
import com.zalbetia.mobile.ui.responses.SocialMediaResponseActivity_SocialMediaResponseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import unnamed.UserComponentImpl;

public final class DaggerApplicationComponent implements ApplicationComponent {
	/**
	 * Every Provider and MembersInjector field is assigned exactly once, in initialize, and the
	 * constructor runs initialize before the component is returned.
	 */
	private Provider<ZalbetiaApplication> zalbetiaApplicationProvider;
	private Provider<Context> contextProvider;
	private Provider<Gson> gsonProvider;
	private Provider<IAndroidUtil> androidUtilProvider;
	private Provider<SharedPreferences> sharedPreferencesProvider;
	private Provider<IPinStore> pinStoreProvider;
	private Provider<AppForegroundStateProvider> appForegroundStateProvider;
	/**
	 * Not wrapped in DoubleCheck, so this class caches no ExpressSession, and each get() asks the
	 * module's factory again.
	 */
	private Provider<ExpressSession> expressSessionProvider;
	private Provider<IUserInfoProvider> userInfoProvider;
	private Provider<ISessionProvider> sessionProvider;
	private Provider<ISessionHelper> sessionHelperProvider;
	private Provider<LoginController> loginControllerProvider;
	private Provider<CaseManagementFormClient> caseManagementFormClientProvider;
	private Provider<CaseEditorController> caseEditorControllerProvider;
	private Provider<IResponseList> responseListProvider;
	private Provider<INavigationHelper> navigationHelperProvider;
	/**
	 * Concrete ResourceProvider built from the Android context. resourceProviderProvider passes it
	 * through ApplicationModule to expose the interface type, and toasterImplProvider and
	 * toasterProvider use the same pairing.
	 */
	private Provider<ResourceProvider> resourceProviderImplProvider;
	private Provider<IResourceProvider> resourceProviderProvider;
	private Provider<Toaster> toasterImplProvider;
	private Provider<IToaster> toasterProvider;
	/**
	 * Not wrapped in DoubleCheck, so no client is cached at this level.
	 */
	private Provider<OkHttpClient> okHttpClientProvider;
	private Provider<RestApiModule.RestApiFactory> restApiFactoryProvider;
	private Provider<IShareFeedbackRestApi> shareFeedbackRestApiProvider;
	/**
	 * Unscoped, so each get() looks the adapter up again with the ExpressSession current at that
	 * moment, and the result follows the session's company URL.
	 */
	private Provider<IZalbetiaRestApiAdapter> zalbetiaRestApiAdapterProvider;
	private Provider<IZalbetiaRestApi> zalbetiaRestApiProvider;
	/**
	 * Each injector is built in initialize from the providers its target type needs, and the
	 * matching inject method only delegates to it.
	 */
	private MembersInjector<GetMobileConfigService> getMobileConfigServiceMembersInjector;
	private MembersInjector<LoginActivity> loginActivityMembersInjector;
	private MembersInjector<LoginFragment> loginFragmentMembersInjector;
	private MembersInjector<ZalbetiaApplication> zalbetiaApplicationMembersInjector;
	private MembersInjector<PingServerService> pingServerServiceMembersInjector;
	private MembersInjector<ShareFeedbackExecutorService> shareFeedbackExecutorServiceMembersInjector;

	private MembersInjector<SocialMediaResponseActivity$SocialMediaResponseFragment>
			socialMediaResponseFragmentMembersInjector;

	private Provider<ZalbetiaRestApi> zalbetiaRestApiImplProvider;

	// Provider accessors used by the user-scoped component.
	public static Provider<ZalbetiaApplication> provideApplicationContextProvider(DaggerApplicationComponent component) {
		// Returns the application provider, not contextProvider; the Android Context provider is
		// exposed separately by provideAndroidContextProvider.
		return component.zalbetiaApplicationProvider;
	}

	public static Provider<ISessionHelper> provideSessionHelperProvider(DaggerApplicationComponent component) {
		return component.sessionHelperProvider;
	}

	public static Provider<IUserInfoProvider> provideUserInfoProvider(DaggerApplicationComponent component) {
		return component.userInfoProvider;
	}

	public static Provider<Context> provideAndroidContextProvider(DaggerApplicationComponent component) {
		return component.contextProvider;
	}

	public static Provider<Gson> provideGsonProvider(DaggerApplicationComponent component) {
		return component.gsonProvider;
	}

	public static Provider<IAndroidUtil> provideAndroidUtilProvider(DaggerApplicationComponent component) {
		return component.androidUtilProvider;
	}

	public static Provider<IPinStore> providePinStoreProvider(DaggerApplicationComponent component) {
		return component.pinStoreProvider;
	}

	public static Provider<AppForegroundStateProvider> provideAppForegroundStateProvider(DaggerApplicationComponent component) {
		return component.appForegroundStateProvider;
	}

	public static Provider<ExpressSession> provideExpressSessionProvider(DaggerApplicationComponent component) {
		return component.expressSessionProvider;
	}

	public static Provider<LoginController> provideLoginControllerProvider(DaggerApplicationComponent component) {
		return component.loginControllerProvider;
	}

	public static Provider<CaseEditorController> provideCaseEditorControllerProvider(DaggerApplicationComponent component) {
		return component.caseEditorControllerProvider;
	}

	public static Provider<CaseManagementFormClient> provideCaseManagementFormClientProvider(DaggerApplicationComponent component) {
		return component.caseManagementFormClientProvider;
	}

	public static Provider<SharedPreferences> provideSharedPreferencesProvider(DaggerApplicationComponent component) {
		return component.sharedPreferencesProvider;
	}

	public static Provider<IResponseList> provideResponseListProvider(DaggerApplicationComponent component) {
		return component.responseListProvider;
	}

	public static Provider<INavigationHelper> provideNavigationHelperProvider(DaggerApplicationComponent component) {
		return component.navigationHelperProvider;
	}

	public static Provider<IResourceProvider> provideResourceProvider(DaggerApplicationComponent component) {
		return component.resourceProviderProvider;
	}

	public static Provider<ISessionProvider> provideSessionProvider(DaggerApplicationComponent component) {
		return component.sessionProvider;
	}

	public static Provider<IToaster> provideToaster(DaggerApplicationComponent component) {
		return component.toasterProvider;
	}

	public static Provider<RestApiModule.RestApiFactory> provideRestApiFactoryProvider(DaggerApplicationComponent component) {
		// Returns the DoubleCheck-wrapped provider, so every caller of this accessor shares this
		// component's single RestApiFactory and its per-URL service caches.
		return component.restApiFactoryProvider;
	}

	public static Provider<IShareFeedbackRestApi> provideShareFeedbackRestApiProvider(DaggerApplicationComponent component) {
		return component.shareFeedbackRestApiProvider;
	}

	public static Provider<IZalbetiaRestApiAdapter> provideZalbetiaRestApiAdapterProvider(DaggerApplicationComponent component) {
		return component.zalbetiaRestApiAdapterProvider;
	}

	public static Provider<IZalbetiaRestApi> provideZalbetiaRestApiProvider(DaggerApplicationComponent component) {
		return component.zalbetiaRestApiProvider;
	}

	public static Provider<OkHttpClient> provideOkHttpClientProvider(DaggerApplicationComponent component) {
		return component.okHttpClientProvider;
	}

	@Override
	public ZalbetiaApplication getApplication() {
		// Wrapped in DoubleCheck: the first call asks ApplicationModule, and later calls on any
		// thread return that same object.
		return zalbetiaApplicationProvider.get();
	}

	@Override
	public Context getContext() {
		return contextProvider.get();
	}

	@Override
	public Gson getGson() {
		return gsonProvider.get();
	}

	@Override
	public IAndroidUtil getIAndroidUtil() {
		return androidUtilProvider.get();
	}

	@Override
	public IPinStore getIPinStore() {
		return pinStoreProvider.get();
	}

	@Override
	public AppForegroundStateProvider getAppForegroundStateProvider() {
		return appForegroundStateProvider.get();
	}

	@Override
	public ExpressSession getExpressSession() {
		// May return a different object on each call, because this provider is not cached.
		return expressSessionProvider.get();
	}

	@Override
	public LoginController getLoginController() {
		return loginControllerProvider.get();
	}

	@Override
	public CaseEditorController getCaseEditorController() {
		return caseEditorControllerProvider.get();
	}

	@Override
	public CaseManagementFormClient getCaseManagementFormClient() {
		return caseManagementFormClientProvider.get();
	}

	@Override
	public SharedPreferences getSharedPreferences() {
		return sharedPreferencesProvider.get();
	}

	@Override
	public IResponseList getIResponseList() {
		return responseListProvider.get();
	}

	@Override
	public INavigationHelper getINavigationHelper() {
		return navigationHelperProvider.get();
	}

	@Override
	public IResourceProvider getIResourceProvider() {
		return resourceProviderProvider.get();
	}

	@Override
	public ISessionHelper getISessionHelper() {
		return sessionHelperProvider.get();
	}

	@Override
	public ISessionProvider getISessionProvider() {
		return sessionProvider.get();
	}

	@Override
	public IToaster getIToaster() {
		return toasterProvider.get();
	}

	@Override
	public IUserInfoProvider getIUserInfoProvider() {
		return userInfoProvider.get();
	}

	@Override
	public RestApiModule.RestApiFactory getRestApiProvider() {
		// Despite the method name, this returns the shared RestApiFactory, not a single REST
		// service.
		return restApiFactoryProvider.get();
	}

	@Override
	public IShareFeedbackRestApi getShareFeedbackRestApi() {
		return shareFeedbackRestApiProvider.get();
	}

	@Override
	public IZalbetiaRestApiAdapter getZalbetiaRestService() {
		// Not cached: each call goes through RestApiModule.provideZalbetiaRestService with the
		// current ExpressSession.
		return zalbetiaRestApiAdapterProvider.get();
	}

	@Override
	public IZalbetiaRestApi getZalbetiaRestApi() {
		// Each call yields a new ZalbetiaRestApi, so a caller that needs one stable instance must
		// keep the returned object itself.
		return zalbetiaRestApiProvider.get();
	}

	@Override
	public OkHttpClient getOkHttpClient() {
		// Nothing is cached here; each call reaches the NetworkModule factory again.
		return okHttpClientProvider.get();
	}

	@Override
	public void inject(GetMobileConfigService target) {
		// Like every inject method below, this only delegates to the injector created in
		// initialize. Here that injector was given the shared-preferences and session-helper
		// providers.
		getMobileConfigServiceMembersInjector.injectMembers(target);
	}

	@Override
	public void inject(LoginActivity target) {
		loginActivityMembersInjector.injectMembers(target);
	}

	@Override
	public void inject(LoginFragment target) {
		loginFragmentMembersInjector.injectMembers(target);
	}

	@Override
	public void inject(ZalbetiaApplication target) {
		zalbetiaApplicationMembersInjector.injectMembers(target);
	}

	@Override
	public void inject(PingServerService target) {
		pingServerServiceMembersInjector.injectMembers(target);
	}

	@Override
	public void inject(ShareFeedbackExecutorService target) {
		shareFeedbackExecutorServiceMembersInjector.injectMembers(target);
	}

	@Override
	public void inject(SocialMediaResponseActivity$SocialMediaResponseFragment target) {
		// This injector was given zalbetiaRestApiImplProvider, so the fragment receives the
		// concrete ZalbetiaRestApi, not the IZalbetiaRestApi from zalbetiaRestApiProvider.
		socialMediaResponseFragmentMembersInjector.injectMembers(target);
	}

	public static DaggerApplicationComponent$Builder builder() {
		// Each call returns a new, empty builder, and applicationModule must be set on it before
		// build().
		return new DaggerApplicationComponent$Builder();
	}

	DaggerApplicationComponent(DaggerApplicationComponent$Builder builder) {
		// The assert runs only when Java assertions are enabled. Otherwise a null builder fails in
		// initialize at the first builder.applicationModule read.
		assert builder != null;
		// All wiring happens here, so a finished component has no null provider field.
		initialize(builder);
	}

	/**
	 * Order matters here. Each create() call captures the current value of the provider fields it
	 * is given. A dependency must therefore be assigned before anything that takes it. For
	 * example, pinStoreProvider needs zalbetiaApplicationProvider and sharedPreferencesProvider
	 * above it. Moving a line higher hands a null provider to the factory.
	 */
	private void initialize(final DaggerApplicationComponent$Builder builder) {
		// DoubleCheck makes the module method run at most once per component, on the first get(),
		// and later calls get that same object.
		zalbetiaApplicationProvider = DoubleCheck.provider(
				ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));
		contextProvider = DoubleCheck.provider(
				ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));
		gsonProvider = DoubleCheck.provider(ApplicationModule_ProvideGsonFactory.create(builder.applicationModule));
		androidUtilProvider = DoubleCheck.provider(
				ApplicationModule_ProvideIAndroidUtilFactory.create(builder.applicationModule));
		sharedPreferencesProvider = DoubleCheck.provider(
				ApplicationModule_ProvideSharedPreferencesFactory.create(builder.applicationModule));
		// Receives the wrapped application and preferences providers, so the pin store uses their
		// single instances.
		pinStoreProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideIPinStoreFactory.create(
								builder.applicationModule, zalbetiaApplicationProvider, sharedPreferencesProvider));
		appForegroundStateProvider = DoubleCheck.provider(
				ApplicationModule_ProvideAppInForegroundStateProviderFactory.create(
						builder.applicationModule));
		// Left unwrapped, unlike its neighbours, so every consumer, including the REST adapter
		// provider, sees whatever ExpressSession the module returns at that moment.
		expressSessionProvider =
				ApplicationModule_ProvideExpressSessionFactory.create(builder.applicationModule);
		userInfoProvider = DoubleCheck.provider(
				ApplicationModule_ProvideIUserInfoProviderFactory.create(builder.applicationModule));
		sessionProvider = DoubleCheck.provider(
				ApplicationModule_ProvideISessionProviderFactory.create(builder.applicationModule));
		// Depends on sessionProvider and userInfoProvider, which is why both are assigned just
		// above.
		sessionHelperProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideISessionHelperFactory.create(
								builder.applicationModule, sessionProvider, userInfoProvider));
		loginControllerProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideLoginControllerFactory.create(
								builder.applicationModule, userInfoProvider, sharedPreferencesProvider, sessionHelperProvider));
		caseManagementFormClientProvider = DoubleCheck.provider(
				ApplicationModule_ProvideCaseManagementFormClientFactory.create(builder.applicationModule));
		caseEditorControllerProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideCaseEditorControllerFactory.create(
								builder.applicationModule, caseManagementFormClientProvider));
		responseListProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideIResponseListFactory.create(
								builder.applicationModule, sharedPreferencesProvider));
		// NavigationHelper_Factory.create() is passed in directly, and only the module's result is
		// cached, by the outer DoubleCheck.
		navigationHelperProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideINavigationHelperFactory.create(
								builder.applicationModule, NavigationHelper_Factory.create()));
		// Concrete type first, then the interface provider built on it below; the toaster pair
		// follows the same order.
		resourceProviderImplProvider =
				DoubleCheck.provider(ResourceProvider_Factory.create(contextProvider));
		resourceProviderProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideIResourceProviderFactory.create(
								builder.applicationModule, resourceProviderImplProvider));
		toasterImplProvider = DoubleCheck.provider(Toaster_Factory.create(contextProvider));
		toasterProvider =
				DoubleCheck.provider(
						ApplicationModule_ProvideIToasterFactory.create(
								builder.applicationModule, toasterImplProvider));
		// Unscoped, so each of the two wrapped REST providers below calls get() on it once, when
		// it is first built.
		okHttpClientProvider =
				NetworkModule_ProvideOkHttpClientFactory.create(builder.networkModule);
		restApiFactoryProvider =
				DoubleCheck.provider(
						RestApiModule_ProvideRestApiProviderFactory.create(
								builder.restApiModule, okHttpClientProvider, gsonProvider));
		// Takes the same OkHttp and Gson providers as the factory above; being wrapped, the
		// share-feedback API is built once.
		shareFeedbackRestApiProvider =
				DoubleCheck.provider(
						RestApiModule_ProvideShareFeedbackRestApiFactory.create(
								builder.restApiModule, okHttpClientProvider, gsonProvider));
		// Unwrapped and fed expressSessionProvider, so each get() looks the adapter up again for
		// the current session through the single cached RestApiFactory.
		zalbetiaRestApiAdapterProvider =
				RestApiModule_ProvideZalbetiaRestServiceFactory.create(
						builder.restApiModule, expressSessionProvider, restApiFactoryProvider);
		// This provider is unscoped. Every get() builds a new ZalbetiaRestApi around the adapter
		// that is current at that moment.
		zalbetiaRestApiProvider =
				RestApiModule_ProvideZalbetiaRestApiFactory.create(
						builder.restApiModule, zalbetiaRestApiAdapterProvider, sessionHelperProvider);
		// Injectors come last because they capture providers from all of the wiring above. For
		// example, LoginActivity's injector needs the login controller, session helper and
		// user-info providers.
		getMobileConfigServiceMembersInjector =
				GetMobileConfigService_MembersInjector.create(sharedPreferencesProvider, sessionHelperProvider);
		loginActivityMembersInjector =
				LoginActivity_MembersInjector.create(
						loginControllerProvider, sessionHelperProvider, userInfoProvider);
		loginFragmentMembersInjector =
				LoginFragment_MembersInjector.create(zalbetiaApplicationProvider, contextProvider, loginControllerProvider);
		zalbetiaApplicationMembersInjector =
				ZalbetiaApplication_MembersInjector.create(userInfoProvider, sessionHelperProvider);
		pingServerServiceMembersInjector =
				PingServerService_MembersInjector.create(sessionHelperProvider);
		// Captures the wrapped share-feedback provider, so every injected service gets the same
		// API instance.
		shareFeedbackExecutorServiceMembersInjector =
				ShareFeedbackExecutorService_MembersInjector.create(shareFeedbackRestApiProvider);
		// This builds ZalbetiaRestApi directly through its own factory and does not go through
		// RestApiModule.provideZalbetiaRestApi. It is used only for the social media fragment,
		// which needs the concrete type. It is built from the same adapter and session helper
		// providers.
		zalbetiaRestApiImplProvider =
				ZalbetiaRestApi_Factory.create(zalbetiaRestApiAdapterProvider, sessionHelperProvider);
		// Must follow zalbetiaRestApiImplProvider, which it captures at creation.
		socialMediaResponseFragmentMembersInjector =
				SocialMediaResponseActivity_SocialMediaResponseFragment_MembersInjector.create(
						zalbetiaRestApiImplProvider);
	}

	@Override
	public UserComponent plus(UserModule module) {
		// Each call creates a new UserComponentImpl holding this component and the given module;
		// nothing here caches it.
		return new UserComponentImpl(this, module, null);
	}

	/**
	 * Empty marker type passed as a constructor tag.
	 */
	public static class ConstructorTag {
	}
}

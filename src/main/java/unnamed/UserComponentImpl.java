/*
 * Implements the user-scoped Dagger component on top of a DaggerApplicationComponent. Most getters
 * forward to the parent's static provider accessors and call get(), so those objects live as long
 * as the parent's providers decide. Only UserInfo and ShareFeedbackController come from this
 * component's own UserModule, wrapped in DoubleCheck so each is built once per component instance.
 * initialize wires these providers and the member injectors for the two GCM notification classes,
 * and the inject methods apply those injectors to objects the caller already holds.
 */
package unnamed;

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
import com.zalbetia.mobile.module.DaggerApplicationComponent;
import com.zalbetia.mobile.module.DaggerApplicationComponent.ConstructorTag;
import com.zalbetia.mobile.module.RestApiModule.RestApiFactory;
import com.zalbetia.mobile.module.UserComponent;
import com.zalbetia.mobile.module.UserModule;
import com.zalbetia.mobile.module.UserModule_ProvideShareFeedbackControllerFactory;
import com.zalbetia.mobile.module.UserModule_ProvideUserInfoFactory;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.support.mapi.ExpressSession;
import com.zalbetia.mobile.support.notifications.GCMReceiver;
import com.zalbetia.mobile.support.notifications.GCMReceiver_MembersInjector;
import com.zalbetia.mobile.support.notificationsV2.ZalbetiaGCMListenerService;
import com.zalbetia.mobile.support.notificationsV2.ZalbetiaGCMListenerService_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class UserComponentImpl implements UserComponent {
    /**
     * The member injectors are built once in initialize and reused for every inject call.
     */
    private MembersInjector<ZalbetiaGCMListenerService> zalbetiaGCMListenerServiceMembersInjector;
    private MembersInjector<GCMReceiver> gCMReceiverMembersInjector;
    /**
     * Wrapped in DoubleCheck, so the first get() creates the UserInfo and later calls return that
     * same object.
     */
    private Provider<UserInfo> provideUserInfoProvider;
    private Provider<ShareFeedbackController> provideShareFeedbackControllerProvider;
    /**
     * Parent component through which every parent-scoped dependency in this class is reached.
     */
    final DaggerApplicationComponent daggerApplicationComponent;
    /**
     * Module that supplies the two component-scoped objects.
     */
    private final UserModule userModule;

    /**
     * accessMarker is never read; construction proceeds as in the private constructor.
     */
    public UserComponentImpl(DaggerApplicationComponent daggerApplicationComponent, UserModule userModuleParam, ConstructorTag accessMarker) {
        this(daggerApplicationComponent, userModuleParam);
    }

    private UserComponentImpl(DaggerApplicationComponent daggerApplicationComponent, UserModule userModuleParam) {
        this.daggerApplicationComponent = daggerApplicationComponent;
        // Preconditions.checkNotNull throws NullPointerException for a null module, so a built
        // component always holds one.
        this.userModule = Preconditions.checkNotNull(userModuleParam);
        initialize();
    }

    /**
     * Order matters: provideUserInfoProvider is assigned first because the ShareFeedbackController
     * provider takes it as a dependency, and swapping the lines would pass null.
     */
    private void initialize() {
        this.provideUserInfoProvider = DoubleCheck.provider(UserModule_ProvideUserInfoFactory.create(this.userModule));
        // ShareFeedbackController depends on the parent's application-context provider and on this
        // component's UserInfo provider, not on the parent's IUserInfoProvider.
        this.provideShareFeedbackControllerProvider = DoubleCheck.provider(UserModule_ProvideShareFeedbackControllerFactory.create(this.userModule, DaggerApplicationComponent.provideApplicationContextProvider(this.daggerApplicationComponent), this.provideUserInfoProvider));
        // Both injectors take the same two parent providers, session helper and user info, each in
        // the order its own create method declares. The user info here is the parent's provider,
        // not this component's UserInfo.
        this.zalbetiaGCMListenerServiceMembersInjector = ZalbetiaGCMListenerService_MembersInjector.create(DaggerApplicationComponent.provideSessionHelperProvider(this.daggerApplicationComponent), DaggerApplicationComponent.provideUserInfoProvider(this.daggerApplicationComponent));
        this.gCMReceiverMembersInjector = GCMReceiver_MembersInjector.create(DaggerApplicationComponent.provideUserInfoProvider(this.daggerApplicationComponent), DaggerApplicationComponent.provideSessionHelperProvider(this.daggerApplicationComponent));
    }

    /**
     * Returns the ZalbetiaApplication from the parent's application-context provider, the same
     * provider that ShareFeedbackController receives.
     */
    @Override
    public ZalbetiaApplication getApplication() {
        return DaggerApplicationComponent.provideApplicationContextProvider(this.daggerApplicationComponent).get();
    }

    /**
     * Comes from a separate parent provider from getApplication and is typed as a plain Context.
     */
    @Override
    public Context getContext() {
        return DaggerApplicationComponent.provideAndroidContextProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public Gson getGson() {
        return DaggerApplicationComponent.provideGsonProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IAndroidUtil getIAndroidUtil() {
        return DaggerApplicationComponent.provideAndroidUtilProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IPinStore getIPinStore() {
        return DaggerApplicationComponent.providePinStoreProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public AppForegroundStateProvider getAppForegroundStateProvider() {
        return DaggerApplicationComponent.provideAppForegroundStateProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public ExpressSession getExpressSession() {
        return DaggerApplicationComponent.provideExpressSessionProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public LoginController getLoginController() {
        return DaggerApplicationComponent.provideLoginControllerProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public CaseEditorController getCaseEditorController() {
        return DaggerApplicationComponent.provideCaseEditorControllerProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public CaseManagementFormClient getCaseManagementFormClient() {
        return DaggerApplicationComponent.provideCaseManagementFormClientProvider(this.daggerApplicationComponent).get();
    }

    /**
     * The parent-backed getters from here on follow the same forward-and-get pattern, and this
     * class caches none of their results.
     */
    @Override
    public SharedPreferences getSharedPreferences() {
        return DaggerApplicationComponent.provideSharedPreferencesProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IResponseList getIResponseList() {
        return DaggerApplicationComponent.provideResponseListProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public INavigationHelper getINavigationHelper() {
        return DaggerApplicationComponent.provideNavigationHelperProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IResourceProvider getIResourceProvider() {
        return DaggerApplicationComponent.provideResourceProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public ISessionHelper getISessionHelper() {
        return DaggerApplicationComponent.provideSessionHelperProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public ISessionProvider getISessionProvider() {
        return DaggerApplicationComponent.provideSessionProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IToaster getIToaster() {
        return DaggerApplicationComponent.provideToaster(this.daggerApplicationComponent).get();
    }

    @Override
    public IUserInfoProvider getIUserInfoProvider() {
        return DaggerApplicationComponent.provideUserInfoProvider(this.daggerApplicationComponent).get();
    }

    /**
     * Returns the factory rather than a built REST API.
     */
    @Override
    public RestApiFactory getRestApiProvider() {
        return DaggerApplicationComponent.provideRestApiFactoryProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IShareFeedbackRestApi getShareFeedbackRestApi() {
        return DaggerApplicationComponent.provideShareFeedbackRestApiProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IZalbetiaRestApiAdapter getZalbetiaRestService() {
        return DaggerApplicationComponent.provideZalbetiaRestApiAdapterProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public IZalbetiaRestApi getZalbetiaRestApi() {
        return DaggerApplicationComponent.provideZalbetiaRestApiProvider(this.daggerApplicationComponent).get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return DaggerApplicationComponent.provideOkHttpClientProvider(this.daggerApplicationComponent).get();
    }

    /**
     * Component-scoped, and drawn from a different provider than getIUserInfoProvider.
     */
    @Override
    public UserInfo getUserInfo() {
        return this.provideUserInfoProvider.get();
    }

    /**
     * Returns the same instance on every call for this component, built on first use with the
     * UserInfo above.
     */
    @Override
    public ShareFeedbackController getShareFeedbackController() {
        return this.provideShareFeedbackControllerProvider.get();
    }

    /**
     * Fills the service's injectable members from the parent's session helper and user info
     * providers; the caller supplies the service object.
     */
    @Override
    public void inject(ZalbetiaGCMListenerService service) {
        this.zalbetiaGCMListenerServiceMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(GCMReceiver receiver) {
        // Does the same for GCMReceiver with the same two parent providers.
        this.gCMReceiverMembersInjector.injectMembers(receiver);
    }
}

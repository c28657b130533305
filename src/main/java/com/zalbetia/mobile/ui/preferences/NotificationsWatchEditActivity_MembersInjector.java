/*
 * Dagger members injector that fills the injected fields of NotificationsWatchEditActivity.
 * injectMembers first sets the session helper, user info, login controller, fingerprint/PIN
 * presenter and application fields through the base-activity injector. It then sets this
 * activity's own mSessionHelper field with a second sessionHelperProvider.get() call. The static
 * injectMSessionHelper sets that one field alone.
 */
package com.zalbetia.mobile.ui.preferences;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationsWatchEditActivity_MembersInjector implements MembersInjector<NotificationsWatchEditActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;
  
  /**
   * These asserts check for null providers only when Java assertions are enabled. Without them, a
   * null provider fails later, at its get() call in injectMembers.
   */
  public NotificationsWatchEditActivity_MembersInjector(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<IFpPinContract.Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {  
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
    assert fpPinPresenterProvider != null;
    this.fpPinPresenterProvider = fpPinPresenterProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<NotificationsWatchEditActivity> create(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<IFpPinContract.Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {  
      return new NotificationsWatchEditActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  @Override
  public void injectMembers(NotificationsWatchEditActivity instance) {  
    // Rejects a null target before any provider is called, so a failed call injects nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelperProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenterProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, applicationProvider);  
    // Fills the @Inject ISessionHelper field declared in NotificationsWatchEditActivity. That
    // field is separate from the base-class field the base injector set above.
    instance.mSessionHelper = sessionHelperProvider.get();  
  }
  
  /**
   * Sets only the subclass's mSessionHelper from the provider. The base-class fields are left
   * untouched.
   */
  public static void injectMSessionHelper(NotificationsWatchEditActivity instance, Provider<ISessionHelper> sessionHelperProvider) {  
    instance.mSessionHelper = sessionHelperProvider.get();  
  }
}

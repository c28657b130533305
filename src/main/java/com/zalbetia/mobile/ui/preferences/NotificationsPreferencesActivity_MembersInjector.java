/*
 * Dagger members injector that fills the injected fields of NotificationsPreferencesActivity from
 * five providers. injectMembers first runs the base-activity injector for every shared field, then
 * sets the activity's own mSessionHelper. It calls sessionHelperProvider.get() a second time to do
 * so. The static injectMSessionHelper sets only that one field.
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

public final class NotificationsPreferencesActivity_MembersInjector implements MembersInjector<NotificationsPreferencesActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;
  
  /**
   * The null checks run only when Java assertions are enabled. Otherwise a null provider is
   * stored, and the failure shows up later when injectMembers calls get() on it.
   */
  public NotificationsPreferencesActivity_MembersInjector(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<IFpPinContract.Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {  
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

  public static MembersInjector<NotificationsPreferencesActivity> create(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<IFpPinContract.Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {  
      return new NotificationsPreferencesActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  @Override
  public void injectMembers(NotificationsPreferencesActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each base-class field is filled through ZalbetiaBaseActivity_MembersInjector, in the same
    // order as the constructor parameters.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelperProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenterProvider);  
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, applicationProvider);  
    // The activity declares a field of its own with this name, apart from the base-class field set
    // above, so it is assigned separately from the same provider.
    instance.mSessionHelper = sessionHelperProvider.get();  
  }
  
  /**
   * Sets only the subclass's mSessionHelper. The base-class fields stay as they were.
   */
  public static void injectMSessionHelper(NotificationsPreferencesActivity instance, Provider<ISessionHelper> sessionHelperProvider) {  
    instance.mSessionHelper = sessionHelperProvider.get();  
  }
}

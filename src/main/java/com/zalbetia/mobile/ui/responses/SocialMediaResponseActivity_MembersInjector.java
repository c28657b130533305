/*
 * Dagger members injector for SocialMediaResponseActivity. It keeps five providers, one for each
 * injected ZalbetiaBaseActivity member: session helper, user info, login controller,
 * fingerprint-PIN presenter and application. create and the constructor take them in that same
 * order and store them unchanged. injectMembers then passes each provider, with the activity, to
 * the matching ZalbetiaBaseActivity_MembersInjector setter.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only fields declared through ZalbetiaBaseActivity are set. Each one goes through that class's
 * static single-field setters.
 */
public final class SocialMediaResponseActivity_MembersInjector implements MembersInjector<SocialMediaResponseActivity> {
  /**
   * The providers are final and set once in the constructor; every injection reuses them.
   */
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;

  /**
   * Positional parameters with distinct types, so a swapped argument is caught at compile time.
   */
  public SocialMediaResponseActivity_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {  
    // These asserts run only when assertions are enabled. Otherwise a null provider surfaces as a
    // NullPointerException during injection.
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

  /**
   * Static factory that forwards all five providers to the constructor unchanged.
   */
  public static MembersInjector<SocialMediaResponseActivity> create(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {  
    // Returns a new injector on each call; nothing is cached here.
    return new SocialMediaResponseActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  /**
   * Fills the base-activity fields of an already constructed activity, so it runs after
   * construction.
   */
  @Override
  public void injectMembers(SocialMediaResponseActivity instance) {  
    // A null instance throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each setter calls get() on its provider once per injection, in constructor-parameter order.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelperProvider);
    // The user info provider is set right after the session helper.
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenterProvider);
    // The application provider is the last field set.
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, applicationProvider);
  }
}

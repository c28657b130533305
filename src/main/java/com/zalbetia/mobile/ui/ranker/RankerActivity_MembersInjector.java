/*
 * Dagger members injector for RankerActivity. It holds one Provider per dependency and, in
 * injectMembers, delegates each field assignment to ZalbetiaBaseActivity_MembersInjector.
 * RankerActivity therefore receives the same five fields as the base activity, and no others are
 * injected. It is built either through the constructor or the equivalent static create factory.
 */
package com.zalbetia.mobile.ui.ranker;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RankerActivity_MembersInjector implements MembersInjector<RankerActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;

  private final Provider<IUserInfoProvider> userInfoProvider;

  private final Provider<LoginController> loginControllerProvider;

  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;

  private final Provider<ZalbetiaApplication> applicationProvider;

  public RankerActivity_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {
    // These checks run only with assertions enabled; otherwise a null Provider is stored as given.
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
   * Static factory equivalent to calling the constructor with the same five providers.
   */
  public static MembersInjector<RankerActivity> create(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {
    return new RankerActivity_MembersInjector(
        sessionHelperProvider,
        userInfoProvider,
        loginControllerProvider,
        fpPinPresenterProvider,
        applicationProvider);
  }

  @Override
  public void injectMembers(RankerActivity instance) {
    // A null instance is rejected before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in this order: session helper, user info, login controller, PIN
    // presenter, application.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(
        instance, sessionHelperProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(
        instance, userInfoProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(
        instance, loginControllerProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(
        instance, fpPinPresenterProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(
        instance, applicationProvider);
  }
}

package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.presenter.IFpPinContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FpOrPinActivity_MembersInjector implements MembersInjector<FpOrPinActivity> {
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;

  private final Provider<LoginController> loginControllerProvider;

  private final Provider<ISessionHelper> sessionHelperProvider;

  private final Provider<UserInfo> userInfoProvider;

  public FpOrPinActivity_MembersInjector(
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<UserInfo> userInfoProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider fails later, at the
    // first get().
    assert fpPinPresenterProvider != null;
    this.fpPinPresenterProvider = fpPinPresenterProvider;
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
  }

  public static MembersInjector<FpOrPinActivity> create(
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<UserInfo> userInfoProvider) {
    return new FpOrPinActivity_MembersInjector(
        fpPinPresenterProvider, loginControllerProvider, sessionHelperProvider, userInfoProvider);
  }

  /**
   * Each call asks every provider again, so whether objects are shared with other screens depends
   * on the provider's scoping.
   */
  @Override
  public void injectMembers(FpOrPinActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
    instance.mLoginController = loginControllerProvider.get();
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mUserInfo = userInfoProvider.get();
  }

  /**
   * Sets one field without the null check on the instance that injectMembers makes.
   */
  public static void injectMFpPinPresenter(
      FpOrPinActivity instance, Provider<IFpPinContract.Presenter> fpPinPresenterProvider) {
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
  }

  public static void injectMLoginController(
      FpOrPinActivity instance, Provider<LoginController> loginControllerProvider) {
    instance.mLoginController = loginControllerProvider.get();
  }

  public static void injectMSessionHelper(
      FpOrPinActivity instance, Provider<ISessionHelper> sessionHelperProvider) {
    instance.mSessionHelper = sessionHelperProvider.get();
  }

  public static void injectMUserInfo(
      FpOrPinActivity instance, Provider<UserInfo> userInfoProvider) {
    instance.mUserInfo = userInfoProvider.get();
  }
}

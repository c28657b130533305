package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.presenter.IFpPinContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseYourPinActivity_MembersInjector implements MembersInjector<ChooseYourPinActivity> {
  private final Provider<LoginController> loginControllerProvider;

  private final Provider<ISessionHelper> sessionHelperProvider;

  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;

  public ChooseYourPinActivity_MembersInjector(
      Provider<LoginController> loginControllerProvider,
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider fails later, at the
    // first get().
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert fpPinPresenterProvider != null;
    this.fpPinPresenterProvider = fpPinPresenterProvider;
  }

  public static MembersInjector<ChooseYourPinActivity> create(
      Provider<LoginController> loginControllerProvider,
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider) {
    return new ChooseYourPinActivity_MembersInjector(
        loginControllerProvider, sessionHelperProvider, fpPinPresenterProvider);
  }

  /**
   * Fields are set in declaration order. Each call asks every provider again, so whether the
   * objects are shared depends on the provider's scoping.
   */
  @Override
  public void injectMembers(ChooseYourPinActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mLoginController = loginControllerProvider.get();
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
  }

  /**
   * Sets one field without the null check on the instance that injectMembers makes.
   */
  public static void injectMLoginController(
      ChooseYourPinActivity instance, Provider<LoginController> loginControllerProvider) {
    instance.mLoginController = loginControllerProvider.get();
  }

  public static void injectMSessionHelper(
      ChooseYourPinActivity instance, Provider<ISessionHelper> sessionHelperProvider) {
    instance.mSessionHelper = sessionHelperProvider.get();
  }

  public static void injectMFpPinPresenter(
      ChooseYourPinActivity instance, Provider<IFpPinContract.Presenter> fpPinPresenterProvider) {
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
  }
}

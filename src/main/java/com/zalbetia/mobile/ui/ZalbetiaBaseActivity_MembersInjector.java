/*
 * Dagger members injector for ZalbetiaBaseActivity: the constructor or create() stores five
 * providers, injectMembers() fills all five fields in one pass, and the static injectX methods
 * each fill a single field from a provider passed in on that call.
 */
package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injectable fields of a ZalbetiaBaseActivity from five providers. Every injection calls
 * get() on each provider, so whether instances are shared is up to the providers.
 */
public final class ZalbetiaBaseActivity_MembersInjector implements MembersInjector<ZalbetiaBaseActivity> {
  /**
   * Held for the injector's lifetime and read only when injecting, never during construction.
   */
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;

  public ZalbetiaBaseActivity_MembersInjector(Provider<ISessionHelper> sessionHelperProvider,
                                              Provider<IUserInfoProvider> userInfoProvider,
                                              Provider<LoginController> loginControllerProvider,
                                              Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
                                              Provider<ZalbetiaApplication> applicationProvider) {
    // Assert checks apply only with assertions enabled; without them a null provider is accepted
    // here and fails later, when get() is called on it.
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
   * Static factory that forwards the five providers to the constructor unchanged.
   */
  public static MembersInjector<ZalbetiaBaseActivity> create(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<IFpPinContract.Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {
    return new ZalbetiaBaseActivity_MembersInjector(
        sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  @Override
  public void injectMembers(ZalbetiaBaseActivity instance) {
    // The explicit check gives a clear message for a null instance before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If any get() throws, the fields assigned above stay replaced and the rest are left as they
    // were.
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mUserInfoProvider = userInfoProvider.get();
    instance.mLoginController = loginControllerProvider.get();
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
    instance.mApplication = applicationProvider.get();
  }

  /**
   * Single-field variant: it takes the provider on each call instead of using the stored ones, and
   * it has no null check on instance.
   */
  public static void injectMSessionHelper(ZalbetiaBaseActivity instance, Provider<ISessionHelper> sessionHelperProvider) {
    // With a null instance, Java still evaluates get() before throwing NullPointerException on the
    // assignment, so the provider is called anyway.
    instance.mSessionHelper = sessionHelperProvider.get();
  }

  /**
   * Sets only mUserInfoProvider; the other four fields are untouched.
   */
  public static void injectMUserInfoProvider(ZalbetiaBaseActivity instance, Provider<IUserInfoProvider> userInfoProvider) {
    instance.mUserInfoProvider = userInfoProvider.get();
  }

  /**
   * Like the other single-field methods, it leaves the remaining four fields as they were.
   */
  public static void injectMLoginController(ZalbetiaBaseActivity instance, Provider<LoginController> loginControllerProvider) {
    instance.mLoginController = loginControllerProvider.get();
  }

  public static void injectMFpPinPresenter(ZalbetiaBaseActivity instance, Provider<IFpPinContract.Presenter> fpPinPresenterProvider) {
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
  }

  /**
   * Sets only mApplication, from the provider passed in rather than the stored
   * applicationProvider.
   */
  public static void injectMApplication(ZalbetiaBaseActivity instance, Provider<ZalbetiaApplication> applicationProvider) {
    instance.mApplication = applicationProvider.get();
  }
}

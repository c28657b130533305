/*
 * Dagger injector for NavDrawerActivity: create() stores five providers, and injectMembers() later
 * copies one value from each into the activity's inherited fields. It writes those fields itself
 * rather than calling ZalbetiaBaseActivity_MembersInjector, so a field newly injected on the base
 * class needs a matching line here too.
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
 * Injects the same five fields as ZalbetiaBaseActivity's injector, from providers passed in at
 * creation.
 */
public final class NavDrawerActivity_MembersInjector implements MembersInjector<NavDrawerActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;

  private final Provider<IUserInfoProvider> userInfoProvider;

  private final Provider<LoginController> loginControllerProvider;

  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;

  private final Provider<ZalbetiaApplication> applicationProvider;

  public NavDrawerActivity_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and surfaces as a NullPointerException the first time injectMembers calls get() on
    // it.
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
   * Static factory that hands the five providers to the constructor, returning the MembersInjector
   * interface type.
   */
  public static MembersInjector<NavDrawerActivity> create(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {
    return new NavDrawerActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  @Override
  public void injectMembers(NavDrawerActivity instance) {
    // NavDrawerActivity is abstract, so a non-null instance is always a concrete subclass; a null
    // one is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a get() throws, the fields above it are already replaced and those below keep their
    // previous values.
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mUserInfoProvider = userInfoProvider.get();
    instance.mLoginController = loginControllerProvider.get();
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
    instance.mApplication = applicationProvider.get();
  }
}

/*
 * Fills five dependency fields of a NavDrawerFilterActivity from Dagger providers. The
 * constructor, or the static create factory, stores one Provider per field. Later, injectMembers
 * calls get on each provider and assigns the result to the matching field of the given activity.
 * The providers are kept for the injector's whole lifetime, so every injectMembers call asks them
 * again; whether that yields a fresh or a shared object depends on each provider.
 */
package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavDrawerFilterActivity_MembersInjector implements MembersInjector<NavDrawerFilterActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;

  public NavDrawerFilterActivity_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {
    // These null checks run only when the runtime has assertions enabled; otherwise a null
    // provider is stored as is.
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
   * Does the same as the constructor but returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<NavDrawerFilterActivity> create(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {
    return new NavDrawerFilterActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  @Override
  public void injectMembers(NavDrawerFilterActivity instance) {
    // A null target is rejected before any provider is queried, so no get call happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, so if one provider's get throws, the fields before
    // it are already set and the later ones stay untouched.
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mUserInfoProvider = userInfoProvider.get();
    instance.mLoginController = loginControllerProvider.get();
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
    instance.mApplication = applicationProvider.get();
  }

}

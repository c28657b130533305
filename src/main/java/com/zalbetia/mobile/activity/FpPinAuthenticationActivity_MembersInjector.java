/*
 * Fills the three injected fields of FpPinAuthenticationActivity (presenter, login controller and
 * session helper) from providers fixed at construction. The activity passes itself to
 * injectMembers, and each call takes a new get() from every provider, so whether instances are
 * shared depends on how those providers are scoped. The static inject methods set one field each
 * from a provider passed in, and they skip the null check on the instance.
 */
package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.presenter.IFpPinContract.Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FpPinAuthenticationActivity_MembersInjector implements MembersInjector<FpPinAuthenticationActivity> {
  private final Provider<Presenter> mFpPinPresenterProvider;
  private final Provider<LoginController> mLoginControllerProvider;
  private final Provider<ISessionHelper> mSessionHelperProvider;

  public FpPinAuthenticationActivity_MembersInjector(
      Provider<Presenter> mFpPinPresenterProvider, Provider<LoginController> mLoginControllerProvider, Provider<ISessionHelper> mSessionHelperProvider) {  
    // These asserts reject a null provider only when the JVM runs with assertions enabled;
    // otherwise a null provider shows up later as a NullPointerException inside injectMembers.
    assert mFpPinPresenterProvider != null;
    this.mFpPinPresenterProvider = mFpPinPresenterProvider;
    assert mLoginControllerProvider != null;
    this.mLoginControllerProvider = mLoginControllerProvider;
    assert mSessionHelperProvider != null;
    this.mSessionHelperProvider = mSessionHelperProvider;
  }

  /**
   * Returns a new injector and behaves the same as calling the constructor.
   */
  public static MembersInjector<FpPinAuthenticationActivity> create(
      Provider<Presenter> mFpPinPresenterProvider, Provider<LoginController> mLoginControllerProvider, Provider<ISessionHelper> mSessionHelperProvider) {  
    return new FpPinAuthenticationActivity_MembersInjector(mFpPinPresenterProvider, mLoginControllerProvider, mSessionHelperProvider);
  }

  @Override
  public void injectMembers(FpPinAuthenticationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, so a provider that throws leaves the fields after it
    // unset.
    instance.mFpPinPresenter = mFpPinPresenterProvider.get();
    instance.mLoginController = mLoginControllerProvider.get();
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  public static void injectMFpPinPresenter(FpPinAuthenticationActivity instance, Provider<Presenter> mFpPinPresenterProvider) {
    instance.mFpPinPresenter = mFpPinPresenterProvider.get();
  }

  public static void injectMLoginController(FpPinAuthenticationActivity instance, Provider<LoginController> mLoginControllerProvider) {
    instance.mLoginController = mLoginControllerProvider.get();
  }

  public static void injectMSessionHelper(FpPinAuthenticationActivity instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }
}

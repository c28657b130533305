/*
 * Sets the presenter and login controller fields of a ConfirmFingerprintDialogFragment from two
 * Providers. create wraps the constructor. injectMembers fills both fields in one call, and the
 * two static methods each fill one field from a Provider passed in.
 */
package com.zalbetia.mobile.fragment;

import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.presenter.IFpPinContract;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter and login controller fields of ConfirmFingerprintDialogFragment.
 */
public final class ConfirmFingerprintDialogFragment_MembersInjector
    implements MembersInjector<ConfirmFingerprintDialogFragment> {
  private final Provider<IFpPinContract.Presenter> presenterProvider;
  private final Provider<LoginController> loginControllerProvider;

  public ConfirmFingerprintDialogFragment_MembersInjector(
      Provider<IFpPinContract.Presenter> presenterProvider,
      Provider<LoginController> loginControllerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // here as given.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
  }

  public static MembersInjector<ConfirmFingerprintDialogFragment> create(
      Provider<IFpPinContract.Presenter> presenterProvider,
      Provider<LoginController> loginControllerProvider) {
    return new ConfirmFingerprintDialogFragment_MembersInjector(presenterProvider, loginControllerProvider);
  }

  @Override
  public void injectMembers(ConfirmFingerprintDialogFragment instance) {
    // Rejects a null fragment with a clear message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether two fragments share one presenter depends on
    // the Provider's scope.
    instance.mFpPinPresenter = presenterProvider.get();
    instance.mLoginController = loginControllerProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check the instance for null.
   */
  public static void injectMFpPinPresenter(
      ConfirmFingerprintDialogFragment instance, Provider<IFpPinContract.Presenter> presenterProvider) {
    instance.mFpPinPresenter = presenterProvider.get();
  }

  public static void injectMLoginController(
      ConfirmFingerprintDialogFragment instance, Provider<LoginController> loginControllerProvider) {
    instance.mLoginController = loginControllerProvider.get();
  }
}

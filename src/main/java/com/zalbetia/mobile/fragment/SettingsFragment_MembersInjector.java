/*
 * Dagger members injector that fills the two @Inject fields of SettingsFragment, the session
 * helper and the PIN presenter, from the providers it was built with. injectMembers sets both
 * fields, while the two static methods each set one field from the provider they are given.
 */
package com.zalbetia.mobile.fragment;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.presenter.IFpPinContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector
    implements MembersInjector<SettingsFragment> {
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IFpPinContract.Presenter> presenterProvider;

  public SettingsFragment_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IFpPinContract.Presenter> presenterProvider) {
    // These asserts only run when assertions are enabled, so a null provider otherwise fails
    // later, at get().
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IFpPinContract.Presenter> presenterProvider) {
    return new SettingsFragment_MembersInjector(sessionHelperProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // A null target throws NullPointerException with a message before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; whether it returns the same instance depends on how the
    // binding is scoped.
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mFpPinPresenter = presenterProvider.get();
  }

  public static void injectMSessionHelper(
      SettingsFragment instance, Provider<ISessionHelper> sessionHelperProvider) {
    instance.mSessionHelper = sessionHelperProvider.get();
  }

  public static void injectMFpPinPresenter(
      SettingsFragment instance, Provider<IFpPinContract.Presenter> presenterProvider) {
    instance.mFpPinPresenter = presenterProvider.get();
  }
}

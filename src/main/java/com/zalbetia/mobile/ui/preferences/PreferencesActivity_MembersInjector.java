/*
 * Dagger members injector that fills the three @Inject fields of PreferencesActivity from their
 * providers. injectMembers rejects a null activity and takes one get() from each provider per
 * call, so whether instances are shared depends on how each provider is scoped. The static inject
 * methods each set a single field from a single provider, for callers that need only one.
 */
package com.zalbetia.mobile.ui.preferences;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreferencesActivity_MembersInjector implements MembersInjector<PreferencesActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;

  public PreferencesActivity_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider) {
    // These checks run only when the VM has assertions enabled; otherwise a null provider surfaces
    // as a NullPointerException at the first get().
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert fpPinPresenterProvider != null;
    this.fpPinPresenterProvider = fpPinPresenterProvider;
  }

  public static MembersInjector<PreferencesActivity> create(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider) {
    return new PreferencesActivity_MembersInjector(
        sessionHelperProvider, userInfoProvider, fpPinPresenterProvider);
  }

  @Override
  public void injectMembers(PreferencesActivity instance) {
    // Fails fast with a descriptive message instead of a bare NullPointerException on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mUserInfoProvider = userInfoProvider.get();
    instance.mFpPinPresenter = fpPinPresenterProvider.get();
  }

  public static void injectMSessionHelper(PreferencesActivity instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  public static void injectMUserInfoProvider(PreferencesActivity instance, Provider<IUserInfoProvider> mUserInfoProviderProvider) {
    instance.mUserInfoProvider = mUserInfoProviderProvider.get();
  }

  public static void injectMFpPinPresenter(PreferencesActivity instance, Provider<IFpPinContract.Presenter> mFpPinPresenterProvider) {
    instance.mFpPinPresenter = mFpPinPresenterProvider.get();
  }
}

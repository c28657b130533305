/*
 * Fills the two @Inject fields of ZalbetiaGCMListenerService from javax.inject providers.
 * injectMembers sets both fields, calling get() on each provider once per call. The static inject
 * methods set one field each, for callers that hold a single provider.
 */
package com.zalbetia.mobile.support.notificationsV2;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZalbetiaGCMListenerService_MembersInjector implements MembersInjector<ZalbetiaGCMListenerService> {
  private final Provider<ISessionHelper> mSessionHelperProvider;
  private final Provider<IUserInfoProvider> mUserInfoProviderProvider;

  public ZalbetiaGCMListenerService_MembersInjector(
      Provider<ISessionHelper> mSessionHelperProvider, Provider<IUserInfoProvider> mUserInfoProviderProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException in injectMembers.
    assert mSessionHelperProvider != null;
    this.mSessionHelperProvider = mSessionHelperProvider;
    assert mUserInfoProviderProvider != null;
    this.mUserInfoProviderProvider = mUserInfoProviderProvider;
  }

  public static MembersInjector<ZalbetiaGCMListenerService> create(
      Provider<ISessionHelper> mSessionHelperProvider, Provider<IUserInfoProvider> mUserInfoProviderProvider) {
    return new ZalbetiaGCMListenerService_MembersInjector(mSessionHelperProvider, mUserInfoProviderProvider);
  }

  @Override
  public void injectMembers(ZalbetiaGCMListenerService instance) {
    // A null instance fails at once with a message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHelper = mSessionHelperProvider.get();
    instance.mUserInfoProvider = mUserInfoProviderProvider.get();
  }

  /**
   * Unlike injectMembers, the static methods do not check the instance for null.
   */
  public static void injectMSessionHelper(ZalbetiaGCMListenerService instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  public static void injectMUserInfoProvider(ZalbetiaGCMListenerService instance, Provider<IUserInfoProvider> mUserInfoProviderProvider) {
    instance.mUserInfoProvider = mUserInfoProviderProvider.get();
  }
}

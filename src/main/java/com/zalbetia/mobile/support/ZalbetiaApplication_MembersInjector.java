/*
 * Dagger members injector that sets ZalbetiaApplication's user-info provider and session-helper
 * fields from the two providers given at construction. injectMembers fills both fields, while the
 * static inject methods each set one field from a provider passed in per call.
 */
package com.zalbetia.mobile.support;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills ZalbetiaApplication's two injected fields from providers. Every injection calls get()
 * again, so the providers' scoping decides whether instances are shared.
 */
public final class ZalbetiaApplication_MembersInjector implements MembersInjector<ZalbetiaApplication> {
  private final Provider<IUserInfoProvider> mUserInfoProvider;

  private final Provider<ISessionHelper> mSessionHelperProvider;

  public ZalbetiaApplication_MembersInjector(Provider<IUserInfoProvider> mUserInfoProvider, Provider<ISessionHelper> mSessionHelperProvider) {
    // Asserts run only when assertions are enabled; otherwise a null provider is stored and the
    // later get call throws.
    assert mUserInfoProvider != null;
    this.mUserInfoProvider = mUserInfoProvider;
    assert mSessionHelperProvider != null;
    this.mSessionHelperProvider = mSessionHelperProvider;
  }

  public static MembersInjector<ZalbetiaApplication> create(Provider<IUserInfoProvider> mUserInfoProvider, Provider<ISessionHelper> mSessionHelperProvider) {
    return new ZalbetiaApplication_MembersInjector(mUserInfoProvider, mSessionHelperProvider);
  }

  @Override
  public void injectMembers(ZalbetiaApplication instance) {
    // A null target fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserInfoProvider = mUserInfoProvider.get();
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  /**
   * Sets only this field, from a provider passed in rather than the stored one.
   */
  public static void injectMUserInfoProvider(ZalbetiaApplication instance, Provider<IUserInfoProvider> mUserInfoProvider) {
    instance.mUserInfoProvider = mUserInfoProvider.get();
  }

  public static void injectMSessionHelper(ZalbetiaApplication instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }
}

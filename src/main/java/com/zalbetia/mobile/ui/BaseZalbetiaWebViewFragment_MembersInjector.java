/*
 * Dagger members injector that fills the session helper field of a BaseZalbetiaWebViewFragment,
 * asking the provider for a value on each injectMembers call.
 */
package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseZalbetiaWebViewFragment_MembersInjector
    implements MembersInjector<BaseZalbetiaWebViewFragment> {
  private final Provider<ISessionHelper> sessionHelperProvider;

  public BaseZalbetiaWebViewFragment_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider) {
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  public static MembersInjector<BaseZalbetiaWebViewFragment> create(
      Provider<ISessionHelper> sessionHelperProvider) {
    return new BaseZalbetiaWebViewFragment_MembersInjector(sessionHelperProvider);
  }

  @Override
  public void injectMembers(BaseZalbetiaWebViewFragment instance) {
    // A null instance fails with an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHelper = sessionHelperProvider.get();
  }
}

/*
 * Sets PingServerService's injected session helper from a provider. injectMembers rejects a null
 * instance, while the static injectMSessionHelper sets the field without checking for null.
 */
package com.zalbetia.mobile.service;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PingServerService_MembersInjector implements MembersInjector<PingServerService> {
  private final Provider<ISessionHelper> mSessionHelperProvider;

  /**
   * The null check on the provider runs only when assertions are enabled.
   */
  public PingServerService_MembersInjector(Provider<ISessionHelper> mSessionHelperProvider) {  
    assert mSessionHelperProvider != null;
    this.mSessionHelperProvider = mSessionHelperProvider;
  }

  public static MembersInjector<PingServerService> create(Provider<ISessionHelper> mSessionHelperProvider) {  
      return new PingServerService_MembersInjector(mSessionHelperProvider);
  }

  @Override
  public void injectMembers(PingServerService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  public static void injectMSessionHelper(PingServerService instance, Provider<ISessionHelper> mSessionHelperProvider) {  
    instance.mSessionHelper = mSessionHelperProvider.get();
  }
}

/*
 * Dagger members injector that sets GCMReceiver's two injected fields from providers.
 * injectMembers rejects a null receiver with a NullPointerException, then calls get on each
 * provider and assigns the results. The static helpers each set one field for callers that inject
 * fields one at a time. The constructor's asserts check the providers only when Java assertions
 * are enabled.
 */
package com.zalbetia.mobile.support.notifications;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GCMReceiver_MembersInjector implements MembersInjector<GCMReceiver> {
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<ISessionHelper> sessionHelper;

  public GCMReceiver_MembersInjector(
      Provider<IUserInfoProvider> userInfoProvider, Provider<ISessionHelper> sessionHelper) {  
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert sessionHelper != null;
    this.sessionHelper = sessionHelper;
  }

  public static MembersInjector<GCMReceiver> create(
      Provider<IUserInfoProvider> userInfoProvider, Provider<ISessionHelper> sessionHelper) {  
      return new GCMReceiver_MembersInjector(userInfoProvider, sessionHelper);
  }

  @Override
  public void injectMembers(GCMReceiver instance) {  
    if (instance == null) {    
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserInfoProvider = userInfoProvider.get();
    instance.mSessionHelper = sessionHelper.get();
  }

  /**
   * Unlike injectMembers, these helpers do not check instance for null before assigning.
   */
  public static void injectMUserInfoProvider(GCMReceiver instance, Provider<IUserInfoProvider> mUserInfoProviderProvider) {
    instance.mUserInfoProvider = mUserInfoProviderProvider.get();
  }

  public static void injectMSessionHelper(GCMReceiver instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }
}

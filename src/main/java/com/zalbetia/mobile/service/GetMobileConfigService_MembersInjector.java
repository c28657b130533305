/*
 * Fills the two injected fields of GetMobileConfigService from providers. injectMembers reads each
 * provider once per call and assigns the results directly to the package-private fields. The
 * static inject methods each set one field from a given provider, for code that injects fields one
 * at a time.
 */
package com.zalbetia.mobile.service;

import android.content.SharedPreferences;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetMobileConfigService_MembersInjector implements MembersInjector<GetMobileConfigService> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;
  private final Provider<ISessionHelper> mSessionHelperProvider;

  /**
   * Null providers are rejected only when assertions are enabled.
   */
  public GetMobileConfigService_MembersInjector(Provider<SharedPreferences> mSharedPreferencesProvider, Provider<ISessionHelper> mSessionHelperProvider) {  
    assert mSharedPreferencesProvider != null;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    assert mSessionHelperProvider != null;
    this.mSessionHelperProvider = mSessionHelperProvider;
  }

  public static MembersInjector<GetMobileConfigService> create(Provider<SharedPreferences> mSharedPreferencesProvider, Provider<ISessionHelper> mSessionHelperProvider) {  
      return new GetMobileConfigService_MembersInjector(mSharedPreferencesProvider, mSessionHelperProvider);
  }

  @Override
  public void injectMembers(GetMobileConfigService instance) {  
    // A null target is rejected up front with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers do not check the instance for null.
   */
  public static void injectMSharedPreferences(GetMobileConfigService instance, Provider<SharedPreferences> mSharedPreferencesProvider) {  
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static void injectMSessionHelper(GetMobileConfigService instance, Provider<ISessionHelper> mSessionHelperProvider) {  
    instance.mSessionHelper = mSessionHelperProvider.get();
  }
}

/*
 * Holds one provider for each of the five injected fields of FilterFragment, and injectMembers
 * assigns those fields from them. The constructor and the static create factory take the
 * providers. The static inject methods each set a single field without the other four. Nothing is
 * cached here, so each injection calls get() on every provider again, and whether the fragment
 * receives a shared or a new object depends on the provider.
 */
package com.zalbetia.mobile.support.filters;

import android.content.SharedPreferences;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the filter fragment's injected fields, each from its provider, in constructor-parameter order.
 */
public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
  /**
   * Providers are kept rather than their values, so two injections into two fragments each ask the
   * providers afresh.
   */
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<IAndroidUtil> androidUtilProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;

  public FilterFragment_MembersInjector(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IAndroidUtil> androidUtilProvider, Provider<ZalbetiaApplication> applicationProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later with a NullPointerException when get() is called on it.
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert androidUtilProvider != null;
    this.androidUtilProvider = androidUtilProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  /**
   * Static factory that does the same as the constructor, with the providers in the same order.
   */
  public static MembersInjector<FilterFragment> create(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IAndroidUtil> androidUtilProvider, Provider<ZalbetiaApplication> applicationProvider) {  
    return new FilterFragment_MembersInjector(sessionHelperProvider, userInfoProvider, sharedPreferencesProvider, androidUtilProvider, applicationProvider);
  }

  @Override
  public void injectMembers(FilterFragment instance) {  
    // A null fragment fails at once with a clear message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in the order of the constructor parameters, with one get() per provider for
    // each call of injectMembers.
    instance.mSessionHelper = sessionHelperProvider.get();
    instance.mUserInfoProvider = userInfoProvider.get();
    instance.mSharedPreferences = sharedPreferencesProvider.get();
    instance.mAndroidUtil = androidUtilProvider.get();
    instance.mApplication = applicationProvider.get();
  }

  /**
   * Sets only this field, and it has no null check on the instance, so a null fragment throws a
   * NullPointerException on the assignment.
   */
  public static void injectMSessionHelper(FilterFragment instance, Provider<ISessionHelper> sessionHelperProvider) {
    instance.mSessionHelper = sessionHelperProvider.get();
  }

  public static void injectMUserInfoProvider(FilterFragment instance, Provider<IUserInfoProvider> userInfoProvider) {
    instance.mUserInfoProvider = userInfoProvider.get();
  }

  public static void injectMSharedPreferences(FilterFragment instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.mSharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectMAndroidUtil(FilterFragment instance, Provider<IAndroidUtil> androidUtilProvider) {
    instance.mAndroidUtil = androidUtilProvider.get();
  }

  public static void injectMApplication(FilterFragment instance, Provider<ZalbetiaApplication> applicationProvider) {
    instance.mApplication = applicationProvider.get();
  }
}

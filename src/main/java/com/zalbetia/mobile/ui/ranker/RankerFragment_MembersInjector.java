/*
 * Dagger members injector that fills RankerFragment's application and session helper fields from
 * two providers. injectMembers sets both fields in one call, while the static single-field methods
 * let other injectors set just one of them.
 */
package com.zalbetia.mobile.ui.ranker;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RankerFragment_MembersInjector implements MembersInjector<RankerFragment> {
  private final Provider<ZalbetiaApplication> applicationProvider;
  private final Provider<ISessionHelper> sessionHelperProvider;

  public RankerFragment_MembersInjector(
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<ISessionHelper> sessionHelperProvider) {  
    // These null checks run only when Java assertions are enabled.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;  
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }  

  public static MembersInjector<RankerFragment> create(
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<ISessionHelper> sessionHelperProvider) {  
    return new RankerFragment_MembersInjector(applicationProvider, sessionHelperProvider);
  }

  @Override
  public void injectMembers(RankerFragment instance) {  
    // A null target fails fast with a NullPointerException instead of on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances are shared depends on the provider's
    // scope.
    instance.mApplication = applicationProvider.get();
    instance.mSessionHelper = sessionHelperProvider.get();
  }  

  public static void injectMApplication(
      RankerFragment instance, Provider<ZalbetiaApplication> applicationProvider) {
    instance.mApplication = applicationProvider.get();
  }  

  public static void injectMSessionHelper(
      RankerFragment instance, Provider<ISessionHelper> sessionHelperProvider) {
    instance.mSessionHelper = sessionHelperProvider.get();
  }
}

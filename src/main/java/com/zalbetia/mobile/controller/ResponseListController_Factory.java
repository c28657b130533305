/*
 * Dagger factory that builds a new ResponseListController on each get(), taking each of the eight
 * dependencies from its Provider at that moment.
 */
package com.zalbetia.mobile.controller;

import android.content.SharedPreferences;

import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.model.IResponseList;

import dagger.internal.Factory;

import javax.inject.Provider;

import rx.Scheduler;

public final class ResponseListController_Factory implements Factory<ResponseListController> {
  private final Provider<IResponseList> responseListProvider;
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IResourceProvider> resourceProviderProvider;
  private final Provider<IZalbetiaRestApi> restApiProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<INavigationHelper> navigationHelperProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<IToaster> toasterProvider;

  /**
   * Keeps the providers without calling them, so no dependency is created until get(). Each assert
   * is checked only when assertions are enabled; otherwise a null provider fails later, inside
   * get().
   */
  public ResponseListController_Factory(Provider<IResponseList> responseListProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<IResourceProvider> resourceProviderProvider, Provider<IZalbetiaRestApi> restApiProvider, Provider<Scheduler> schedulerProvider, Provider<INavigationHelper> navigationHelperProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IToaster> toasterProvider) {  
    assert responseListProvider != null;
    this.responseListProvider = responseListProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert resourceProviderProvider != null;
    this.resourceProviderProvider = resourceProviderProvider;
    assert restApiProvider != null;
    this.restApiProvider = restApiProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert navigationHelperProvider != null;
    this.navigationHelperProvider = navigationHelperProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert toasterProvider != null;
    this.toasterProvider = toasterProvider;
  }

  @Override
  public ResponseListController get() {    
    // Calls every provider again on each call, so every controller gets whatever each provider
    // returns then. Every controller also reads preferences and schedules its filter restore while
    // being constructed.
    return new ResponseListController(responseListProvider.get(), sessionHelperProvider.get(), resourceProviderProvider.get(), restApiProvider.get(), schedulerProvider.get(), navigationHelperProvider.get(), sharedPreferencesProvider.get(), toasterProvider.get());  
  }

  /**
   * Static helper equivalent to the constructor, typed as the Factory interface.
   */
  public static Factory<ResponseListController> create(Provider<IResponseList> responseListProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<IResourceProvider> resourceProviderProvider, Provider<IZalbetiaRestApi> restApiProvider, Provider<Scheduler> schedulerProvider, Provider<INavigationHelper> navigationHelperProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IToaster> toasterProvider) {  
    return new ResponseListController_Factory(responseListProvider, sessionHelperProvider, resourceProviderProvider, restApiProvider, schedulerProvider, navigationHelperProvider, sharedPreferencesProvider, toasterProvider);
  }
}

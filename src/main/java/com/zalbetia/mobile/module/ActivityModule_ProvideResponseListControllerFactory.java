/*
 * Wraps ActivityModule.provideResponseListController as a Factory holding the module and seven
 * providers. Each get() reads every provider once and hands the values to the module method. The
 * module adds Schedulers.io() itself, so no scheduler provider appears here. A null result from
 * the module becomes a NullPointerException carrying the message shown in get().
 */
package com.zalbetia.mobile.module;

import android.content.SharedPreferences;
import com.zalbetia.mobile.api.IZalbetiaRestApi;
import com.zalbetia.mobile.common.INavigationHelper;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.model.IResponseList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a ResponseListController through the activity module, asking every provider again on each get().
 */
public final class ActivityModule_ProvideResponseListControllerFactory implements Factory<ResponseListController> {
  private final ActivityModule module;
  private final Provider<IResponseList> responseListProvider;
  private final Provider<ISessionHelper> sessionHelperProvider;
  /**
   * This field lacks the usual Provider suffix, but it is still a Provider<IResourceProvider>, not
   * the resource provider itself.
   */
  private final Provider<IResourceProvider> resourceProvider;
  private final Provider<IZalbetiaRestApi> restApiProvider;
  private final Provider<INavigationHelper> navigationHelperProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<IToaster> toasterProvider;

  /**
   * The asserts check for null providers only when assertions are enabled; a null slipping through
   * fails at the first get() instead.
   */
  public ActivityModule_ProvideResponseListControllerFactory(ActivityModule module, Provider<IResponseList> responseListProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<IResourceProvider> resourceProvider, Provider<IZalbetiaRestApi> restApiProvider, Provider<INavigationHelper> navigationHelperProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IToaster> toasterProvider) {  
    assert module != null;
    this.module = module;
    assert responseListProvider != null;
    this.responseListProvider = responseListProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert restApiProvider != null;
    this.restApiProvider = restApiProvider;
    assert navigationHelperProvider != null;
    this.navigationHelperProvider = navigationHelperProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert toasterProvider != null;
    this.toasterProvider = toasterProvider;
  }

  @Override
  public ResponseListController get() {  
    // Java evaluates the arguments left to right, so the providers are asked in field order. A
    // provider that throws stops construction before the module method runs.
    return Preconditions.checkNotNull(
        module.provideResponseListController(responseListProvider.get(), sessionHelperProvider.get(), resourceProvider.get(), restApiProvider.get(), navigationHelperProvider.get(), sharedPreferencesProvider.get(), toasterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards to the constructor with the same argument order; callers can use either path.
   */
  public static Factory<ResponseListController> create(ActivityModule module, Provider<IResponseList> responseListProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<IResourceProvider> resourceProvider, Provider<IZalbetiaRestApi> restApiProvider, Provider<INavigationHelper> navigationHelperProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<IToaster> toasterProvider) {  
    return new ActivityModule_ProvideResponseListControllerFactory(module, responseListProvider, sessionHelperProvider, resourceProvider, restApiProvider, navigationHelperProvider, sharedPreferencesProvider, toasterProvider);
  }
}

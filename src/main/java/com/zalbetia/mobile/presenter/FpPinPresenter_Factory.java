/*
 * Builds FpPinPresenter instances for Dagger. The constructor stores five providers, and each
 * get() call pulls values from them and passes those values to the presenter constructor, so every
 * call yields a new presenter. The static create method wraps the constructor and returns the
 * Factory interface type. Nothing is cached here, so any scoping is left to whatever wraps this
 * factory.
 */
package com.zalbetia.mobile.presenter;

import android.content.SharedPreferences;

import com.zalbetia.android.app.AppForegroundStateProvider;
import com.zalbetia.mobile.common.IAndroidUtil;
import com.zalbetia.mobile.common.IResourceProvider;
import com.zalbetia.mobile.database.IPinStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FpPinPresenter_Factory implements Factory<FpPinPresenter> {
  private final Provider<IAndroidUtil> androidUtilProvider;
  private final Provider<AppForegroundStateProvider> appForegroundStateProvider;
  private final Provider<IPinStore> pinStoreProvider;
  private final Provider<IResourceProvider> resourceProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise a
   * null is stored and fails later inside get().
   */
  public FpPinPresenter_Factory(Provider<IAndroidUtil> androidUtilProvider, Provider<AppForegroundStateProvider> appForegroundStateProvider, Provider<IPinStore> pinStoreProvider, Provider<IResourceProvider> resourceProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  

    assert androidUtilProvider != null;
    this.androidUtilProvider = androidUtilProvider;
      
    assert appForegroundStateProvider != null;
    this.appForegroundStateProvider = appForegroundStateProvider;
      
    assert pinStoreProvider != null;
    this.pinStoreProvider = pinStoreProvider;
      
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
      
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public FpPinPresenter get() {  
    // Providers are read in the order the presenter constructor expects its arguments, and the
    // shared preferences provider is queried once for each of two arguments.
    return new FpPinPresenter(androidUtilProvider.get(), appForegroundStateProvider.get(), pinStoreProvider.get(), resourceProvider.get(), sharedPreferencesProvider.get(), sharedPreferencesProvider.get());
  }

  public static Factory<FpPinPresenter> create(Provider<IAndroidUtil> androidUtilProvider, Provider<AppForegroundStateProvider> appForegroundStateProvider, Provider<IPinStore> pinStoreProvider, Provider<IResourceProvider> resourceProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new FpPinPresenter_Factory(androidUtilProvider, appForegroundStateProvider, pinStoreProvider, resourceProvider, sharedPreferencesProvider);
  }
}

/*
 * Builds the PIN store through ApplicationModule.provideIPinStore. On every get() it feeds that
 * method the application and the SharedPreferences taken from two providers.
 */
package com.zalbetia.mobile.module;

import android.content.SharedPreferences;

import com.zalbetia.mobile.database.IPinStore;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideIPinStoreFactory implements Factory<IPinStore> {
  private final ApplicationModule module;
  /**
   * Resolves to the ZalbetiaApplication binding, which ApplicationModule.provideApplication serves
   * from its field, so it is the same object the module already holds.
   */
  private final Provider<ZalbetiaApplication> applicationProvider;
  /**
   * Yields the preferences store that the response list and login controller factories also draw
   * on.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_ProvideIPinStoreFactory(ApplicationModule module, Provider<ZalbetiaApplication> applicationProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IPinStore get() {  
    // Java evaluates the arguments left to right, so the application is fetched before the
    // preferences, matching the module method's parameter order. A null PIN store throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideIPinStore(applicationProvider.get(), sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IPinStore> create(ApplicationModule module, Provider<ZalbetiaApplication> applicationProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ApplicationModule_ProvideIPinStoreFactory(module, applicationProvider, sharedPreferencesProvider);
  }
}

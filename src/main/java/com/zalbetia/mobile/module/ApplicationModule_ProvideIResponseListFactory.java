/*
 * Builds the response list via ApplicationModule.provideIResponseList, which pairs the application
 * with the SharedPreferences obtained from sharedPreferencesProvider on each get().
 */
package com.zalbetia.mobile.module;

import android.content.SharedPreferences;

import com.zalbetia.mobile.model.IResponseList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideIResponseListFactory implements Factory<IResponseList> {
  private final ApplicationModule module;
  /**
   * The same preferences binding also feeds the PIN store and login controller factories. When it
   * is scoped once, all three read and write one store.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_ProvideIResponseListFactory(ApplicationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public IResponseList get() {  
    // A null list throws NullPointerException with this message rather than being injected.
    return Preconditions.checkNotNull(
        module.provideIResponseList(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IResponseList> create(ApplicationModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ApplicationModule_ProvideIResponseListFactory(module, sharedPreferencesProvider);
  }
}

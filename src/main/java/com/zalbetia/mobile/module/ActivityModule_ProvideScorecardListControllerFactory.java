/*
 * Wraps ActivityModule.provideScorecardListController as a Factory that depends on a single
 * SharedPreferences provider. Every get() reads that provider and passes the value to the module.
 */
package com.zalbetia.mobile.module;

import android.content.SharedPreferences;
import com.zalbetia.mobile.controller.ScorecardListController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a ScorecardListController through the activity module on each get().
 */
public final class ActivityModule_ProvideScorecardListControllerFactory implements Factory<ScorecardListController> {
  private final ActivityModule module;
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The asserts check only when assertions are enabled.
   */
  public ActivityModule_ProvideScorecardListControllerFactory(ActivityModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    assert module != null;
    this.module = module;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ScorecardListController get() {  
    // A null from the module method makes checkNotNull throw a NullPointerException with the
    // message below, instead of handing null to the caller.
    return Preconditions.checkNotNull(
        module.provideScorecardListController(sharedPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScorecardListController> create(ActivityModule module, Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ActivityModule_ProvideScorecardListControllerFactory(module, sharedPreferencesProvider);
  }
}

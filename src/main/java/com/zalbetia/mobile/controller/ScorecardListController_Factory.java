/*
 * Dagger factory that creates a new ScorecardListController from the SharedPreferences provider on
 * each get(). The provider is checked for null only when assertions are enabled.
 */
package com.zalbetia.mobile.controller;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScorecardListController_Factory implements Factory<ScorecardListController> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ScorecardListController_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {  
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ScorecardListController get() {    
    return new ScorecardListController(sharedPreferencesProvider.get());  
  }

  public static Factory<ScorecardListController> create(Provider<SharedPreferences> sharedPreferencesProvider) {  
    return new ScorecardListController_Factory(sharedPreferencesProvider);
  }
}

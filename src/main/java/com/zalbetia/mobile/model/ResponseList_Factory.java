/*
 * Dagger factory that builds a ResponseList from an Application provider and a SharedPreferences
 * provider, both asserted non-null at construction.
 */
package com.zalbetia.mobile.model;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResponseList_Factory implements Factory<ResponseList> {
  private final Provider<Application> applicationProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ResponseList_Factory(
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ResponseList get() {
    // Each get() constructs a new ResponseList from the values the two providers return at that
    // moment.
    return new ResponseList(applicationProvider.get(), sharedPreferencesProvider.get());
  }

  public static Factory<ResponseList> create(
      Provider<Application> applicationProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ResponseList_Factory(applicationProvider, sharedPreferencesProvider);
  }
}

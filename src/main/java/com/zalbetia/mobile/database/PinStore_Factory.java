/*
 * Builds a new PinStore on each get call from the two injected providers, asking each provider for
 * its value at that moment rather than once at construction.
 */
package com.zalbetia.mobile.database;

import android.content.SharedPreferences;

import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinStore_Factory implements Factory<PinStore> {
  private final Provider<ZalbetiaApplication> applicationProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public PinStore_Factory(
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // These asserts run only when assertions are enabled, so with them off a null provider is kept
    // and fails later inside get.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PinStore get() {
    return new PinStore(applicationProvider.get(), preferencesProvider.get());
  }

  public static Factory<PinStore> create(
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new PinStore_Factory(applicationProvider, preferencesProvider);
  }
}

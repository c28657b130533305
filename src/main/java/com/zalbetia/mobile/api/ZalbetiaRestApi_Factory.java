/*
 * Builds ZalbetiaRestApi instances for dependency injection from a provider of the adapter and a
 * provider of the session helper, with create as a static way to obtain the factory.
 */
package com.zalbetia.mobile.api;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ZalbetiaRestApi and takes fresh values from both providers at that
 * moment.
 */
public final class ZalbetiaRestApi_Factory implements Factory<ZalbetiaRestApi> {
  private final Provider<IZalbetiaRestApiAdapter> adapterProvider;

  private final Provider<ISessionHelper> sessionHelperProvider;

  public ZalbetiaRestApi_Factory(
      Provider<IZalbetiaRestApiAdapter> adapterProvider,
      Provider<ISessionHelper> sessionHelperProvider) {
    // assert only runs when assertions are enabled; otherwise a null provider is stored and fails
    // with a NullPointerException at the first get().
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  @Override
  public ZalbetiaRestApi get() {
    return new ZalbetiaRestApi(adapterProvider.get(), sessionHelperProvider.get());
  }

  /**
   * Same result as the constructor, typed as the Factory interface for callers that only need
   * that.
   */
  public static Factory<ZalbetiaRestApi> create(
      Provider<IZalbetiaRestApiAdapter> adapterProvider,
      Provider<ISessionHelper> sessionHelperProvider) {
    return new ZalbetiaRestApi_Factory(adapterProvider, sessionHelperProvider);
  }
}

/*
 * Builds the IZalbetiaRestApiAdapter from the current ExpressSession and a
 * RestApiModule.RestApiFactory. That factory type is the same one
 * RestApiModule_ProvideRestApiProviderFactory supplies, so this binding depends on that one
 * through its provider.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;
import com.zalbetia.mobile.support.mapi.ExpressSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the IZalbetiaRestApiAdapter binding. It caches nothing, so every get() asks
 * both providers again and calls the module again.
 */
public final class RestApiModule_ProvideZalbetiaRestServiceFactory
    implements Factory<IZalbetiaRestApiAdapter> {
  private final RestApiModule module;

  private final Provider<ExpressSession> expressSessionProvider;

  /**
   * Despite the doubled name, this is a Provider whose get() yields a
   * RestApiModule.RestApiFactory, not a factory itself.
   */
  private final Provider<RestApiModule.RestApiFactory> restApiProviderProvider;

  public RestApiModule_ProvideZalbetiaRestServiceFactory(
      RestApiModule module,
      Provider<ExpressSession> expressSessionProvider,
      Provider<RestApiModule.RestApiFactory> restApiProviderProvider) {
    // Active only with assertions enabled; with them off, nulls pass through to get().
    assert module != null;
    this.module = module;
    assert expressSessionProvider != null;
    this.expressSessionProvider = expressSessionProvider;
    assert restApiProviderProvider != null;
    this.restApiProviderProvider = restApiProviderProvider;
  }

  @Override
  public IZalbetiaRestApiAdapter get() {
    // The session is fetched before the factory. A null adapter from the module is turned into a
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideZalbetiaRestService(expressSessionProvider.get(), restApiProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IZalbetiaRestApiAdapter> create(
      RestApiModule module,
      Provider<ExpressSession> expressSessionProvider,
      Provider<RestApiModule.RestApiFactory> restApiProviderProvider) {
    return new RestApiModule_ProvideZalbetiaRestServiceFactory(module, expressSessionProvider, restApiProviderProvider);
  }
}

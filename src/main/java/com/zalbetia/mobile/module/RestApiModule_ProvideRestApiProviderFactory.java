/*
 * Supplies the RestApiModule.RestApiFactory binding. On each get() it asks its providers for an
 * OkHttpClient and a Gson and passes both to the module's provideRestApiProvider. No instance is
 * kept, so every call reaches the module again.
 */
package com.zalbetia.mobile.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestApiModule_ProvideRestApiProviderFactory
    implements Factory<RestApiModule.RestApiFactory> {
  private final RestApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RestApiModule_ProvideRestApiProviderFactory(
      RestApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    // These null checks run only when assertions are enabled. With them off, a null argument is
    // stored and shows up later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RestApiModule.RestApiFactory get() {
    // A null from the module becomes a NullPointerException carrying this message, so it never
    // reaches the injection site.
    return Preconditions.checkNotNull(
        module.provideRestApiProvider(okHttpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same result as calling the constructor with these three arguments.
   */
  public static Factory<RestApiModule.RestApiFactory> create(
      RestApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new RestApiModule_ProvideRestApiProviderFactory(module, okHttpClientProvider, gsonProvider);
  }
}

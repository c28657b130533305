/*
 * Supplies IShareFeedbackRestApi by reading an OkHttpClient and a Gson from their providers on
 * every get() and passing them to the module's provideShareFeedbackRestApi. The provider lookups
 * and the module call are repeated on each call, because nothing is stored between calls.
 */
package com.zalbetia.mobile.module;

import com.google.gson.Gson;
import com.zalbetia.mobile.api.IShareFeedbackRestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RestApiModule_ProvideShareFeedbackRestApiFactory
    implements Factory<IShareFeedbackRestApi> {
  private final RestApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RestApiModule_ProvideShareFeedbackRestApiFactory(
      RestApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    // Checked only when assertions are on; otherwise a null provider fails later, at the first
    // get().
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IShareFeedbackRestApi get() {
    // The client is read before the Gson, as the argument order gives. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideShareFeedbackRestApi(okHttpClientProvider.get(), gsonProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IShareFeedbackRestApi> create(
      RestApiModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new RestApiModule_ProvideShareFeedbackRestApiFactory(module, okHttpClientProvider, gsonProvider);
  }
}

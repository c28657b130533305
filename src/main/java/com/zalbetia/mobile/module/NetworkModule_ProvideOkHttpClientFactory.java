/*
 * Backs the graph's OkHttpClient binding, including the component's getter. With no other
 * dependencies, the factory needs only the module instance.
 */
package com.zalbetia.mobile.module;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Asks the network module for its OkHttpClient on each get().
 */
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public OkHttpClient get() {  
    // checkNotNull throws NullPointerException if the module returns null.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module) {  
    return new NetworkModule_ProvideOkHttpClientFactory(module);
  }
}

/*
 * A Dagger factory that builds a new ResourceProvider on each get call, using the Context its
 * provider supplies at that moment. The factory itself caches nothing.
 */
package com.zalbetia.mobile.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceProvider_Factory implements Factory<ResourceProvider> {
  private final Provider<Context> contextProvider;

  public ResourceProvider_Factory(Provider<Context> contextProvider) {  
    // The assert runs only when assertions are enabled. Otherwise a null provider is stored and
    // only fails later, when get is called.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceProvider get() {  
    return new ResourceProvider(contextProvider.get());
  }

  public static Factory<ResourceProvider> create(Provider<Context> contextProvider) {  
    return new ResourceProvider_Factory(contextProvider);
  }
}

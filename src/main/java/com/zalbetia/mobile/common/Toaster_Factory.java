/*
 * Supplies Toaster objects to Dagger from a context provider.
 */
package com.zalbetia.mobile.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Toaster_Factory implements Factory<Toaster> {
  private final Provider<Context> contextProvider;

  public Toaster_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Toaster get() {
    // Builds a new Toaster on each call, with whatever context the provider gives at that moment.
    return new Toaster(contextProvider.get());
  }

  public static Factory<Toaster> create(Provider<Context> contextProvider) {
    return new Toaster_Factory(contextProvider);
  }
}

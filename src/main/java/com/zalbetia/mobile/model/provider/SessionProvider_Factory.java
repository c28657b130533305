/*
 * A Dagger factory that builds a new SessionProvider on each get, using the Context supplied by
 * contextProvider at that moment.
 */
package com.zalbetia.mobile.model.provider;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionProvider_Factory implements Factory<SessionProvider> {
  private final Provider<Context> contextProvider;

  public SessionProvider_Factory(
      Provider<Context> contextProvider) {
    // Checked only when the JVM runs with assertions enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionProvider get() {
    return new SessionProvider(contextProvider.get());
  }

  public static Factory<SessionProvider> create(
      Provider<Context> contextProvider) {
    return new SessionProvider_Factory(contextProvider);
  }
}

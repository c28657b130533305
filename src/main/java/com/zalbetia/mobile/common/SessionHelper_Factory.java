/*
 * Builds SessionHelper objects for Dagger from three providers, one per constructor argument.
 */
package com.zalbetia.mobile.common;

import android.content.Context;

import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionHelper_Factory implements Factory<SessionHelper> {
  private final Provider<Context> contextProvider;
  private final Provider<ISessionProvider> sessionProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;

  public SessionHelper_Factory(
      Provider<Context> contextProvider,
      Provider<ISessionProvider> sessionProvider,
      Provider<IUserInfoProvider> userInfoProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public SessionHelper get() {
    // Each call asks every provider again and builds a new SessionHelper, so any sharing of
    // instances is decided outside this class.
    return new SessionHelper(contextProvider.get(), sessionProvider.get(), userInfoProvider.get());
  }

  public static Factory<SessionHelper> create(
      Provider<Context> contextProvider,
      Provider<ISessionProvider> sessionProvider,
      Provider<IUserInfoProvider> userInfoProvider) {
    // Static entry point, equal to calling the constructor with the same providers.
    return new SessionHelper_Factory(contextProvider, sessionProvider, userInfoProvider);
  }
}

/*
 * A Dagger factory that builds a fresh UserInfoProvider on each get call, taking the Context from
 * contextProvider each time.
 */
package com.zalbetia.mobile.model.provider;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserInfoProvider_Factory implements Factory<UserInfoProvider> {
  private final Provider<Context> contextProvider;

  public UserInfoProvider_Factory(
      Provider<Context> contextProvider) {
    // Only takes effect when assertions are enabled at runtime.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserInfoProvider get() {
    return new UserInfoProvider(contextProvider.get());
  }

  public static Factory<UserInfoProvider> create(
      Provider<Context> contextProvider) {
    return new UserInfoProvider_Factory(contextProvider);
  }
}

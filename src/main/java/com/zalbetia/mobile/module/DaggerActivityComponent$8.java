/*
 * Hands out the user component's ISessionProvider through a Factory. The user component reference
 * is copied from the builder once, and each get() re-fetches the value, throwing
 * NullPointerException on null.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.provider.ISessionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$8 implements Factory<ISessionProvider> {
  private final UserComponent userComponent;

  DaggerActivityComponent$8(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public ISessionProvider get() {
    return provideSessionProvider();
  }

  public ISessionProvider provideSessionProvider() {
    return Preconditions.checkNotNull(
        userComponent.getISessionProvider(),
        "Cannot return null from a non-@Nullable component method");
  }
}

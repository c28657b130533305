/*
 * Puts a Factory face on the user component's getZalbetiaRestApi(). The reference comes from the
 * builder once, at construction. provideZalbetiaRestApi() turns a null return into a
 * NullPointerException rather than passing it on.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.api.IZalbetiaRestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Forwards to the user component for the IZalbetiaRestApi interface on every get(), keeping
 * nothing.
 */
class DaggerActivityComponent$15 implements Factory<IZalbetiaRestApi> {
  private final UserComponent userComponent;

  DaggerActivityComponent$15(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IZalbetiaRestApi get() {
    return provideZalbetiaRestApi();
  }

  public IZalbetiaRestApi provideZalbetiaRestApi() {
    return Preconditions.checkNotNull(
        userComponent.getZalbetiaRestApi(),
        "Cannot return null from a non-@Nullable component method");
  }
}

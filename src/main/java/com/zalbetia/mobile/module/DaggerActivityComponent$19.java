/*
 * Forwards get() to the user component's getGson() as a Factory. The user component is captured
 * from the builder once, and a null Gson throws NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$19 implements Factory<Gson> {
  private final UserComponent userComponent;

  DaggerActivityComponent$19(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public Gson get() {
    return provideGson();
  }

  public Gson provideGson() {
    return Preconditions.checkNotNull(
        userComponent.getGson(), "Cannot return null from a non-@Nullable component method");
  }
}

/*
 * Hands out the user component's IPinStore through a Factory. Each get() re-queries the user
 * component, and a null store throws NullPointerException with the fixed message.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.database.IPinStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$21 implements Factory<IPinStore> {
  private final UserComponent userComponent;

  DaggerActivityComponent$21(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IPinStore get() {
    return providePinStore();
  }

  public IPinStore providePinStore() {
    return Preconditions.checkNotNull(
        userComponent.getIPinStore(), "Cannot return null from a non-@Nullable component method");
  }
}

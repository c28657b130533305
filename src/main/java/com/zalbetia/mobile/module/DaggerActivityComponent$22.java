/*
 * Wraps the user component's AppForegroundStateProvider as a Factory. Its value reaches the
 * activity component's PIN presenter factory. The user component reference is copied from the
 * builder once, and a null return makes get() throw NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.android.app.AppForegroundStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$22 implements Factory<AppForegroundStateProvider> {
  private final UserComponent userComponent;

  DaggerActivityComponent$22(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public AppForegroundStateProvider get() {
    return provideAppForegroundStateProvider();
  }

  public AppForegroundStateProvider provideAppForegroundStateProvider() {
    return Preconditions.checkNotNull(
        userComponent.getAppForegroundStateProvider(),
        "Cannot return null from a non-@Nullable component method");
  }
}

/*
 * Turns UserComponent.getContext() into a Factory. Each get() calls through provideContext(), and
 * a null Context raises NullPointerException with the fixed message.
 */
package com.zalbetia.mobile.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$12 implements Factory<Context> {
  private final UserComponent userComponent;

  DaggerActivityComponent$12(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public Context get() {
    return provideContext();
  }

  public Context provideContext() {
    return Preconditions.checkNotNull(
        userComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }
}

/*
 * Adapts UserComponent.getApplication() to the Factory interface. The constructor copies the
 * builder's user component reference once, and get() delegates to provideApplication(), which
 * throws NullPointerException with a fixed message when the user component returns null.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ZalbetiaApplication by asking the user component on every get(); nothing is cached.
 */
class DaggerActivityComponent$1 implements Factory<ZalbetiaApplication> {
  private final UserComponent userComponent;

  DaggerActivityComponent$1(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public ZalbetiaApplication get() {
    return provideApplication();
  }

  public ZalbetiaApplication provideApplication() {
    return Preconditions.checkNotNull(
        userComponent.getApplication(), "Cannot return null from a non-@Nullable component method");
  }
}

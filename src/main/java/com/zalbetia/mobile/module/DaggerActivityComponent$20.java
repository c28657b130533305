/*
 * Adapts UserComponent.getIAndroidUtil() to a Factory. The user component reference is fixed at
 * construction, and provideAndroidUtil() turns a null result into NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.IAndroidUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$20 implements Factory<IAndroidUtil> {
  private final UserComponent userComponent;

  DaggerActivityComponent$20(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IAndroidUtil get() {
    return provideAndroidUtil();
  }

  public IAndroidUtil provideAndroidUtil() {
    return Preconditions.checkNotNull(
        userComponent.getIAndroidUtil(),
        "Cannot return null from a non-@Nullable component method");
  }
}

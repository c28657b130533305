/*
 * Forwards get() to the user component's getIToaster() as a Factory. The reference is fixed at
 * construction, and a null toaster throws NullPointerException with the fixed message.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.IToaster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$9 implements Factory<IToaster> {
  private final UserComponent userComponent;

  DaggerActivityComponent$9(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IToaster get() {
    return provideToaster();
  }

  public IToaster provideToaster() {
    return Preconditions.checkNotNull(
        userComponent.getIToaster(), "Cannot return null from a non-@Nullable component method");
  }
}

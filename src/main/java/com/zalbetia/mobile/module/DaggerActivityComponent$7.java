/*
 * Wraps UserComponent.getISessionHelper() as a Factory. It is the input most injectors in the
 * activity component take. Each get() asks again, and null throws NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.ISessionHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$7 implements Factory<ISessionHelper> {
  private final UserComponent userComponent;

  DaggerActivityComponent$7(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public ISessionHelper get() {
    return provideSessionHelper();
  }

  public ISessionHelper provideSessionHelper() {
    return Preconditions.checkNotNull(
        userComponent.getISessionHelper(),
        "Cannot return null from a non-@Nullable component method");
  }
}

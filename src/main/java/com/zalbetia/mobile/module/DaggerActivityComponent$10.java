/*
 * Bridges the user component's getIUserInfoProvider() into a Factory. The reference is taken from
 * the builder at construction, and each get() asks again through provideUserInfoProvider(),
 * throwing NullPointerException on a null result.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$10 implements Factory<IUserInfoProvider> {
  private final UserComponent userComponent;

  DaggerActivityComponent$10(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IUserInfoProvider get() {
    return provideUserInfoProvider();
  }

  public IUserInfoProvider provideUserInfoProvider() {
    return Preconditions.checkNotNull(
        userComponent.getIUserInfoProvider(),
        "Cannot return null from a non-@Nullable component method");
  }
}

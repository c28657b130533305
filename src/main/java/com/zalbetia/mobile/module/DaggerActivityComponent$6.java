/*
 * Makes the user component's IResourceProvider available through a Factory. The reference is
 * captured once in the constructor, and provideResourceProvider() rejects a null return with
 * NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.IResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$6 implements Factory<IResourceProvider> {
  private final UserComponent userComponent;

  DaggerActivityComponent$6(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IResourceProvider get() {
    return provideResourceProvider();
  }

  public IResourceProvider provideResourceProvider() {
    return Preconditions.checkNotNull(
        userComponent.getIResourceProvider(),
        "Cannot return null from a non-@Nullable component method");
  }
}

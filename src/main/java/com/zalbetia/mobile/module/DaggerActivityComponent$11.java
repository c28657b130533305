/*
 * Wraps the user component's getRestApiProvider() as a Factory. The reference is copied from the
 * builder when this object is built, so later builder changes do not reach it. A null from the
 * user component makes get() throw NullPointerException.
 */
package com.zalbetia.mobile.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Looks up the RestApiModule.RestApiFactory from the user component anew on each get(), without
 * caching.
 */
class DaggerActivityComponent$11 implements Factory<RestApiModule.RestApiFactory> {
  private final UserComponent userComponent;

  DaggerActivityComponent$11(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public RestApiModule.RestApiFactory get() {
    return provideRestApiProvider();
  }

  public RestApiModule.RestApiFactory provideRestApiProvider() {
    return Preconditions.checkNotNull(
        userComponent.getRestApiProvider(),
        "Cannot return null from a non-@Nullable component method");
  }
}

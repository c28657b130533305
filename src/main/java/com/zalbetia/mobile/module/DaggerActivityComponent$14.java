/*
 * Lets the component hand out the user component's IZalbetiaRestApiAdapter through the Factory
 * interface. The user component is read from the builder only in the constructor, so the builder
 * must already hold it. A null adapter makes get() throw NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.api.IZalbetiaRestApiAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() asks the user component's getZalbetiaRestService() for the adapter; no caching
 * happens here.
 */
class DaggerActivityComponent$14 implements Factory<IZalbetiaRestApiAdapter> {
  private final UserComponent userComponent;

  DaggerActivityComponent$14(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IZalbetiaRestApiAdapter get() {
    return provideZalbetiaRestApiAdapter();
  }

  public IZalbetiaRestApiAdapter provideZalbetiaRestApiAdapter() {
    return Preconditions.checkNotNull(
        userComponent.getZalbetiaRestService(),
        "Cannot return null from a non-@Nullable component method");
  }
}

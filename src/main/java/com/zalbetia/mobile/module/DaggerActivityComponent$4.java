/*
 * Forwards get() to UserComponent.getIResponseList() as a Factory. The reference comes from the
 * builder at construction. A null list object raises NullPointerException with the fixed message.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.IResponseList;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$4 implements Factory<IResponseList> {
  private final UserComponent userComponent;

  DaggerActivityComponent$4(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IResponseList get() {
    return provideResponseList();
  }

  public IResponseList provideResponseList() {
    return Preconditions.checkNotNull(
        userComponent.getIResponseList(),
        "Cannot return null from a non-@Nullable component method");
  }
}

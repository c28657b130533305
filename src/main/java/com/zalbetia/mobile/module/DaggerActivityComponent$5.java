/*
 * Adapts the user component's INavigationHelper to a Factory. Each get() re-queries the user
 * component reference copied from the builder, and a null helper throws NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.INavigationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$5 implements Factory<INavigationHelper> {
  private final UserComponent userComponent;

  DaggerActivityComponent$5(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public INavigationHelper get() {
    return provideNavigationHelper();
  }

  public INavigationHelper provideNavigationHelper() {
    return Preconditions.checkNotNull(
        userComponent.getINavigationHelper(),
        "Cannot return null from a non-@Nullable component method");
  }
}

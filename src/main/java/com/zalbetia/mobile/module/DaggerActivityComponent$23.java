/*
 * Forwards get() to UserComponent.getExpressSession() as a Factory. The user component is read
 * from the builder in the constructor only. provideExpressSession() rejects a null session with
 * NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.support.mapi.ExpressSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$23 implements Factory<ExpressSession> {
  private final UserComponent userComponent;

  DaggerActivityComponent$23(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public ExpressSession get() {
    return provideExpressSession();
  }

  public ExpressSession provideExpressSession() {
    return Preconditions.checkNotNull(
        userComponent.getExpressSession(),
        "Cannot return null from a non-@Nullable component method");
  }
}

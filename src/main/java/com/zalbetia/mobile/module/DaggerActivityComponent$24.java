/*
 * Exposes the user component's LoginController through a Factory. Every get() asks the user
 * component again rather than keeping a copy, and a null controller throws NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.controller.LoginController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$24 implements Factory<LoginController> {
  private final UserComponent userComponent;

  DaggerActivityComponent$24(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public LoginController get() {
    return provideLoginController();
  }

  public LoginController provideLoginController() {
    return Preconditions.checkNotNull(
        userComponent.getLoginController(),
        "Cannot return null from a non-@Nullable component method");
  }
}

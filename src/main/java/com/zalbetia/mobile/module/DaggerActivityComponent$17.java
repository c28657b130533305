/*
 * Forwards get() to UserComponent.getUserInfo() as a Factory. This is UserInfo itself, not
 * IUserInfoProvider, and a null value throws NullPointerException with the fixed message.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$17 implements Factory<UserInfo> {
  private final UserComponent userComponent;

  DaggerActivityComponent$17(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public UserInfo get() {
    return provideUserInfo();
  }

  public UserInfo provideUserInfo() {
    return Preconditions.checkNotNull(
        userComponent.getUserInfo(), "Cannot return null from a non-@Nullable component method");
  }
}

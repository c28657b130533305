/*
 * Returns the module's UserInfo on every get(), rejecting null with a NullPointerException. The
 * module sets its field only in the constructor, so repeated calls yield the same object.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.UserInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserModule_ProvideUserInfoFactory implements Factory<UserInfo> {
  private final UserModule module;

  public UserModule_ProvideUserInfoFactory(UserModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserInfo get() {
    return Preconditions.checkNotNull(
        module.provideUserInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInfo> create(UserModule module) {
    return new UserModule_ProvideUserInfoFactory(module);
  }
}

/*
 * Creates a new UserModule on every get(), handing it whatever UserInfo the provider returns at
 * that moment. Two calls therefore give two separate modules.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.UserInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserModule_Factory implements Factory<UserModule> {
  private final Provider<UserInfo> userInfoProvider;

  public UserModule_Factory(Provider<UserInfo> userInfoProvider) {
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public UserModule get() {
    return new UserModule(userInfoProvider.get());
  }

  public static Factory<UserModule> create(Provider<UserInfo> userInfoProvider) {
    return new UserModule_Factory(userInfoProvider);
  }
}

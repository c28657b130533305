/*
 * Hands out the user component's OkHttpClient through a Factory. The reference is copied from the
 * builder at construction, and each get() asks the user component again; a null client throws
 * NullPointerException.
 */
package com.zalbetia.mobile.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

class DaggerActivityComponent$16 implements Factory<OkHttpClient> {
  private final UserComponent userComponent;

  DaggerActivityComponent$16(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient();
  }

  public OkHttpClient provideOkHttpClient() {
    return Preconditions.checkNotNull(
        userComponent.getOkHttpClient(),
        "Cannot return null from a non-@Nullable component method");
  }
}

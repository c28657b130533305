/*
 * Turns the user component's SharedPreferences into a Factory value. The builder's user component
 * is copied once, and each get() asks it again, throwing NullPointerException if it returns null.
 */
package com.zalbetia.mobile.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$3 implements Factory<SharedPreferences> {
  private final UserComponent userComponent;

  DaggerActivityComponent$3(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences();
  }

  public SharedPreferences provideSharedPreferences() {
    return Preconditions.checkNotNull(
        userComponent.getSharedPreferences(),
        "Cannot return null from a non-@Nullable component method");
  }
}

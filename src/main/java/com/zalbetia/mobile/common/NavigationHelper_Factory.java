/*
 * A Dagger factory written as a single-value enum; each get call builds a new NavigationHelper.
 */
package com.zalbetia.mobile.common;

import dagger.internal.Factory;

public enum NavigationHelper_Factory implements Factory<NavigationHelper> {
  INSTANCE;

  @Override
  public NavigationHelper get() {
    return new NavigationHelper();
  }

  public static Factory<NavigationHelper> create() {
    return INSTANCE;
  }

}

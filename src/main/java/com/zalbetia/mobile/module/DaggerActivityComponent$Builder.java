/*
 * Collects and checks the two inputs that DaggerActivityComponent needs. Each setter rejects null
 * with NullPointerException and returns the builder for chaining. build() throws
 * IllegalStateException naming whichever input was never set, checking the module first.
 */
package com.zalbetia.mobile.module;

import dagger.internal.Preconditions;

public final class DaggerActivityComponent$Builder {
  ActivityModule activityModule;

  UserComponent userComponent;

  DaggerActivityComponent$Builder() {}

  /**
   * The component and its numbered factories read these package-private fields directly. Calling
   * build() again yields a new component that shares the same module and user component.
   */
  public ActivityComponent build() {
    if (activityModule == null) {
      throw new IllegalStateException(ActivityModule.class.getCanonicalName()
          + " must be set");
    }
    if (userComponent == null) {
      throw new IllegalStateException(UserComponent.class.getCanonicalName()
          + " must be set");
    }
    return new DaggerActivityComponent(this);
  }

  public DaggerActivityComponent$Builder activityModule(ActivityModule activityModule) {
    this.activityModule = Preconditions.checkNotNull(activityModule);
    return this;
  }

  public DaggerActivityComponent$Builder userComponent(UserComponent userComponent) {
    this.userComponent = Preconditions.checkNotNull(userComponent);
    return this;
  }
}

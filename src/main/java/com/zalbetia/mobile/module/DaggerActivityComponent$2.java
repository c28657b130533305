/*
 * Makes the user component's CaseManagementFormClient available as a Factory. The constructor
 * copies the builder's user component reference, and each get() goes back to it, rejecting null
 * with NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.content.CaseManagementFormClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$2 implements Factory<CaseManagementFormClient> {
  private final UserComponent userComponent;

  DaggerActivityComponent$2(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public CaseManagementFormClient get() {
    return provideCaseManagementFormClient();
  }

  public CaseManagementFormClient provideCaseManagementFormClient() {
    return Preconditions.checkNotNull(
        userComponent.getCaseManagementFormClient(),
        "Cannot return null from a non-@Nullable component method");
  }
}

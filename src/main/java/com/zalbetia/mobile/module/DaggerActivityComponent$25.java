/*
 * Supplies the user component's CaseEditorController as a Factory. The reference is captured from
 * the builder at construction, and each get() re-fetches it, so sharing depends on the user
 * component; null throws NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.controller.CaseEditorController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$25 implements Factory<CaseEditorController> {
  private final UserComponent userComponent;

  DaggerActivityComponent$25(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public CaseEditorController get() {
    return provideCaseEditorController();
  }

  public CaseEditorController provideCaseEditorController() {
    return Preconditions.checkNotNull(
        userComponent.getCaseEditorController(),
        "Cannot return null from a non-@Nullable component method");
  }
}

/*
 * Supplies the user component's ShareFeedbackController through a Factory. Nothing is held except
 * the user component reference copied from the builder. Whether repeated get() calls return one
 * controller depends only on the user component.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.controller.ShareFeedbackController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$18 implements Factory<ShareFeedbackController> {
  private final UserComponent userComponent;

  DaggerActivityComponent$18(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public ShareFeedbackController get() {
    return provideShareFeedbackController();
  }

  public ShareFeedbackController provideShareFeedbackController() {
    return Preconditions.checkNotNull(
        userComponent.getShareFeedbackController(),
        "Cannot return null from a non-@Nullable component method");
  }
}

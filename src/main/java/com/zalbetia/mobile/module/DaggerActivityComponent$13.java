/*
 * Exposes the user component's share-feedback REST API as a Factory. The builder's user component
 * is captured once at construction, and every get() re-queries it; a null return throws
 * NullPointerException.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.api.IShareFeedbackRestApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

class DaggerActivityComponent$13 implements Factory<IShareFeedbackRestApi> {
  private final UserComponent userComponent;

  DaggerActivityComponent$13(DaggerActivityComponent$Builder builder) {
    this.userComponent = builder.userComponent;
  }

  @Override
  public IShareFeedbackRestApi get() {
    return provideShareFeedbackRestApi();
  }

  public IShareFeedbackRestApi provideShareFeedbackRestApi() {
    return Preconditions.checkNotNull(
        userComponent.getShareFeedbackRestApi(),
        "Cannot return null from a non-@Nullable component method");
  }
}

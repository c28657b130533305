/*
 * Supplies ShareFeedbackController by reading the application and the UserInfo from their
 * providers and calling UserModule.provideShareFeedbackController on every get(). The @UserScope
 * on that provider method is not applied in this class, which keeps no instance between calls.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.controller.ShareFeedbackController;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideShareFeedbackControllerFactory
    implements Factory<ShareFeedbackController> {
  private final UserModule module;

  private final Provider<ZalbetiaApplication> applicationProvider;

  private final Provider<UserInfo> userInfoProvider;

  public UserModule_ProvideShareFeedbackControllerFactory(
      UserModule module,
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<UserInfo> userInfoProvider) {
    // These null checks exist only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public ShareFeedbackController get() {
    // Each call makes a new controller through the module, and the module logs a debug line each
    // time. A null return throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideShareFeedbackController(applicationProvider.get(), userInfoProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShareFeedbackController> create(
      UserModule module,
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<UserInfo> userInfoProvider) {
    return new UserModule_ProvideShareFeedbackControllerFactory(module, applicationProvider, userInfoProvider);
  }
}

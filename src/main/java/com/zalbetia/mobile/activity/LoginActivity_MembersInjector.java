/*
 * Injects LoginActivity's three package-visible fields. It keeps one javax.inject Provider per
 * field, and injectMembers takes a value from each provider and assigns it to the matching field.
 */
package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginController> loginController;
  private final Provider<ISessionHelper> sessionHelper;
  private final Provider<IUserInfoProvider> userInfoProvider;

  public LoginActivity_MembersInjector(Provider<LoginController> loginControllerProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProviderProvider) {  
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails with a NullPointerException on its first get().
    assert loginControllerProvider != null;
    this.loginController = loginControllerProvider;
    assert sessionHelperProvider != null;
    this.sessionHelper = sessionHelperProvider;
    assert userInfoProviderProvider != null;
    this.userInfoProvider = userInfoProviderProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Rejects a null target with an explicit message before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() once per field; whether a new object is returned depends on the
    // provider's binding scope.
    instance.mLoginController = loginController.get();
    instance.mSessionHelper = sessionHelper.get();
    instance.mUserInfoProvider = userInfoProvider.get();
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginController> loginControllerProvider, Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProviderProvider) {  
      return new LoginActivity_MembersInjector(loginControllerProvider, sessionHelperProvider, userInfoProviderProvider);
  }

  /**
   * Sets only one field, leaving the other two as they are.
   */
  public static void injectMLoginController(LoginActivity instance, Provider<LoginController> mLoginControllerProvider) {
    instance.mLoginController = mLoginControllerProvider.get();
  }

  public static void injectMSessionHelper(LoginActivity instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  public static void injectMUserInfoProvider(LoginActivity instance, Provider<IUserInfoProvider> mUserInfoProviderProvider) {
    instance.mUserInfoProvider = mUserInfoProviderProvider.get();
  }
}

/*
 * Fills the three injectable fields of a LoginFragment, the application, its context and a
 * LoginController, from providers held since construction. injectMembers sets all three at once,
 * while the static inject methods set a single field from a provider passed per call.
 */
package com.zalbetia.mobile.fragment;

import android.content.Context;

import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<ZalbetiaApplication> applicationProvider;
  private final Provider<Context> contextProvider;
  private final Provider<LoginController> loginControllerProvider;

  public LoginFragment_MembersInjector(
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<Context> contextProvider,
      Provider<LoginController> loginControllerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later at injection.
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<ZalbetiaApplication> applicationProvider,
      Provider<Context> contextProvider,
      Provider<LoginController> loginControllerProvider) {
    return new LoginFragment_MembersInjector(
        applicationProvider, contextProvider, loginControllerProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // A null target fails at once with an explicit message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() anew, so whether instances are shared depends on the provider's
    // own scope.
    instance.mApplication = applicationProvider.get();
    instance.mApplicationContext = contextProvider.get();
    instance.mLoginController = loginControllerProvider.get();
  }

  public static void injectMApplication(
      LoginFragment instance, Provider<ZalbetiaApplication> mApplicationProvider) {
    instance.mApplication = mApplicationProvider.get();
  }

  public static void injectMApplicationContext(
      LoginFragment instance, Provider<Context> mApplicationContextProvider) {
    instance.mApplicationContext = mApplicationContextProvider.get();
  }

  public static void injectMLoginController(
      LoginFragment instance, Provider<LoginController> mLoginControllerProvider) {
    instance.mLoginController = mLoginControllerProvider.get();
  }
}

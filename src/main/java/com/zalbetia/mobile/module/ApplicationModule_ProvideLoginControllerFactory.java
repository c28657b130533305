/*
 * Builds the login controller. get() pulls the user-info provider, SharedPreferences and session
 * helper from three providers and passes them to ApplicationModule.provideLoginController, which
 * adds the application. A null controller is rejected with NullPointerException.
 */
package com.zalbetia.mobile.module;

import android.content.SharedPreferences;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLoginControllerFactory implements Factory<LoginController> {
  private final ApplicationModule module;
  /**
   * Unlike the other fields, this one lacks a Provider suffix, but it is still a Provider and is
   * read with get() at call time.
   */
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  /**
   * Reading this provider may build a session helper, which in turn pulls its own session and
   * user-info providers.
   */
  private final Provider<ISessionHelper> sessionHelperProvider;

  /**
   * Each assert is skipped unless assertions are enabled. Otherwise a null provider shows up only
   * when get() dereferences it.
   */
  public ApplicationModule_ProvideLoginControllerFactory(ApplicationModule module, Provider<IUserInfoProvider> userInfoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ISessionHelper> sessionHelperProvider) {  
    assert module != null;
    this.module = module;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  @Override
  public LoginController get() {  
    // Java evaluates the arguments left to right, so user info is fetched before the preferences
    // and the session helper. An exception from any of them stops the controller from being built.
    return Preconditions.checkNotNull(
        module.provideLoginController(userInfoProvider.get(), sharedPreferencesProvider.get(), sessionHelperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginController> create(ApplicationModule module, Provider<IUserInfoProvider> userInfoProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<ISessionHelper> sessionHelperProvider) {  
    return new ApplicationModule_ProvideLoginControllerFactory(module, userInfoProvider, sharedPreferencesProvider, sessionHelperProvider);
  }
}

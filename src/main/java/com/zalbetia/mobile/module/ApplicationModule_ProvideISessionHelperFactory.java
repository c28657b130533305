/*
 * Builds the session helper. get() obtains an ISessionProvider and an IUserInfoProvider from its
 * two providers and passes them, in that order, to ApplicationModule.provideISessionHelper, which
 * adds the application.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.model.provider.ISessionProvider;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideISessionHelperFactory implements Factory<ISessionHelper> {
  private final ApplicationModule module;
  /**
   * Draws on the ISessionProvider binding, which the module builds from the application.
   */
  private final Provider<ISessionProvider> sessionProviderProvider;
  /**
   * Draws on the same IUserInfoProvider binding the login controller factory uses. Both receive
   * one user-info object when that binding is held once per scope.
   */
  private final Provider<IUserInfoProvider> userInfoProviderProvider;

  public ApplicationModule_ProvideISessionHelperFactory(ApplicationModule module, Provider<ISessionProvider> sessionProviderProvider, Provider<IUserInfoProvider> userInfoProviderProvider) {  
    assert module != null;
    this.module = module;
    assert sessionProviderProvider != null;
    this.sessionProviderProvider = sessionProviderProvider;
    assert userInfoProviderProvider != null;
    this.userInfoProviderProvider = userInfoProviderProvider;
  }

  @Override
  public ISessionHelper get() {  
    // Nothing is cached between calls, so a second get() builds a second helper. A null helper
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideISessionHelper(sessionProviderProvider.get(), userInfoProviderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISessionHelper> create(ApplicationModule module, Provider<ISessionProvider> sessionProviderProvider, Provider<IUserInfoProvider> userInfoProviderProvider) {  
    return new ApplicationModule_ProvideISessionHelperFactory(module, sessionProviderProvider, userInfoProviderProvider);
  }
}

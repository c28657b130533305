/*
 * Exposes ApplicationModule.provideIUserInfoProvider, which wraps the application in a new
 * UserInfoProvider, through Factory.get().
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.provider.IUserInfoProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIUserInfoProviderFactory implements Factory<IUserInfoProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIUserInfoProviderFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IUserInfoProvider get() {  
    // Each call builds another UserInfoProvider, so the login controller and session helper share
    // one only through scoping applied around this factory. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideIUserInfoProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IUserInfoProvider> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideIUserInfoProviderFactory(module);
  }
}

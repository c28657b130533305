/*
 * Exposes ApplicationModule.provideISessionProvider, which wraps the application in a new
 * SessionProvider, through Factory.get().
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.model.provider.ISessionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideISessionProviderFactory implements Factory<ISessionProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideISessionProviderFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ISessionProvider get() {  
    // The module method is package-private, so this call compiles only while the factory stays in
    // com.zalbetia.mobile.module. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideISessionProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ISessionProvider> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideISessionProviderFactory(module);
  }
}

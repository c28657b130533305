/*
 * Adapts ApplicationModule.provideAppInForegroundStateProvider to the Factory interface so the
 * graph can ask for the foreground-state provider through get().
 */
package com.zalbetia.mobile.module;

import com.zalbetia.android.app.AppForegroundStateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppInForegroundStateProviderFactory implements Factory<AppForegroundStateProvider> {
  private final ApplicationModule module;

  /**
   * The assert runs only when Java assertions are enabled. Otherwise a null module surfaces later
   * as a NullPointerException in get().
   */
  public ApplicationModule_ProvideAppInForegroundStateProviderFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public AppForegroundStateProvider get() {  
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        module.provideAppInForegroundStateProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppForegroundStateProvider> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideAppInForegroundStateProviderFactory(module);
  }
}

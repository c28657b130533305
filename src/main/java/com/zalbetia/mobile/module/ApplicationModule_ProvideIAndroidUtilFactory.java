/*
 * Exposes ApplicationModule.provideIAndroidUtil, which wraps the application in a new AndroidUtil,
 * through Factory.get().
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.IAndroidUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideIAndroidUtilFactory implements Factory<IAndroidUtil> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideIAndroidUtilFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public IAndroidUtil get() {  
    // Nothing is cached here, so each get() constructs another AndroidUtil. Any reuse for the
    // @Singleton scope has to happen outside this class.
    return Preconditions.checkNotNull(
        module.provideIAndroidUtil(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IAndroidUtil> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideIAndroidUtilFactory(module);
  }
}

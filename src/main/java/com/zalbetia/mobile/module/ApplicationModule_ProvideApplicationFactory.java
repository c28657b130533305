/*
 * Lets the graph obtain the module's ZalbetiaApplication through Factory.get(), rejecting null.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<ZalbetiaApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ZalbetiaApplication get() {  
    // Calls the module on every get() and keeps no copy. A single instance comes only from the
    // module returning its own field.
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ZalbetiaApplication> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}

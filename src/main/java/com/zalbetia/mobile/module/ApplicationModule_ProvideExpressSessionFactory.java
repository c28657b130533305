/*
 * Exposes ApplicationModule.provideExpressSession as a Factory.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.support.mapi.ExpressSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideExpressSessionFactory implements Factory<ExpressSession> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideExpressSessionFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ExpressSession get() {  
    // Each get() calls the module, which repeats the ExpressSession.Provider.getInstance lookup
    // because that binding is unscoped. A null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideExpressSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExpressSession> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideExpressSessionFactory(module);
  }
}

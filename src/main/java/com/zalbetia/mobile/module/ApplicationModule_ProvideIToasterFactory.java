/*
 * Re-exposes the concrete Toaster binding under IToaster, because the module method returns the
 * Toaster it is given.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.common.IToaster;
import com.zalbetia.mobile.common.Toaster;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideIToasterFactory implements Factory<IToaster> {
  private final ApplicationModule module;
  /**
   * Source of the Toaster, whose construction comes from the graph's own binding for that class.
   */
  private final Provider<Toaster> toasterProvider;

  public ApplicationModule_ProvideIToasterFactory(ApplicationModule module, Provider<Toaster> toasterProvider) {  
    assert module != null;
    this.module = module;
    assert toasterProvider != null;
    this.toasterProvider = toasterProvider;
  }

  @Override
  public IToaster get() {  
    // The Toaster is fetched on each get() and passed straight through. A null Toaster is
    // therefore what this check would reject with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideIToaster(toasterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IToaster> create(ApplicationModule module, Provider<Toaster> toasterProvider) {  
    return new ApplicationModule_ProvideIToasterFactory(module, toasterProvider);
  }
}

/*
 * Exposes ApplicationModule.provideCaseManagementFormClient, which builds the client from the
 * application, through Factory.get().
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.content.CaseManagementFormClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideCaseManagementFormClientFactory implements Factory<CaseManagementFormClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCaseManagementFormClientFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public CaseManagementFormClient get() {  
    // Each get() calls the module again, and this class stores nothing. A null client throws
    // NullPointerException here rather than reaching an injection point.
    return Preconditions.checkNotNull(
        module.provideCaseManagementFormClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CaseManagementFormClient> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideCaseManagementFormClientFactory(module);
  }
}

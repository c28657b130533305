/*
 * Builds the case editor controller. It first pulls a CaseManagementFormClient from its provider,
 * then passes it to ApplicationModule.provideCaseEditorController, and rejects a null result.
 */
package com.zalbetia.mobile.module;

import com.zalbetia.mobile.content.CaseManagementFormClient;
import com.zalbetia.mobile.controller.CaseEditorController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCaseEditorControllerFactory implements Factory<CaseEditorController> {
  private final ApplicationModule module;
  private final Provider<CaseManagementFormClient> caseManagementFormClientProvider;

  /**
   * Both arguments are checked by assert only, which is skipped unless assertions are enabled. In
   * that case a null provider fails on the first get().
   */
  public ApplicationModule_ProvideCaseEditorControllerFactory(ApplicationModule module, Provider<CaseManagementFormClient> caseManagementFormClientProvider) {  
    assert module != null;
    this.module = module;
    assert caseManagementFormClientProvider != null;
    this.caseManagementFormClientProvider = caseManagementFormClientProvider;
  }

  @Override
  public CaseEditorController get() {  
    // The client provider is asked on each get(), before the module runs. If building the client
    // throws, the controller is never built.
    return Preconditions.checkNotNull(
        module.provideCaseEditorController(caseManagementFormClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CaseEditorController> create(ApplicationModule module, Provider<CaseManagementFormClient> caseManagementFormClientProvider) {  
    return new ApplicationModule_ProvideCaseEditorControllerFactory(module, caseManagementFormClientProvider);
  }
}

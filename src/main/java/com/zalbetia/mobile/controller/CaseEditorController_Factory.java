/*
 * Builds CaseEditorController instances for the injection graph, taking a Context and a
 * CaseManagementFormClient from their providers on each get() call. create is the static entry
 * point. The constructor's non-null asserts only take effect when assertions are enabled. Each
 * get() constructs a new controller.
 */
package com.zalbetia.mobile.controller;

import android.content.Context;

import com.zalbetia.mobile.content.CaseManagementFormClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaseEditorController_Factory implements Factory<CaseEditorController> {
  private final Provider<Context> contextProvider;
  private final Provider<CaseManagementFormClient> formClientProvider;

  public CaseEditorController_Factory(
      Provider<Context> contextProvider,
      Provider<CaseManagementFormClient> formClientProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert formClientProvider != null;
    this.formClientProvider = formClientProvider;
  }

  @Override
  public CaseEditorController get() {
    return new CaseEditorController(contextProvider.get(), formClientProvider.get());
  }

  public static Factory<CaseEditorController> create(
      Provider<Context> contextProvider,
      Provider<CaseManagementFormClient> formClientProvider) {
    return new CaseEditorController_Factory(contextProvider, formClientProvider);
  }
}

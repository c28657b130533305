/*
 * Dagger member injector that fills the fragment's controller field from a provider. injectMembers
 * throws on a null fragment, while the static method does the same assignment without that check.
 */
package com.zalbetia.mobile.fragment;

import com.zalbetia.mobile.controller.CaseEditorController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataEntryFieldsFragment_MembersInjector
        implements MembersInjector<DataEntryFieldsFragment> {
    private final Provider<CaseEditorController> mCaseEditorControllerProvider;

    public DataEntryFieldsFragment_MembersInjector(Provider<CaseEditorController> caseEditorControllerProvider) {
        assert (caseEditorControllerProvider != null);
        this.mCaseEditorControllerProvider = caseEditorControllerProvider;
    }

    public static MembersInjector<DataEntryFieldsFragment> create(
            Provider<CaseEditorController> caseEditorControllerProvider) {
        return new DataEntryFieldsFragment_MembersInjector(caseEditorControllerProvider);
    }

    @Override
    public void injectMembers(DataEntryFieldsFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is queried on every call; whether this yields a shared controller
            // depends on how the provider is scoped.
            instance.mCaseEditorController = this.mCaseEditorControllerProvider.get();
        }
    }

    public static void injectMCaseEditorController(DataEntryFieldsFragment instance, Provider<CaseEditorController> mCaseEditorControllerProvider) {
        instance.mCaseEditorController = mCaseEditorControllerProvider.get();
    }
}

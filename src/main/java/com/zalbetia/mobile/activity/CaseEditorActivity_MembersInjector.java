/*
 * Fills the dependency fields of a CaseEditorActivity for Dagger. It holds one Provider per
 * dependency and, on injectMembers, passes five of them to ZalbetiaBaseActivity_MembersInjector's
 * static helpers for the base-activity fields. It then resolves the case-editor controller itself.
 * create is a static factory that forwards to the constructor in the same parameter order.
 */
package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.CaseEditorController;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaseEditorActivity_MembersInjector implements MembersInjector<CaseEditorActivity> {

    private final Provider<ZalbetiaApplication> application;

    private final Provider<ISessionHelper> sessionHelper;

    private final Provider<IUserInfoProvider> userInfoProvider;

    private final Provider<LoginController> loginController;

    private final Provider<IFpPinContract.Presenter> fpPinPresenter;

    private final Provider<CaseEditorController> caseEditorController;

    public CaseEditorActivity_MembersInjector(Provider<ISessionHelper> sessionHelper,
                                              Provider<IUserInfoProvider> userInfoProvider,
                                              Provider<LoginController> loginController,
                                              Provider<IFpPinContract.Presenter> fpPinPresenter,
                                              Provider<ZalbetiaApplication> application,
                                              Provider<CaseEditorController> caseEditorController) {
        // These asserts run only when assertions are enabled. Otherwise a null provider is stored,
        // and injectMembers fails later when it reaches that provider.
        assert sessionHelper != null;
        this.sessionHelper = sessionHelper;
        assert userInfoProvider != null;
        this.userInfoProvider = userInfoProvider;
        assert loginController != null;
        this.loginController = loginController;
        assert fpPinPresenter != null;
        this.fpPinPresenter = fpPinPresenter;
        assert application != null;
        this.application = application;
        assert caseEditorController != null;
        this.caseEditorController = caseEditorController;
    }

    public static MembersInjector<CaseEditorActivity> create(
            Provider<ISessionHelper> sessionHelper,
            Provider<IUserInfoProvider> userInfoProvider,
            Provider<LoginController> loginController,
            Provider<IFpPinContract.Presenter> fpPinPresenter,
            Provider<ZalbetiaApplication> application,
            Provider<CaseEditorController> caseEditorController) {
        // Arguments must follow the constructor's order, not the field declaration order:
        // application is fifth here but declared first. Because every parameter has a distinct
        // Provider type, a swap fails to compile.
        return new CaseEditorActivity_MembersInjector(
                sessionHelper,
                userInfoProvider,
                loginController,
                fpPinPresenter,
                application,
                caseEditorController);
    }

    @Override
    public void injectMembers(CaseEditorActivity instance) {
        // Rejecting null before any helper runs means no partial injection can happen on a null
        // target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base-activity helpers receive the Provider itself rather than a resolved value, so
        // how each base field is resolved is decided in that class.
        ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(
                instance, sessionHelper);
        ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(
                instance, userInfoProvider);
        ZalbetiaBaseActivity_MembersInjector.injectMLoginController(
                instance, loginController);
        ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(
                instance, fpPinPresenter);
        ZalbetiaBaseActivity_MembersInjector.injectMApplication(
                instance, application);
        // The controller is resolved now with one get() call, so the field holds an instance
        // rather than a provider.
        instance.mCaseEditorController = caseEditorController.get();
    }

    /**
     * Sets only the controller field and skips the null check, so a null instance fails with a
     * NullPointerException on assignment.
     */
    public static void injectMCaseEditorController(
            CaseEditorActivity instance, Provider<CaseEditorController> caseEditorController) {
        instance.mCaseEditorController = caseEditorController.get();
    }

}

/*
 * Holds one Provider per injected member and takes a value from each when injectMembers runs.
 * Base-class members go through the static helpers of ZalbetiaBaseActivity_MembersInjector, while
 * mController is read directly from controllerProvider. create is a static factory around the
 * constructor. injectMController sets only the activity's own field.
 */
package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.controller.ShareFeedbackController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract.Presenter;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects ShareFeedbackActivity. The five ZalbetiaBaseActivity members are set first, then
 * mController.
 */
public final class ShareFeedbackActivity_MembersInjector implements MembersInjector<ShareFeedbackActivity> {
  /**
   * These five providers feed the ZalbetiaBaseActivity members.
   */
  private final Provider<ISessionHelper> sessionHelperProvider;

  private final Provider<IUserInfoProvider> userInfoProvider;

  private final Provider<LoginController> loginControllerProvider;

  private final Provider<Presenter> fpPinPresenterProvider;

  private final Provider<ZalbetiaApplication> applicationProvider;

  /**
   * The only provider for a field declared on ShareFeedbackActivity itself.
   */
  private final Provider<ShareFeedbackController> controllerProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider is accepted
   * here.
   */
  public ShareFeedbackActivity_MembersInjector(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider, Provider<ShareFeedbackController> controllerProvider) {  
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
    assert fpPinPresenterProvider != null;
    this.fpPinPresenterProvider = fpPinPresenterProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert controllerProvider != null;
    this.controllerProvider = controllerProvider;
  }

  /**
   * Takes the providers in the same order as the constructor and returns the injector as its
   * MembersInjector interface.
   */
  public static MembersInjector<ShareFeedbackActivity> create(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider, Provider<ShareFeedbackController> controllerProvider) {  
      return new ShareFeedbackActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider, controllerProvider);
  }

  @Override
  public void injectMembers(ShareFeedbackActivity instance) {
    // A null instance is rejected before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are set in this fixed order before the subclass field.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelperProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenterProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, applicationProvider);
    // A fresh get() on each injection; whether the same controller comes back depends on the
    // provider.
    instance.mController = controllerProvider.get();
  }

  /**
   * Sets only mController, exactly as the last step of injectMembers does, leaving the base
   * members untouched.
   */
  public static void injectMController(ShareFeedbackActivity instance, Provider<ShareFeedbackController> controllerProvider) {
    instance.mController = controllerProvider.get();
  }
}

/*
 * Supplies the ZalbetiaBaseActivity members of a SupportActivity. The five providers given to the
 * constructor are kept in final fields. injectMembers rejects a null instance, then passes each
 * provider with the instance to the matching static helper of
 * ZalbetiaBaseActivity_MembersInjector. It uses the same order as
 * ShareFeedbackActivity_MembersInjector. create wraps the constructor.
 */
package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract.Presenter;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects SupportActivity. It has no injected fields of its own, so only the five
 * ZalbetiaBaseActivity members are set.
 */
public final class SupportActivity_MembersInjector implements MembersInjector<SupportActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;

  private final Provider<IUserInfoProvider> userInfoProvider;

  private final Provider<LoginController> loginControllerProvider;

  private final Provider<Presenter> fpPinPresenterProvider;

  private final Provider<ZalbetiaApplication> applicationProvider;

  /**
   * The asserts run only when Java assertions are enabled; without them a null provider is stored
   * as is.
   */
  public SupportActivity_MembersInjector(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {  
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
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<SupportActivity> create(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {  
      return new SupportActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  @Override
  public void injectMembers(SupportActivity instance) {
    // Fails with a NullPointerException before any member is set, so a null instance never leaves
    // providers partly used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each helper receives the provider rather than a value, so the value is obtained inside the
    // helper. The order matches the other activity injectors.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelperProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenterProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, applicationProvider);
  }
}

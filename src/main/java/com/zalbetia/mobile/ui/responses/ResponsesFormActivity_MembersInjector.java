/*
 * Dagger members injector that sets ResponsesFormActivity's base-class fields. Five providers are
 * taken in one fixed order by the constructor or create and stored. injectMembers then hands each
 * provider to the matching static setter on ZalbetiaBaseActivity_MembersInjector. The instance
 * must not be null.
 */
package com.zalbetia.mobile.ui.responses;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects ResponsesFormActivity. It has no injected fields of its own, so only the five
 * ZalbetiaBaseActivity members are set.
 */
public final class ResponsesFormActivity_MembersInjector implements MembersInjector<ResponsesFormActivity> {
  /**
   * One final provider field per base-class member; they are stored once and reused for every
   * injection.
   */
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;

  /**
   * The parameter order must match create and the order used by generated callers.
   */
  public ResponsesFormActivity_MembersInjector(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<IFpPinContract.Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {
    // These assertions are checked only when assertions are enabled at run time.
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
   * Static factory that just forwards to the constructor with the same five providers.
   */
  public static MembersInjector<ResponsesFormActivity> create(Provider<ISessionHelper> sessionHelperProvider, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginControllerProvider, Provider<IFpPinContract.Presenter> fpPinPresenterProvider, Provider<ZalbetiaApplication> applicationProvider) {
    return new ResponsesFormActivity_MembersInjector(sessionHelperProvider, userInfoProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  /**
   * Called by the activity's component through injectWith, using component.inject(this).
   */
  @Override
  public void injectMembers(ResponsesFormActivity instance) {
    // A null instance is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each member is set through ZalbetiaBaseActivity's injector, since every field belongs to
    // that base class.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelperProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenterProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, applicationProvider);
  }
}

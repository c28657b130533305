/*
 * Injects the scorecards activity's inherited base-activity fields in a fixed order: session
 * helper, user info provider, login controller, FpPin presenter, then application. Each field
 * comes from its own provider, held from construction onward. create is a static factory taking
 * the same five providers as the constructor.
 */
package com.zalbetia.mobile.ui.scorecards;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills the base-activity fields, one provider per field, through
 * ZalbetiaBaseActivity_MembersInjector.
 */
public final class ScorecardsActivity_MembersInjector implements MembersInjector<ScorecardsActivity> {
  private final Provider<ISessionHelper> sessionHelperProvider;
  private final Provider<IUserInfoProvider> userInfoProviderProvider;
  private final Provider<LoginController> loginControllerProvider;
  private final Provider<IFpPinContract.Presenter> fpPinPresenterProvider;
  private final Provider<ZalbetiaApplication> applicationProvider;

  public ScorecardsActivity_MembersInjector(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProviderProvider,
      Provider<LoginController> loginControllerProvider,
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {  
    // These null checks only run when the JVM has assertions enabled; otherwise a null provider is
    // stored as is.
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert userInfoProviderProvider != null;
    this.userInfoProviderProvider = userInfoProviderProvider;
    assert loginControllerProvider != null;
    this.loginControllerProvider = loginControllerProvider;
    assert fpPinPresenterProvider != null;
    this.fpPinPresenterProvider = fpPinPresenterProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<ScorecardsActivity> create(
      Provider<ISessionHelper> sessionHelperProvider,
      Provider<IUserInfoProvider> userInfoProviderProvider,
      Provider<LoginController> loginControllerProvider, 
      Provider<IFpPinContract.Presenter> fpPinPresenterProvider,
      Provider<ZalbetiaApplication> applicationProvider) {  
    return new ScorecardsActivity_MembersInjector(
        sessionHelperProvider, userInfoProviderProvider, loginControllerProvider, fpPinPresenterProvider, applicationProvider);
  }

  @Override
  public void injectMembers(ScorecardsActivity instance) {  
    // A null activity is rejected before any field is touched, so no partial injection can happen.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Passes the providers themselves rather than resolved values; the base injector's helpers
    // decide when each one is resolved.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelperProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProviderProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginControllerProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenterProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, applicationProvider);
  }
}

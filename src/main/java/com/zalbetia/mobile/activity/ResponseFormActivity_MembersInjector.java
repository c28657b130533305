/*
 * Fills a ResponseFormActivity's injected fields from six stored providers. injectMembers first
 * applies the five providers it shares with the base activity through
 * ZalbetiaBaseActivity_MembersInjector's static methods. It then sets the activity's own REST API
 * and session-helper fields. The two static helpers at the end each set a single field.
 */
package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseFormActivity_MembersInjector implements MembersInjector<ResponseFormActivity> {
  private final Provider<ISessionHelper> sessionHelper;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginController;
  private final Provider<IFpPinContract.Presenter> fpPinPresenter;
  private final Provider<ZalbetiaApplication> application;
  private final Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider;

  /**
   * The asserts only take effect when Java assertions are enabled; otherwise a null provider is
   * stored and fails later, when injectMembers calls it.
   */
  public ResponseFormActivity_MembersInjector(Provider<ISessionHelper> sessionHelper, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginController, Provider<IFpPinContract.Presenter> fpPinPresenter, Provider<ZalbetiaApplication> application, Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider) {  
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
    assert mZalbetiaRestApiProvider != null;
    this.mZalbetiaRestApiProvider = mZalbetiaRestApiProvider;
  }

  /**
   * Factory that takes the same six providers in the same order as the constructor.
   */
  public static MembersInjector<ResponseFormActivity> create(Provider<ISessionHelper> sessionHelper, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginController, Provider<IFpPinContract.Presenter> fpPinPresenter, Provider<ZalbetiaApplication> application, Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider) {  
      return new ResponseFormActivity_MembersInjector(sessionHelper, userInfoProvider, loginController, fpPinPresenter, application, mZalbetiaRestApiProvider);
  }

  @Override
  public void injectMembers(ResponseFormActivity instance) {  
    // Null is rejected before any provider is queried, so no provider is called for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are set through ZalbetiaBaseActivity's injector, in its order.
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelper);
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginController);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenter);
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, application);
    // get() is called again on every injection, so whether activities share an instance depends on
    // how the provider is scoped.
    instance.mZalbetiaRestApi = mZalbetiaRestApiProvider.get();
    // The activity's own mSessionHelper field is set here from the same provider passed to the
    // base-class injector above, using a second get() call.
    instance.mSessionHelper = sessionHelper.get();
  }

  /**
   * Sets only mZalbetiaRestApi and leaves the other fields unchanged.
   */
  public static void injectMZalbetiaRestApi(ResponseFormActivity instance, Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider) {
    instance.mZalbetiaRestApi = mZalbetiaRestApiProvider.get();
  }

  /**
   * Sets only the activity's own mSessionHelper and leaves the other fields unchanged.
   */
  public static void injectMSessionHelper(ResponseFormActivity instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }
}

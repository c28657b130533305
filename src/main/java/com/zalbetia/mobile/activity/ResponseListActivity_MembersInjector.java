/*
 * Fills a ResponseListActivity's injected fields from stored providers: five shared with the base
 * activity and one for ResponseListController. injectMembers applies the shared providers through
 * ZalbetiaBaseActivity_MembersInjector's static methods and then assigns the controller. The
 * create factory takes the constructor's arguments in the same order, and
 * injectMResponseListController sets only the controller field.
 */
package com.zalbetia.mobile.activity;

import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.LoginController;
import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.model.provider.IUserInfoProvider;
import com.zalbetia.mobile.presenter.IFpPinContract;
import com.zalbetia.mobile.support.ZalbetiaApplication;
import com.zalbetia.mobile.ui.ZalbetiaBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseListActivity_MembersInjector implements MembersInjector<ResponseListActivity> {
  private final Provider<ISessionHelper> sessionHelper;
  private final Provider<IUserInfoProvider> userInfoProvider;
  private final Provider<LoginController> loginController;
  private final Provider<IFpPinContract.Presenter> fpPinPresenter;
  private final Provider<ZalbetiaApplication> application;
  private final Provider<ResponseListController> mResponseListControllerProvider;

  /**
   * The asserts only run when Java assertions are enabled; otherwise a null provider surfaces
   * later as a NullPointerException inside injectMembers.
   */
  public ResponseListActivity_MembersInjector(Provider<ISessionHelper> sessionHelper, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginController, Provider<IFpPinContract.Presenter> fpPinPresenter, Provider<ZalbetiaApplication> application, Provider<ResponseListController> mResponseListControllerProvider) {  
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
    assert mResponseListControllerProvider != null;
    this.mResponseListControllerProvider = mResponseListControllerProvider;
  }

  public static MembersInjector<ResponseListActivity> create(Provider<ISessionHelper> sessionHelper, Provider<IUserInfoProvider> userInfoProvider, Provider<LoginController> loginController, Provider<IFpPinContract.Presenter> fpPinPresenter, Provider<ZalbetiaApplication> application, Provider<ResponseListController> mResponseListControllerProvider) {  
      return new ResponseListActivity_MembersInjector(sessionHelper, userInfoProvider, loginController, fpPinPresenter, application, mResponseListControllerProvider);
  }

  @Override
  public void injectMembers(ResponseListActivity instance) {  
    // The null check comes before any provider is called, so a null target causes no provider
    // lookups.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ZalbetiaBaseActivity_MembersInjector.injectMSessionHelper(instance, sessionHelper);
    ZalbetiaBaseActivity_MembersInjector.injectMUserInfoProvider(instance, userInfoProvider);
    ZalbetiaBaseActivity_MembersInjector.injectMLoginController(instance, loginController);
    ZalbetiaBaseActivity_MembersInjector.injectMFpPinPresenter(instance, fpPinPresenter);
    ZalbetiaBaseActivity_MembersInjector.injectMApplication(instance, application);
    // The controller is set last, after every base-class field, and each injection calls get()
    // once more, so instance sharing depends on the provider's scoping.
    instance.mResponseListController = mResponseListControllerProvider.get();
  }

  /**
   * Sets only the controller field and leaves the base-class fields as they are.
   */
  public static void injectMResponseListController(ResponseListActivity instance, Provider<ResponseListController> mResponseListControllerProvider) {
    instance.mResponseListController = mResponseListControllerProvider.get();
  }
}

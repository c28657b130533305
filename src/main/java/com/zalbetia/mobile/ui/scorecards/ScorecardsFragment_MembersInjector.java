/*
 * Dagger member injector that fills four fields of the scorecards fragment directly: list
 * controller, session helper, application and REST API. injectMembers sets all four, each from one
 * get() call on its provider. The static injectX methods each set a single field the same way and
 * can be called on their own. Writing the fields from this class requires them to be non-private
 * and visible within the package.
 */
package com.zalbetia.mobile.ui.scorecards;

import com.zalbetia.mobile.api.ZalbetiaRestApi;
import com.zalbetia.mobile.common.ISessionHelper;
import com.zalbetia.mobile.controller.ScorecardListController;
import com.zalbetia.mobile.support.ZalbetiaApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScorecardsFragment_MembersInjector implements MembersInjector<ScorecardsFragment> {
  private final Provider<ScorecardListController> mScorecardListControllerProvider;
  private final Provider<ISessionHelper> mSessionHelperProvider;
  private final Provider<ZalbetiaApplication> mApplicationProvider;
  private final Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider;

  public ScorecardsFragment_MembersInjector(
      Provider<ScorecardListController> mScorecardListControllerProvider,
      Provider<ISessionHelper> mSessionHelperProvider,
      Provider<ZalbetiaApplication> mApplicationProvider,
      Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider) {  
    // These null checks only run when assertions are enabled; otherwise a null provider is stored
    // as is.
    assert mScorecardListControllerProvider != null;
    this.mScorecardListControllerProvider = mScorecardListControllerProvider;
    assert mSessionHelperProvider != null;
    this.mSessionHelperProvider = mSessionHelperProvider;
    assert mApplicationProvider != null;
    this.mApplicationProvider = mApplicationProvider;
    assert mZalbetiaRestApiProvider != null;
    this.mZalbetiaRestApiProvider = mZalbetiaRestApiProvider;
  }

  public static MembersInjector<ScorecardsFragment> create(
      Provider<ScorecardListController> mScorecardListControllerProvider,
      Provider<ISessionHelper> mSessionHelperProvider,
      Provider<ZalbetiaApplication> mApplicationProvider, 
      Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider) {  
    return new ScorecardsFragment_MembersInjector(
        mScorecardListControllerProvider,
        mSessionHelperProvider,
        mApplicationProvider,
        mZalbetiaRestApiProvider);
  }

  @Override
  public void injectMembers(ScorecardsFragment instance) {  
    // A null fragment is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field receives whatever instance its provider returns at this call, in the order
    // listed.
    instance.mScorecardListController = mScorecardListControllerProvider.get();
    instance.mSessionHelper = mSessionHelperProvider.get();
    instance.mApplication = mApplicationProvider.get();
    instance.mZalbetiaRestApi = mZalbetiaRestApiProvider.get();
  }

  /**
   * Sets only the controller field; the three static setters below follow the same pattern for
   * their own fields.
   */
  public static void injectMScorecardListController(
      ScorecardsFragment instance, Provider<ScorecardListController> mScorecardListControllerProvider) {
    instance.mScorecardListController = mScorecardListControllerProvider.get();
  }

  public static void injectMSessionHelper(
      ScorecardsFragment instance, Provider<ISessionHelper> mSessionHelperProvider) {
    instance.mSessionHelper = mSessionHelperProvider.get();
  }

  public static void injectMApplication(
      ScorecardsFragment instance, Provider<ZalbetiaApplication> mApplicationProvider) {
    instance.mApplication = mApplicationProvider.get();
  }

  public static void injectMZalbetiaRestApi(
      ScorecardsFragment instance, Provider<ZalbetiaRestApi> mZalbetiaRestApiProvider) {
    instance.mZalbetiaRestApi = mZalbetiaRestApiProvider.get();
  }
}

/*
 * Hosts the response list screen on top of the nav-drawer filter activity. onCreate finds the
 * ResponseListFragment or creates one, and marks the controller's data invalid when the launch
 * came from a notification. While resumed, the activity is registered on the resumed-scoped bus,
 * and it passes resume and pause on to ResponseListController. The static supportedFilters set
 * decides which filter types getFiltersPredicate accepts. On a workspace change it either pops
 * back to the user's default module or clears the controller's content. In both cases it then
 * posts a filter-bar show event and hides the progress indicator.
 */
package com.zalbetia.mobile.activity;

import static com.zalbetia.mobile.model.filters.FilterType.ALERT;
import static com.zalbetia.mobile.model.filters.FilterType.FEEDBACK_TYPE;
import static com.zalbetia.mobile.model.filters.FilterType.RATE_BY;
import static com.zalbetia.mobile.model.filters.FilterType.REPORTING_DATE;
import static com.zalbetia.mobile.model.filters.FilterType.SEARCH;
import static com.zalbetia.mobile.model.filters.FilterType.SEGMENTS;
import static com.zalbetia.mobile.model.filters.FilterType.TIMEPERIOD;
import static com.zalbetia.mobile.model.filters.FilterType.UNIT;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.google.common.base.Predicate;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.controller.ResponseListController;
import com.zalbetia.mobile.fragment.ResponseListFragment;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.module.ActivityComponent;
import com.zalbetia.mobile.ui.ActionBarButtonType;
import com.zalbetia.mobile.ui.NavDrawerFilterActivity;
import com.zalbetia.mobile.ui.filters.FilterBarView;

import java.util.EnumSet;

import javax.inject.Inject;

/**
 * Class to represent Response List Activity.
 */
public class ResponseListActivity extends NavDrawerFilterActivity {
  /**
   * Eight filter types; getFiltersPredicate rejects every FilterType outside this set.
   */
  static EnumSet<FilterType> supportedFilters =
      EnumSet.of(SEARCH,
          UNIT,
          FEEDBACK_TYPE, ALERT,
          TIMEPERIOD, RATE_BY,
          REPORTING_DATE, SEGMENTS);


  @Inject
  ResponseListController mResponseListController;

  private ResponseListFragment responseListFragment;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // findFragmentById returns null when the layout holds no fragment with this id; ensureFragment
    // then creates one.
    responseListFragment = (ResponseListFragment) getSupportFragmentManager()
        .findFragmentById(R.id.responseListFragment);
    Intent intent = getIntent();
    // A notificationId extra of 0 or more marks a notification launch, and a missing extra reads
    // as -1. For example, notificationId=3 invalidates the data, while a launch with no extras
    // keeps it.
    boolean isFromNotification = (intent != null && intent.getExtras() != null &&
        intent.getExtras().getInt("notificationId", -1) >= 0);
    if (isFromNotification) {
      mResponseListController.setIsDataValid(false);
    }
    ensureFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Registering here and unregistering in onPause means bus events reach this activity only
    // while it is resumed.
    getHelper().getResumedScopedBus().register(this);

    mResponseListController.onActivityResume();
  }

  /**
   * On create options menu.
   *
   * @param menu the menu
   * @return {@code true} if super.onCreateOptionsMenu returns true
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * On options item selected.
   *
   * @param item the item
   * @return {@code true} if super.onOptionsItemSelected(item) returns true
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    getHelper().getResumedScopedBus().unregister(this);
    mResponseListController.onActivityPause();
  }

  @Override
  public Predicate<FilterType> getFiltersPredicate() {
    return new Predicate<FilterType>() {
      @Override
      public boolean apply(FilterType f) {
        return isSupportedFilter(f);
      }

      private boolean isSupportedFilter(FilterType filterType) {
        return supportedFilters.contains(filterType);
      }
    };
  }

  /**
   * Override to return the module title as title of the action bar.
   *
   * @return Title of the action bar.
   */
  @Override
  public CharSequence getActionBarTitle() {
    UserInfo userInfo = mUserInfoProvider.getUserInfo();
    // Returns an empty title when the user info is empty; otherwise it returns the user's title
    // for the RESPONSES module.
    return !UserInfo.isEmpty(userInfo) ? userInfo.getModuleTitle(getModule()) : "";
  }

  /**
   * Override to ignore any requests to show the progress indicator.
   *
   * @param iconType Which type of progress indicator is requested
   */
  @Override
  public synchronized void showProgressIndicator(ActionBarButtonType iconType) {
    //doing nothing
  }

  @Override
  public boolean isProgressVisible() {
    return super.isProgressVisible();
  }

  @Override
  public void onWorkspaceChange(String workspaceName, boolean isUndo) {
    MLog.d("WSCLOG onWorkspaceChange workspaceName = %s,  isUndo = %b", workspaceName, isUndo);
    // Pops only when the user is logged in and RESPONSES is not the default module, and either the
    // change is an undo or RESPONSES is no longer available. For example, a non-undo change where
    // RESPONSES is still available clears the content instead.
    if (mSessionHelper.isLoggedIn() && !isDefaultModule() &&
        (isUndo ||
          !mUserInfoProvider.getUserInfo().getAvailableModules().contains(getModule()))){
      // The pop target is the default module's enum name in lower case.
      popTo(getUsersDefaultModule().name().toLowerCase());
    }
    else {
      MLog.d("WSCLOG onWorkspaceChange clearing content");
      mResponseListController.clearContent();
      // Marking the data invalid after clearing it leaves the controller with no content and a
      // flag that the data must be refreshed.
      mResponseListController.setIsDataValid(false);
    }
    // Runs after either branch.
    FilterBarView.postShowEvent();

    hideProgressIndicator();
  }

  @Override
  protected void injectWith(ActivityComponent activityComponent) {
    activityComponent.inject(this);
  }

  private void ensureFragment() {
    // Runs only when no fragment was found in the layout. If the user info is null, the new
    // fragment gets false for its social-media flag.
    if (responseListFragment == null) {
      UserInfo userInfo = mUserInfoProvider.getUserInfo();
      responseListFragment = ResponseListFragment
          .newInstance(userInfo != null && userInfo.isSocialMediaEnabled());
      FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
      // The fragment is tagged with getScreen(), which is "responsesList".
      fr.replace(R.id.responseListFragment, responseListFragment, getScreen());
      fr.show(responseListFragment);
      fr.commit();
    }
  }

  private boolean isDefaultModule() {
    // Compares RESPONSES against the user's default module.
    return getModule().equals(getUsersDefaultModule());
  }

  @Override
  public ExpressModule getModule() {
    return ExpressModule.RESPONSES;
  }

  @Override
  public String getScreen() {
    return "responsesList";
  }
}

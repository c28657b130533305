package com.zalbetia.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.zalbetia.mobile.R;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.squareup.otto.Subscribe;
import com.zalbetia.mobile.activity.SettingsActivity;
import com.zalbetia.mobile.common.AndroidUtil;
import com.zalbetia.mobile.common.MiscUtil;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.ExpressModule;
import com.zalbetia.mobile.model.UserInfo;
import com.zalbetia.mobile.sidenav.NavigationDrawerFragment;
import com.zalbetia.mobile.support.ZalbetiaActivityHelper;
import com.zalbetia.mobile.support.VersionDependentUtils;

import java.util.List;

/**
 * Base class for all activities operating in the navigation drawer flow. This activity displays the nav drawer as
 * well as the action bar at the top and a bottom navigation bar for the available modules.
 */
public abstract class NavDrawerActivity extends ZalbetiaBaseActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks, ZalbetiaActivityHelper.ZalbetiaCallbacks,
        ModuleActivity, ZalbetiaActivityHelper.ZalbetiaHelperProvider {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title. For use in {@link #restoreActionBar()}.
     */
    private CharSequence mTitle;

    // ============== INITIALIZATION ================

    // Listens for workspace changes and user info updates; registered in registerOnBus()
    private final Object mBusListener = new BusListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below. Subclasses choose it through
        // getActivityLayoutId().
        setContentView(getActivityLayoutId());

        //Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This runs even without a session. setupBottomNavBar returns early when the user info is
        // empty.
        setupBottomNavBar(getUserInfo());

        // Without a session the drawer fragment is never looked up and stays null. isDrawerOpen()
        // treats that as closed.
        if (mSessionHelper.isSessionSet()) {
            mNavigationDrawerFragment = (NavigationDrawerFragment)
                    getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            mTitle = getActionBarTitle();
            // getActionBarTitle() can return null and mTitle gets assigned to null.
            if (mTitle == null) {
                mTitle = "";
            }

            // Set up the drawer.
            mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                    (DrawerLayout) findViewById(R.id.drawer_layout));
        }
    }

    /**
     * Determine the layout for this {@link FragmentActivity}.
     *
     * @return Layout to be used by the base class' {@link FragmentActivity#onCreate} method. Defaults to the value
     * specified in {@link R.layout#activity_nav_drawer}.
     */
    @LayoutRes
    protected int getActivityLayoutId() {
        return R.layout.activity_nav_drawer;
    }

    public CharSequence getActionBarTitle() {
        return getTitle();
    }

    @Override
    public void setActionBarTitle(String title) {
        // Set the action bar title. This will be reapplied when #restoreActionBar is later called (by
        // onCreateOptionsMenu).
        mTitle = title;
        // While the drawer is open the title is only stored. restoreActionBar applies it once the
        // menu is rebuilt with the drawer closed.
        if (!isDrawerOpen()) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void registerOnBus() {
        super.registerOnBus();
        // super registers its own listeners first. Subclasses add theirs the same way on top of
        // this one.
        getHelper().getResumedScopedBus().register(mBusListener);
    }

    @Override
    public ZalbetiaActivityHelper getHelper() {
        // The helper is built on the first call and reused. It captures mSessionHelper and
        // mUserInfoProvider as they are at that moment.
        if (mZalbetiaHelper == null) {
            mZalbetiaHelper = new ZalbetiaActivityHelper(this, this, mSessionHelper, mUserInfoProvider);
        }
        return mZalbetiaHelper;
    }

    private ZalbetiaActivityHelper mZalbetiaHelper;

    @Override
    public void setupActionBar(ActionBar actionBar) {
        // Leaves the action bar untouched.
    }

    // ========== EVENT HANDLERS AND LIFECYCLE METHODS =================

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always queues a hide, so a progress indicator does not stay up after the screen
        // leaves the foreground.
        hideProgressIndicator();
    }

    // Called when the workspace is about to change; shows the loading overlay while the drawer is open
    protected void onWorkspaceChanging() {
        runOnUiThread(new ShowOverlayIndicator(this));
    }

    /**
     * The UI work is posted with runOnUiThread, so this may be called from any thread. The lock
     * covers only the posting. Under Espresso tests nothing is shown or hidden.
     */
    public synchronized void showProgressIndicator(final ActionBarButtonType buttonType) {
        if (!MiscUtil.isRunningEspressoTest()) {
            runOnUiThread(new ShowProgressIndicator(this, buttonType));
        }
    }

    public synchronized void hideProgressIndicator() {
        if (!MiscUtil.isRunningEspressoTest()) {
            runOnUiThread(new HideProgressIndicator(this));
        }
    }

    /**
     * Checks if the activity or its progress is visible
     *
     * @return True if the base check reports visible or if an actionbar progress indicator is visible
     */
    @Override
    public boolean isVisible() {
        // Reports visible while an action bar progress indicator shows, even if the base check
        // says otherwise.
        return super.isVisible() || isProgressVisible();
    }

    /**
     * Determine if an actionbar progress indicator is visible
     *
     * @return True if a progress indicator is visible on any actionbar menu item
     */
    public boolean isProgressVisible() {
        return getActionBarHelper().isProgressIndicatorVisible();
    }

    @Override
    public boolean canShowProgressInTitle() {
        // Progress in the title is allowed only while the drawer is closed.
        return !isDrawerOpen();
    }

    @Override
    public boolean showDrawerIndicator() {
        return true;
    }

    /**
     * Restore the action bar to a default state.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(mTitle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the drawer closed, the title is restored and true is returned without calling
        // super. With it open, super decides.
        if (!isDrawerOpen()) {
            // Update the title whenever the options menu is created.
            restoreActionBar();
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    // Determines if the navigation drawer is open
    public boolean isDrawerOpen() {
        return mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen();
    }

    public void closeNavDrawer() {
        mNavigationDrawerFragment.closeDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Launch the settings screen.
     */
    @Override
    public void launchPreferencesActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public String getCurrentWorkspaceName() {
        return mSessionHelper.getCurrentWorkspaceName();
    }

    @Override
    public UserInfo getUserInfo() {
        return mUserInfoProvider.getUserInfo();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then falls through to the default behaviour.
        if (isDrawerOpen()) {
            closeNavDrawer();
        } else {
            super.onBackPressed();
        }
    }

    // Private Helper Functions
    final void setupBottomNavBar(UserInfo userInfo) {
        // Empty user info leaves the bar as it is, including any earlier items and bottom margin.
        if (UserInfo.isEmpty(userInfo)) {
            return;
        }
        // Only modules with an activity to open get a tab. The order of this list is the tab
        // order, and the tab listener indexes into this same list.
        List<ExpressModule> modules = Lists.newArrayList(
                Collections2.filter(userInfo.getAvailableModules(), new HasActivityPredicate(this)));

        AHBottomNavigation navigation = (AHBottomNavigation) findViewById(R.id.bottom_navigation);
        navigation.removeAllItems(); // Existing items may be in use as a result of user info update

        for (ExpressModule module : modules) {
            navigation.addItem(new AHBottomNavigationItem(userInfo.getModuleTitle(module),
                    module.getMenuIconRes()));
        }

        // If the current module has no tab (index -1), no tab is selected.
        int selectedModuleIndex = modules.indexOf(getModule());
        if (selectedModuleIndex >= 0) {
            navigation.setCurrentItem(selectedModuleIndex);
        }

        navigation.setTitleTypeface(AndroidUtil.ROBOTO_REGULAR);
        navigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        navigation.setAccentColor(ContextCompat.getColor(this, R.color.darkaccent));
        navigation.setInactiveColor(ContextCompat.getColor(this, R.color.bottom_nav_inactive));
        // The listener captures this list. Each rebuild installs a new listener that matches the
        // new items.
        navigation.setOnTabSelectedListener(new TabSelectedListener(this, modules));

        // Ensure existing content sizes to leave a space for bottom nav (when present)
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams)
                ((FrameLayout) findViewById(R.id.main_content)).getLayoutParams();
        // Zero or one tab hides the bar and clears the bottom margin. Two or more show it and
        // reserve 56 dp under the content.
        if (modules.size() > 1) {
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, VersionDependentUtils.dipToPixels(this, 56));
            navigation.setVisibility(View.VISIBLE);
        } else {
            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, 0);
            navigation.setVisibility(View.GONE);
        }
    }

    /**
     * Bus listener held by the activity. It forwards workspace changes and rebuilds the bottom bar
     * when user info updates.
     */
    static class BusListener {
        final NavDrawerActivity activity;

        BusListener(NavDrawerActivity activity) {
            this.activity = activity;
        }

        @Subscribe
        public void onWorkspaceChanging(WorkspaceHelper.WorkspaceWillChangeEvent workspaceWillChangeEvent) {
            MLog.d("WSCLOG onWorkspaceChanging");
            this.activity.onWorkspaceChanging();
        }

        @Subscribe
        public void onUserInfoUpdated(UserInfo userInfo) {
            // The rebuild touches views, so it is posted to the UI thread and not run on the bus
            // thread.
            this.activity.runOnUiThreadIfActive(new BottomNavBarRebuild(this, userInfo));
        }
    }

    /**
     * Deferred bottom bar rebuild using the user info captured when the event arrived.
     */
    static class BottomNavBarRebuild implements Runnable {
        final UserInfo userInfo;
        final BusListener listener;

        BottomNavBarRebuild(BusListener onUserInfoUpdated, UserInfo userInfo) {
            this.listener = onUserInfoUpdated;
            this.userInfo = userInfo;
        }

        @Override
        public void run() {
            this.listener.activity.setupBottomNavBar(this.userInfo);
        }
    }

    static class ShowOverlayIndicator implements Runnable {
        final NavDrawerActivity activity;

        ShowOverlayIndicator(NavDrawerActivity activity) {
            this.activity = activity;
        }

        public void run() {
            // The overlay is shown only while the nav drawer is open. Otherwise a workspace change
            // shows nothing here.
            if (this.activity.isDrawerOpen()) {
                MLog.d("WSCLOG onWorkspaceChanging calling showOverlayLoadingIndicator");
                this.activity.getActionBarHelper().showOverlayLoadingIndicator();
            }
        }
    }

    static class ShowProgressIndicator implements Runnable {
        final ActionBarButtonType buttonType;
        final NavDrawerActivity activity;

        ShowProgressIndicator(NavDrawerActivity activity, ActionBarButtonType actionBarButtonType) {
            this.activity = activity;
            this.buttonType = actionBarButtonType;
        }

        public void run() {
            // If any indicator is already visible, this request is dropped. It does not replace the
            // indicator with one for a different button type.
            if (!this.activity.getActionBarHelper().isProgressIndicatorVisible()) {
                this.activity.getActionBarHelper().showProgressIndicator(this.buttonType);
            }
        }
    }

    static class HideProgressIndicator implements Runnable {
        final NavDrawerActivity activity;

        HideProgressIndicator(NavDrawerActivity activity) {
            this.activity = activity;
        }

        /**
         * Unlike the show path, this hides without first checking visibility.
         */
        public void run() {
            MLog.d("Progress: Hiding Progress indicator");
            this.activity.getActionBarHelper().hideProgressIndicator();
        }
    }

    /**
     * Keeps only non-null modules whose getActivity() is non-null, which are the ones a tab can open.
     */
    static class HasActivityPredicate implements Predicate<ExpressModule> {
        final NavDrawerActivity activity;

        HasActivityPredicate(NavDrawerActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean apply(ExpressModule module) {
            return hasActivity(module);
        }

        public boolean hasActivity(ExpressModule module) {
            return module != null && module.getActivity() != null;
        }
    }

    /**
     * Tab index i maps to modules.get(i). The list must be the one whose items were added to the bar,
     * in the same order.
     */
    static class TabSelectedListener implements AHBottomNavigation.OnTabSelectedListener {
        final List modules;
        final NavDrawerActivity activity;

        TabSelectedListener(NavDrawerActivity activity, List list) {
            this.activity = activity;
            this.modules = list;
        }

        public boolean onTabSelected(int i, boolean wasSelected) {
            // Tapping the already selected tab returns true and navigates nowhere.
            if (wasSelected) {
                return true;
            }
            ExpressModule module = (ExpressModule) this.modules.get(i);
            // The module's name goes along as the navigation argument. No second argument is given.
            ZalbetiaActivityHelper.navigateTo(this.activity, module.getActivity(), Optional.of(module.name()),
                    Optional.absent());
            return false;
        }
    }
}

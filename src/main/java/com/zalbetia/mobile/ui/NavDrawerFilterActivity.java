package com.zalbetia.mobile.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalbetia.mobile.R;
import com.google.common.base.Predicate;
import com.squareup.otto.Subscribe;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.filters.FilterType;
import com.zalbetia.mobile.support.filters.FilterContainer;
import com.zalbetia.mobile.support.filters.FilterFragment;
import com.zalbetia.mobile.ui.filters.FilterController;

/**
 * Adds a right-hand filter drawer hosting a FilterFragment. The layout must contain drawer_layout
 * and filter_container.
 */
public abstract class NavDrawerFilterActivity extends NavDrawerActivity implements FilterContainer
{
    /**
     * Fragment managing the filtering UI in the filter drawer.
     */
    protected FilterFragment mFilterFragment;

    /**
     * Drawer layout hosting the filter drawer.
     */
    private DrawerLayout mDrawerLayout;

    // Local flag indicating if the filter button was pressed
    private volatile boolean mFilterButtonPressed = false;

    private View mFilterContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Only whether the extra is present matters. Any value, even an empty one, counts as
        // coming from a notification.
        final boolean actionReceivedFromNotification = getIntent().getStringExtra("actionReceivedFromNotification") != null;
        // The fragment is built before super.onCreate, so getModule() is called here before any
        // view exists.
        mFilterFragment = FilterFragment.newInstance(getModule(), getFiltersPredicate(), actionReceivedFromNotification);
        // Retention is set before the fragment is attached in the transaction below.
        mFilterFragment.setRetainInstance(shouldRetainFilterInstance());
        super.onCreate(savedInstanceState);

        // Set up the filter menu content
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mFilterContainerView = findViewById(R.id.filter_container);

        // Attach FilterFragment to right drawer and ensure commit has been executed
        // So view is created and onCreatedView() logic can execute
        FragmentManager fragMgr = getSupportFragmentManager();
        // commitAllowingStateLoss lets the commit go through even if the state has already been
        // saved.
        fragMgr.beginTransaction().replace(R.id.filter_container, mFilterFragment, "right-drawer-filter").show(mFilterFragment).commitAllowingStateLoss();
        fragMgr.executePendingTransactions();
    }

    /**
     * Controls if the returned filter fragment instance should be retained across config changes.
     * Override to return false if your filter use case requires the filters to be loaded, rendered, and wired again.
     * Defaults to true.
     *
     * @return True if the instance of filter fragment hosted should retain it's state across config changes
     */
    protected boolean shouldRetainFilterInstance() {
        return true;
    }

    /**
     * Filter predicate that controls which filters (if any) are applied.
     * Sub-classes may override it; defaults to null.
     *
     * @return The predicate passed to the filter fragment to decide which filter types are used
     */
    public Predicate<FilterType> getFiltersPredicate() {
        return null;
    }

    //region Events
    private final Object mBusListener = new FilterBusListener(this);
    //endregion

    // ============== INITIALIZATION, LIFECYCLE & HELPERS ================

    @Override
    public void registerOnBus() {
        super.registerOnBus();
        // This adds the filter listener after NavDrawerActivity's own listener, which super
        // registers.
        getHelper().getResumedScopedBus().register(mBusListener);
    }

    @Override
    @LayoutRes
    protected int getActivityLayoutId() {
        return R.layout.activity_drawer_with_right_drawer;
    }

    @Override
    public FilterController getFilterController()
    {
        return mFilterFragment;
    }

    /**
     * Checks if the filter drawer is open
     *
     * @return boolean value: return true if the filter drawer is already open
     */
    public boolean isFilterDrawerOpen()
    {
        // Returns false until onCreate has set the layout, the container view and the fragment.
        return mDrawerLayout != null && mFilterFragment != null && mFilterContainerView != null && mDrawerLayout.isDrawerOpen(mFilterContainerView);
    }

    /**
     * Event handler invoked when the filter drawer is requested to open
     */
    final void onOpenFilterEvent(NavDrawerFilterActivity$OpenFilterDrawerRequest event)
    {
        openFilterDrawer();
    }

    /**
     * drawer lifecycle methods
     */
    final void onDrawerOpened(View drawerView)
    {
    }

    public void openFilterDrawer()
    {
        if (mFilterFragment != null)
        {
            MLog.i(getLocalClassName() + " openFilterDrawer()");
            // The nav drawer is closed first, so both drawers are never open together.
            closeNavDrawer();
            mDrawerLayout.openDrawer(mFilterContainerView);

            // Load filters unless they are already loaded
            mFilterFragment.loadFiltersIfNotLoaded();
        }

    }

    public void closeFilterDrawer()
    {
        if (mFilterFragment != null)
        {
            hideKeyboard();
            MLog.i(getLocalClassName() + " closeFilterDrawer()");
            closeNavDrawer();
            mDrawerLayout.closeDrawer(mFilterContainerView);
        }

    }

    /**
     * Hide soft keyboard
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when an input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mFilterContainerView.getWindowToken(), 0);
        }

    }

    // Toggle the filter drawer
    private void toggleFilterDrawer()
    {
        if (isFilterDrawerOpen())
        {
            closeFilterDrawer();
        }
        else
        {
            mFilterButtonPressed = false;
            openFilterDrawer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before super runs, and super's return value is passed back
        // unchanged.
        getMenuInflater().inflate(R.menu.base_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();

        if (id == R.id.action_filter) {
            mFilterButtonPressed = true;
            toggleFilterDrawer();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the filter drawer first. Only when it is closed does the nav drawer and
        // default handling apply.
        if (isFilterDrawerOpen())
        {
            closeFilterDrawer();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Bus listener registered in registerOnBus. It forwards filter, drawer and home events to the
     * activity.
     */
    static class FilterBusListener {
        final NavDrawerFilterActivity activity;

        FilterBusListener(NavDrawerFilterActivity activity) {
            this.activity = activity;
        }

        @Subscribe
        public void onOpenFilterEvent(NavDrawerFilterActivity$OpenFilterDrawerRequest event) {
            this.activity.onOpenFilterEvent(event);
        }

        @Subscribe
        public void onDrawerOpened(NavDrawerActivity$DrawerOpenedEvent event) {
            this.activity.onDrawerOpened(event.drawerView);
        }

        @Subscribe
        public void onHomeDrawerSelected(NavDrawerActivity$HomeDrawerSelectedEvent event) {
            // Selecting home in the nav drawer always closes the filter drawer.
            this.activity.closeFilterDrawer();
        }
    }

}

package com.zalbetia.mobile.ui;

import com.squareup.otto.Subscribe;

/**
 * Bus listener registered in registerOnBus. It forwards filter, drawer and home events to the
 * activity.
 */
class NavDrawerFilterActivity$1 {
    final NavDrawerFilterActivity activity;

    NavDrawerFilterActivity$1(NavDrawerFilterActivity activity) {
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

/*
 * Bus event carrying the opened drawer's view, forwarded to onDrawerOpened.
 */
package com.zalbetia.mobile.ui;

import android.view.View;

public class NavDrawerActivity$DrawerOpenedEvent {
    public final View drawerView;

    public NavDrawerActivity$DrawerOpenedEvent(View view) {
        this.drawerView = view;
    }
}

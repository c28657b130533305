package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.log.MLog;

class NavDrawerActivity$2 implements Runnable {
    final NavDrawerActivity activity;

    NavDrawerActivity$2(NavDrawerActivity activity) {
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

package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.log.MLog;

class NavDrawerActivity$4 implements Runnable {
    final NavDrawerActivity activity;

    NavDrawerActivity$4(NavDrawerActivity activity) {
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

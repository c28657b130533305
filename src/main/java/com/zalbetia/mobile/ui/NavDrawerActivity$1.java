package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.model.UserInfo;
import com.squareup.otto.Subscribe;

/**
 * Bus listener held by the activity. It forwards workspace changes and rebuilds the bottom bar
 * when user info updates.
 */
class NavDrawerActivity$1 {
    final NavDrawerActivity activity;

    NavDrawerActivity$1(NavDrawerActivity activity) {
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
        this.activity.runOnUiThreadIfActive(new NavDrawerActivity$1$1(this, userInfo));
    }
}

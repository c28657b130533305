package com.zalbetia.mobile.ui;

import com.zalbetia.mobile.model.UserInfo;

/**
 * Deferred bottom bar rebuild using the user info captured when the event arrived.
 */
class NavDrawerActivity$1$1 implements Runnable {
    final UserInfo userInfo;
    final NavDrawerActivity$1 listener;

    NavDrawerActivity$1$1(NavDrawerActivity$1 onUserInfoUpdated, UserInfo userInfo) {
        this.listener = onUserInfoUpdated;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        this.listener.activity.setupBottomNavBar(this.userInfo);
    }
}

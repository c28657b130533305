/*
 * Bus request that makes a subscribed NavDrawerFilterActivity open its filter drawer.
 */
package com.zalbetia.mobile.ui;

public final class NavDrawerFilterActivity$OpenFilterDrawerRequest {
    public final String requester;

    public NavDrawerFilterActivity$OpenFilterDrawerRequest(String requester) {
        // Null becomes "", so requester is never null.
        this.requester = requester == null ? "" : requester;
    }
}

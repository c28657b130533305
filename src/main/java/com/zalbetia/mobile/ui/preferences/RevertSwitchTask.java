/*
 * Runs on the UI thread after the global state failed to reach the server and sets the switch
 * opposite to the flag; the attached toggle listener then fires again.
 */
package com.zalbetia.mobile.ui.preferences;

class RevertSwitchTask implements Runnable {
    final StoreGlobalTask adapter;
    RevertSwitchTask(final StoreGlobalTask adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.activity.actionBarSwitch.setChecked(!adapter.activity.globalNotificationsEnabled);
    }
};

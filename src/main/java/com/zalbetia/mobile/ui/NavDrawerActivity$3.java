package com.zalbetia.mobile.ui;

class NavDrawerActivity$3 implements Runnable {
    final ActionBarButtonType buttonType;
    final NavDrawerActivity activity;

    NavDrawerActivity$3(NavDrawerActivity activity, ActionBarButtonType actionBarButtonType) {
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

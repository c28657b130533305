/*
 * Finally action that hides the action bar progress indicator once the reply call ends, whether it
 * succeeded or failed.
 */
package com.zalbetia.mobile.ui.responses;

import rx.functions.Action0;

class SocialMediaResponseActivity$3
        implements Action0 {
    final SocialMediaResponseActivity activity;

    SocialMediaResponseActivity$3(SocialMediaResponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        this.activity.getActionBarHelper().hideProgressIndicator();
    }
}

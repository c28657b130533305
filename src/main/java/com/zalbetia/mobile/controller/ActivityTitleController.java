package com.zalbetia.mobile.controller;

import android.app.Activity;

/**
 * Sets the title of the wrapped Activity.
 */
public class ActivityTitleController {

    /**
     * Holds a strong reference, so this controller must not outlive its Activity.
     */
    private final Activity activity;

    public ActivityTitleController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Passes the title to the wrapped Activity unchanged.
     */
    public void setTitle(CharSequence title) {
        activity.setTitle(title);
    }
}

/*
 * A switch preference whose onClick does nothing, so tapping it neither toggles nor persists the
 * state; code can still change that state through setChecked.
 */
package com.zalbetia.mobile.support.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

/**
 * SwitchPreference requires API 14.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NonClickableSwitchPreference extends SwitchPreference {

    public NonClickableSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonClickableSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonClickableSwitchPreference(Context context) {
        super(context);
    }

    /**
     * Skipping the superclass onClick leaves the switch value unchanged.
     */
    @Override
    protected void onClick() {
      // Not clickable!
    }
}

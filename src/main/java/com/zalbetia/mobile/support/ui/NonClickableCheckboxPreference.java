/*
 * A checkbox preference whose onClick does nothing, so tapping it neither toggles nor persists the
 * checked state; code can still change that state through setChecked.
 */
package com.zalbetia.mobile.support.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

public class NonClickableCheckboxPreference extends CheckBoxPreference {

    public NonClickableCheckboxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NonClickableCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonClickableCheckboxPreference(Context context) {
        super(context);
    }

    /**
     * The superclass onClick is what flips and saves the value, so skipping it leaves the value
     * unchanged.
     */
    @Override
    protected void onClick() {
        // Not clickable!
    }
}

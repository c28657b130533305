package com.zalbetia.mobile.event;

import com.zalbetia.mobile.ui.ActionBarButtonType;

/**
 * Posted on the bus to show (on) or hide the action bar progress indicator, in place of the given
 * button, or of none when the type is null.
 */
public class ProgressIndicatorChangeEvent {

    public final boolean on;
    public final ActionBarButtonType buttonType;

    public ProgressIndicatorChangeEvent(boolean on, ActionBarButtonType buttonType) {
        this.on = on;
        this.buttonType = buttonType;
    }
}

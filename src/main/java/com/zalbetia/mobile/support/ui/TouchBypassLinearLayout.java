package com.zalbetia.mobile.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout laid over another view (in a FrameLayout) that lets every touch through to the
 * view below. Its children get touches only when they are handed to them directly, as
 * RankerFragment's list does for the pinned rows.
 */
public class TouchBypassLinearLayout extends LinearLayout {

    public TouchBypassLinearLayout(Context context) {
        super(context);
    }

    public TouchBypassLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }
}

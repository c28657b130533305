/*
 * Lets several touch listeners share one dynamic list view. The first listener is registered with
 * the library's DynamicListView, and later ones are kept in a list and called from onTouchEvent
 * after the superclass has handled the event.
 */
package com.zalbetia.mobile.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;

public class DynamicListView extends com.nhaarman.listviewanimations.widget.DynamicListView {

    private List<View.OnTouchListener> touchListeners = new ArrayList<View.OnTouchListener>();

    public DynamicListView(Context context) {
        super(context);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // Only the first listener reaches the superclass, and later calls do not replace it.
        if (touchListeners.isEmpty()) {
            super.setOnTouchListener(listener);
        }
        touchListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // skip(1) leaves out the first listener. Every later listener is always called because |=
        // does not short-circuit, and any one of them can mark the event as handled.
        for (View.OnTouchListener listener : FluentIterable.from(touchListeners).skip(1)) {
            handled |= listener.onTouch(this, ev);
        }
        return handled;
    }
}

package com.zalbetia.mobile.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout whose rows can be reordered by dragging: a long press on a row the
 * drag listener allows ({@code canDrag}) picks it up, the row follows the finger and the drag
 * listener hears the position it is over, and letting go tells the drop listener where it went.
 * The layout itself does not move its children; the drop listener rebuilds them.
 */
public class TouchInterceptorLayout extends LinearLayout {
    private TouchInterceptorLayout$DragListener dragListener;
    private TouchInterceptorLayout$DropListener dropListener;

    private final int touchSlop;
    private volatile boolean dragging;
    private int dragFrom = -1;
    private int dragTo = -1;
    private View dragView;
    private float downY;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            startDragging();
        }
    };

    public TouchInterceptorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(TouchInterceptorLayout$DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setDropListener(TouchInterceptorLayout$DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragFrom = childIndexAt(downY);
                if (dragFrom >= 0 && dragListener != null && dragListener.canDrag(dragFrom)) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag started by the long press while a row held the gesture ends here when
                // the finger is lifted before it moves again.
                boolean wasDragging = dragging;
                finishDrag(true);
                return wasDragging;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(false);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the gesture when no row took it, so that a long press can start a drag.
                return dragFrom >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveDrag(ev.getY());
                } else if (Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishDrag(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishDrag(false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private int childIndexAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private void startDragging() {
        if (dragFrom < 0 || dragFrom >= getChildCount()) {
            return;
        }
        dragging = true;
        dragTo = dragFrom;
        dragView = getChildAt(dragFrom);
        dragView.setAlpha(0.7f);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        dragListener.drag(dragFrom, dragTo);
    }

    private void moveDrag(float y) {
        dragView.setTranslationY(y - downY);
        int to;
        if (y < 0) {
            to = 0;
        } else if (y >= getHeight()) {
            to = getChildCount() - 1;
        } else {
            to = childIndexAt(y);
        }
        if (to >= 0 && to != dragTo) {
            dragTo = to;
            if (dragListener != null) {
                dragListener.drag(dragFrom, dragTo);
            }
        }
    }

    private void finishDrag(boolean drop) {
        removeCallbacks(startDrag);
        if (dragging) {
            dragging = false;
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
            if (drop && dropListener != null && dragFrom != dragTo) {
                dropListener.drop(dragFrom, dragTo);
            }
        }
        dragView = null;
        dragFrom = -1;
        dragTo = -1;
    }
}

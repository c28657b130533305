/*
 * Turns fling gestures into swipe callbacks when the motion is long enough, fast enough and mostly
 * horizontal.
 */
package com.zalbetia.mobile.ui.swiping;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Simple gesture detector to help swipe between pages
 */
public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private OnSwipeListener swipeListener;

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        // the swipe must be horizontal
        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
            return false;
        }
        
        // Positive when the finger moves right: from x=100 to x=300 gives 200, past the 120
        // minimum, so onLeftSwipe fires if the horizontal speed exceeds 200, and the mirror case
        // calls onRightSwipe.
        float deltaX = e2.getX() - e1.getX();

        if (deltaX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
            if (swipeListener != null) {
            	swipeListener.onLeftSwipe();
            }
        } else if (-deltaX > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
        	if (swipeListener != null) {
        		swipeListener.onRightSwipe();
        	}
        }
        // Returns false in every case, so the fling is never reported as consumed.
        return false;
    }

}

package com.zalbetia.mobile.support.ui;

/**
 * Told while a row of a {@link TouchInterceptorLayout} is dragged, and asked whether a row may be.
 */
public interface TouchInterceptorLayout$DragListener {
    /**
     * The row that was at {@code from} is now held over position {@code to}.
     */
    void drag(int from, int to);

    boolean canDrag(int position);
}

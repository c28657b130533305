package com.zalbetia.mobile.support.ui;

/**
 * Told when a dragged row of a {@link TouchInterceptorLayout} is let go over another position.
 */
public interface TouchInterceptorLayout$DropListener {
    /**
     * The row at {@code from} goes to {@code to}, counted in the list without the row.
     */
    void drop(int from, int to);
}

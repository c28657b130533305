/*
 * Runnable that turns off the list fragment's refresh indicator, reaching the fragment through the
 * enclosing hub observer.
 */
package com.zalbetia.mobile.ui.responses;

class ResponsesListFragment$1$1
        implements Runnable {
    final ResponsesListFragment$1 observer;

    ResponsesListFragment$1$1(ResponsesListFragment$1 observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        this.observer.fragment.setRefreshing(false);
    }
}

package com.zalbetia.mobile.support;

import android.widget.AbsListView;

/**
 * An extension of AbsListView.OnScrollListener to simplify the implementation of Endless Scroll
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotalItemCount = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;

    // Sets the starting page index
    private int startingPage = 0;

    /**
     * Uses the defaults: a threshold of 5 items and paging from 0.
     */
    public EndlessScrollListener() {
    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * initialPage is restored whenever the item count drops.
     */
    public EndlessScrollListener(int visibleThreshold, int initialPage) {
        this.visibleThreshold = visibleThreshold;
        this.startingPage = initialPage;
        this.currentPage = initialPage;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // If the total item count dropped, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // Only the page is restored here. loading is set only when the list empties, so a
            // shrunken non-empty list can request more data on this same call.
            this.currentPage = this.startingPage;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // If it's still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the current page
        // number and total item count.
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            // Blocks further requests until the item count changes.
            loading = true;
        }
    }

    /**
     * Always returns to page 0, ignoring initialPage. loading is cleared, so the next onScroll can
     * request page 1 at once, even with no items.
     */
    public void reset() {
        this.currentPage = 0;
        this.loading = false;
        this.previousTotalItemCount = 0;
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount);

    /* We do nothing for this event */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}

package com.zalbetia.mobile.widget;

import android.widget.AbsListView;

/**
 * Listener used to implement has more via scrolling, the underlying objects must be scrollable
 * 
 * You should call the setIsLoading() method when the load more completes to continue showing load more
 * Should also be sure to not add this multiple times to adapters, or you'll end up in weird states
 *
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {

    // The minimum number of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 20;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // True if loading more is allowed
    private boolean enabled = true;

    public EndlessScrollListener() {}

    /**
     * visibleThreshold is how many items may remain below the last visible one before more are
     * loaded. The default is 20.
     */
    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public void setIsLoading(boolean isLoading) {
        loading = isLoading;
    }
    
    /**
     * Example: with 50 items, 10 visible and a threshold of 20, onLoadMore(50) fires once
     * firstVisibleItem reaches 20. It then waits until the count grows past 50. If a load adds
     * nothing, call setIsLoading(false) to allow another request.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    	// If the total item count shrank, assume the list was invalidated; when it
    	// is empty, reset back to an initial state
    	if (totalItemCount < previousTotal) {
    		previousTotal = totalItemCount;
    		// With an empty list, waits for the first data before requesting pages.
    		if (totalItemCount == 0) {
    			loading = true;
    		}
        }

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have reached the
        // visibleThreshold and if we need to reload more data.
        // If we do need to reload, we reload using the total item count as a
        // possible next page.
        if (enabled && !loading && totalItemCount > 1
                && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
            // Set before the callback so scroll events during the load don't request the same page
            // again. Lists of 0 or 1 items never trigger a load.
            loading = true;

            onLoadMore(totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void onLoadMore(int totalItemCount);
}

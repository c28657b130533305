/*
 * Pairs a list position with its row view for a swipe-dismiss listener, ordered so that higher
 * positions sort first.
 */
package unnamed;

import android.view.View;

import com.zalbetia.mobile.support.ui.SwipeDismissListViewTouchListener;

public class PendingDismissItem implements Comparable<PendingDismissItem> {
	final SwipeDismissListViewTouchListener listener;
	public int position;
	public View view;

	public PendingDismissItem(SwipeDismissListViewTouchListener listener, int position, View view) {
		this.listener = listener;
		this.position = position;
		this.view = view;
	}

	/**
	 * Example: comparing position 3 with 7 gives 7 - 3 = 4, so 7 sorts ahead of 3.
	 */
	@Override
	public int compareTo(PendingDismissItem other) {
		// Sort our items by descending position
		return other.position - position;
	}
}

/*
 * Callbacks for horizontal swipes, one method per direction.
 */
package com.zalbetia.mobile.ui.swiping;

public interface OnSwipeListener {
	void onRightSwipe();
	void onLeftSwipe();
}

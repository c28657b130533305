/*
 * Callbacks raised by SoftKeyboardListeningRelativeLayout when its measured height shrinks or
 * grows.
 */
package com.zalbetia.mobile.widget;

public interface SoftKeyboardListeningRelativeLayout$OnSoftKeyboardListener {
	void onShown();

	void onHidden();
}

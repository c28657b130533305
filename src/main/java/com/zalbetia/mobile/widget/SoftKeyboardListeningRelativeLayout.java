/*
 * Reports soft keyboard changes by comparing each proposed height with the previous measured
 * height in onMeasure, calling the registered listener before measuring proceeds.
 */
package com.zalbetia.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SoftKeyboardListeningRelativeLayout extends RelativeLayout {
	private SoftKeyboardListeningRelativeLayout$OnSoftKeyboardListener listener;

	public SoftKeyboardListeningRelativeLayout(Context context) {
		this(context, null);
	}

	public SoftKeyboardListeningRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SoftKeyboardListeningRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setOnSoftKeyboardListener(SoftKeyboardListeningRelativeLayout$OnSoftKeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (listener != null) {
			// The old measured height is read before super.onMeasure replaces it: 1800 measured
			// and 1000 proposed calls onShown, the reverse calls onHidden, equal heights call
			// nothing. Callbacks can repeat on each measure pass.
			int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
			final int actualHeight = getMeasuredHeight();
			if (actualHeight > proposedHeight) {
				listener.onShown();
			} else if (actualHeight < proposedHeight) {
				listener.onHidden();
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

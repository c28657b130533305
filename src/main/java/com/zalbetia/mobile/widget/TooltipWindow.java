/*
 * Shows a text tooltip in a PopupWindow above an anchor view and dismisses it when the tooltip is
 * clicked. The constructor inflates the content once and wires a HideOnClickListener back to this
 * window. showToolTip sets the text, configures the popup and places it from the anchor's screen
 * position and the content's measured size.
 */
package com.zalbetia.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;

public class TooltipWindow {

	private PopupWindow popupWindow;
	private TextView tooltipText;
	private View contentView;

	@SuppressLint("InflateParams")
	public TooltipWindow(Context context) {
		popupWindow = new PopupWindow(context);
		popupWindow.setAnimationStyle(R.style.Animations_GrowFromTop);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, hence the InflateParams suppression; showToolTip later hands
		// it to the popup as content.
		contentView = inflater.inflate(R.layout.tooltip_window, null);
		InstrumentationCallbacks.setOnClickListenerCalled(contentView, new HideOnClickListener(this));
		tooltipText = (TextView) contentView.findViewById(R.id.tooltip_text);
	}

	public void showToolTip(View anchor, String text) {
		tooltipText.setText(text);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(contentView);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int contentViewHeight = contentView.getMeasuredHeight();
		int contentViewWidth = contentView.getMeasuredWidth();
		// Example: anchor top 800 and content height 120 give y 670, so the tooltip ends 10 px
		// above the anchor; anchor right 500 and width 200 give x 375, centering it 25 px left of
		// the anchor's right edge.
		int yPos = anchorRect.top - contentViewHeight - 10;
		int xPos = anchorRect.right - contentViewWidth / 2 - 25;
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	private boolean isPopupShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * Does nothing when the popup is not showing, so a second click does not dismiss it again.
	 */
	final void hide() {
		if (isPopupShowing()) popupWindow.dismiss();
	}

	static class HideOnClickListener implements View.OnClickListener {
		final TooltipWindow owner;

		HideOnClickListener(TooltipWindow owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(View v) {
			owner.hide();
		}
	}

}

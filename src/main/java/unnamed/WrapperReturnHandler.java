/*
 * Waits 100 ms after the last changed target offset before moving the filter bar. The move happens
 * only while the wrapper's state is STATE_RETURNING and return is enabled. A target more than half
 * the bar's height below the current translation switches the wrapper to STATE_OFFSCREEN, and the
 * bar then goes to one bar height less, clamped to the container top. The wrapper's scroll offset
 * is updated to match the new translation.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zalbetia.mobile.ui.FilteredComponentWrapper;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Delays the return of the filter bar to the screen; each new target
 * restarts the delay.
 */
public class WrapperReturnHandler extends Handler {
	private boolean returnEnabled;
	final FilteredComponentWrapper wrapper;
	/**
	 * Integer.MIN_VALUE means no pending target, and handleMessage restores it after every run.
	 */
	private int targetY = Integer.MIN_VALUE;

	public WrapperReturnHandler(FilteredComponentWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void setTargetOffset(int requestedTargetY) {
		// An unchanged target keeps the message already queued instead of restarting its delay.
		if (targetY != requestedTargetY) {
			removeMessages(0);
			sendEmptyMessageDelayed(0, 100L);
			targetY = requestedTargetY;
		}
	}

	public void setReturnEnabled(boolean enabled) {
		returnEnabled = enabled;
	}

	@Override
	public void handleMessage(Message msg) {
		if (WrapperReturnState.STATE_RETURNING == FilteredComponentWrapper.getState(wrapper) && returnEnabled) {
			int nextTargetY;
			// Example: bar height 60, translation 10, target 50. Since 50 - 10 = 40 exceeds 30,
			// the bar heads for max(-10, container top).
			if (targetY - ViewHelper.getTranslationY(FilteredComponentWrapper.getFilterBar(wrapper)) > FilteredComponentWrapper.getFilterBarHeight(wrapper) / 2) {
				FilteredComponentWrapper.setState(wrapper, WrapperReturnState.STATE_OFFSCREEN);
				nextTargetY = Math.max(targetY - FilteredComponentWrapper.getFilterBarHeight(wrapper), FilteredComponentWrapper.getFilterBarContainer(wrapper).getTop());
			} else {
				nextTargetY = targetY;
			}

			// With container top 0, bar height 60 and new translation 0, the stored offset is -60.
			FilteredComponentWrapper.setScrollOffset(wrapper,
					FilteredComponentWrapper.getFilterBarContainer(wrapper).getTop() - FilteredComponentWrapper.getFilterBarHeight(wrapper) - nextTargetY);
			ViewPropertyAnimator.animate(FilteredComponentWrapper.getFilterBar(wrapper)).translationY(nextTargetY);
		}
		// Cleared even when the guard failed, so a stale target never carries over.
		targetY = Integer.MIN_VALUE;
	}
}

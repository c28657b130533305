/*
 * Debounces target offsets for the filter bar. Each changed target cancels the pending message and
 * posts a new one 100 ms later, so only the last target in a burst is handled. handleMessage acts
 * only while the fragment's scroll state is STATE_RETURNING and return is enabled. It then
 * animates the bar and stores the matching state offset on the fragment.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.zalbetia.mobile.ui.FilteredWebViewFragment;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Delays the return of the filterbar to the screen.
 *
 * Matches WrapperReturnHandler
 */
public class WebViewReturnHandler extends Handler {
	private boolean returnEnabled;
	final FilteredWebViewFragment fragment;
	/**
	 * Integer.MIN_VALUE means no pending target. handleMessage resets it after each run, so the
	 * next differing request always schedules a message.
	 */
	private int targetY = Integer.MIN_VALUE;

	public WebViewReturnHandler(FilteredWebViewFragment fragment) {
		this.fragment = fragment;
	}

	public void setTargetOffset(int requestedTargetY) {
		// An unchanged target leaves the pending message and its delay as they are.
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
		if (WebViewReturnState.STATE_RETURNING == FilteredWebViewFragment.getScrollState(fragment) && returnEnabled) {
			int nextTargetY;
			// Example: bar height 100, translation 0, target 80. Since 80 exceeds 50, the state
			// becomes STATE_OFFSCREEN and the bar moves to max(-20, spacer top).
			if (targetY - ViewHelper.getTranslationY(FilteredWebViewFragment.getFilterBar(fragment)) > FilteredWebViewFragment.getFilterBarHeight(fragment) / 2) {
				FilteredWebViewFragment.setScrollState(fragment, WebViewReturnState.STATE_OFFSCREEN);
				nextTargetY = Math.max(targetY - FilteredWebViewFragment.getFilterBarHeight(fragment), FilteredWebViewFragment.getFilterSpacer(fragment).getTop());
			} else {
				nextTargetY = targetY;
			}

			// With spacer top 0, bar height 100 and new translation 0, the stored offset is -100.
			FilteredWebViewFragment.setStateOffset(fragment,
					FilteredWebViewFragment.getFilterSpacer(fragment).getTop() - FilteredWebViewFragment.getFilterBarHeight(fragment) - nextTargetY);
			ViewPropertyAnimator.animate(FilteredWebViewFragment.getFilterBar(fragment)).translationY(nextTargetY);
		}
		// Reset even when the guard failed, so a skipped target is not kept.
		targetY = Integer.MIN_VALUE;
	}
}

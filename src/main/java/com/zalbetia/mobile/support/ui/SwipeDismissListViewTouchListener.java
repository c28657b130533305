/*
 * Lets the user dismiss rows of a ListView by swiping them sideways. Each dismissal goes through
 * three steps. A touch-down hit-tests the row under the finger and starts tracking velocity, but
 * only if the callback allows that position. Moves translate and fade the row once the gesture is
 * clearly horizontal. Lifting the finger either slides the row off or snaps it back. A dismissed
 * row then collapses in height in performDismiss. A shared reference count holds every collapsed
 * row in one pending batch, and the callback hears the whole batch once the last collapse ends.
 * Then each row's alpha, translation and height are restored.
 */
package com.zalbetia.mobile.support.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PendingDismissItem;

/**
 * A touch listener that makes the rows of a ListView dismissable by swiping them left or right
 * (after Roman Nurik's SwipeDismissListViewTouchListener, Apache License 2.0).
 *
 * Set it with {@code listView.setOnTouchListener(listener)} and hand
 * {@link #makeScrollListener()} to {@code listView.setOnScrollListener}, so that no swipe starts
 * while the list scrolls. Only rows for which {@link OnDismissCallback#canDismiss(int)} is true
 * can be swiped. Dismissed rows slide out, collapse, and are reported together, highest position
 * first, once every running dismiss animation has finished.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    /**
     * canDismiss is asked on each touch-down before any tracking starts, and onDismiss is called
     * once per batch, after every collapse animation has ended.
     */
    public interface OnDismissCallback {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    // Cached ViewConfiguration and system-wide constant values
    private final int slop;
    /**
     * The scaled system minimum multiplied by 16, in pixels per second; a release must be at least
     * this fast to count as a fling dismiss.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * One duration is shared by the slide-out, the snap-back and the height collapse.
     */
    private final long animationTime;

    // Fixed properties
    private final ListView listView;
    private final OnDismissCallback callback;
    private int viewWidth = 1; // 1 and not 0 to prevent dividing by zero

    // Transient properties
    private final List<PendingDismissItem> pendingDismisses = new ArrayList<>();
    /**
     * Holds each collapsing row's layout-param height from before the collapse, so it can be put
     * back once the batch has been reported.
     */
    private final Map<View, Integer> originalLayoutHeights = new HashMap<>();
    /**
     * Counts rows that have started sliding out but have not finished collapsing; it goes up on
     * release and down at each collapse end, and the batch is flushed at zero.
     */
    private int dismissAnimationRefCount = 0;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * The slop with the drag's sign; it is subtracted from the translation so the row starts
     * moving from under the finger instead of jumping by the slop.
     */
    private int swipingSlop;
    /**
     * Non-null only while a dismissable row is being tracked; move, up and cancel do nothing when
     * it is null.
     */
    private VelocityTracker velocityTracker;
    private int downPosition;
    private View downView;
    /**
     * Set while the list is touch-scrolling; it blocks new downs and moves.
     */
    private boolean paused;

    /**
     * Reads the touch and animation constants from the list's context; the listener still has to
     * be set on the list.
     */
    public SwipeDismissListViewTouchListener(ListView listView, OnDismissCallback callback) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        slop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.callback = callback;
    }

    private void setEnabled(boolean enabled) {
        paused = !enabled;
    }

    /**
     * A scroll listener that turns swiping off while the list scrolls.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a touch scroll pauses swiping; idle and fling states enable it again.
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The width is re-read while it is below 2, because before layout getWidth returns 0, and
        // every ratio below divides by it.
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (paused) {
                    // Returning false leaves the event to the list.
                    return false;
                }

                // Find the child view that was touched (perform a hit test)
                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoords = new int[2];
                listView.getLocationOnScreen(listViewCoords);
                // getHitRect gives each child's bounds in list coordinates, so the raw screen
                // point is shifted by the list's screen position first.
                int x = (int) motionEvent.getRawX() - listViewCoords[0];
                int y = (int) motionEvent.getRawY() - listViewCoords[1];
                View child;
                for (int i = 0; i < childCount; i++) {
                    child = listView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        downView = child;
                        break;
                    }
                }

                if (downView != null) {
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    downPosition = listView.getPositionForView(downView);
                    // For a row that may not be dismissed, downView is cleared and no tracker is
                    // made, so the rest of the gesture is ignored here.
                    if (downPosition != ListView.INVALID_POSITION && callback.canDismiss(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    } else {
                        downView = null;
                    }
                }
                // Down is never consumed, even when a row is tracked, so the list still gets it
                // for presses and scrolling.
                return false;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }

                // The row is only animated back if it was actually moved.
                if (downView != null && swiping) {
                    // cancel
                    downView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationTime)
                            .setListener(null);
                }
                // The tracker is recycled and every per-gesture field is reset, so the next down
                // starts clean.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }

                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Velocities are in pixels per second, matching the fling bounds.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // A drag dismisses when it exceeds half the width, using integer division; for a
                // width of 1080 that means |deltaX| > 540.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && swiping) {
                    // dismiss only if flinging in the same direction as dragging
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // Fling example: deltaX -100 and velocityX -3000 have the same sign, so the
                    // row is dismissed to the left; deltaX +100 with that velocity snaps back.
                    dismissRight = velocityTracker.getXVelocity() > 0;
                }
                // downPosition may already have been reset when a batch finished, and then the row
                // snaps back instead.
                if (dismiss && downPosition != ListView.INVALID_POSITION) {
                    // dismiss
                    final View dismissView = downView;
                    // The row and position are copied because the fields are cleared below, before
                    // the slide animation ends.
                    final int dismissPosition = downPosition;
                    // The count rises before the slide starts, so a batch that is finishing cannot
                    // flush while this row is still on its way out.
                    ++dismissAnimationRefCount;
                    downView.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss(dismissView, dismissPosition);
                                }
                            });
                } else if (downView != null) {
                    // cancel
                    downView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationTime)
                            .setListener(null);
                }
                // Same reset as on cancel.
                velocityTracker.recycle();
                velocityTracker = null;
                downX = 0;
                downY = 0;
                downView = null;
                downPosition = ListView.INVALID_POSITION;
                swiping = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Pausing also stops moves, so a swipe cannot begin once the list has started
                // scrolling.
                if (velocityTracker == null || paused) {
                    break;
                }

                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // Example with slop 16: deltaX 20 and deltaY 9 starts a swipe because 9 < 10;
                // deltaY 11 does not.
                if (Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    swipingSlop = (deltaX > 0 ? slop : -slop);
                    // Keeps the list from intercepting, so the later moves keep arriving here.
                    listView.requestDisallowInterceptTouchEvent(true);

                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // The pointer index is shifted into the action's index bits so the cancel
                    // refers to the same pointer.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                if (swiping) {
                    // Example: deltaX 60 with slop 16 gives a translation of 44.
                    downView.setTranslationX(deltaX - swipingSlop);
                    // Alpha falls linearly and hits 0 at half the width; with width 1000, deltaX
                    // 250 gives 0.5 and 500 or more gives 0.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // Consuming the move stops the list from scrolling while the row is dragged.
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Runs when a row's slide-out ends. It adds the row to the pending batch and shrinks its
     * height over animationTime.
     */
    private void performDismiss(final View dismissView, final int dismissPosition) {
        // Animate the dismissed list item to zero-height and fire the dismiss callback when all
        // dismissed list item animations have completed. This triggers layout on each animation
        // frame; in the future we may want to do something smarter and more performant.

        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        // The collapse starts from the measured height, while the map keeps lp.height, which may
        // be a layout constant rather than pixels, for the restore.
        final int originalHeight = dismissView.getHeight();

        // The collapse ends at 1 pixel, not 0.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the last collapse to end, with the count back at zero, reports and restores
                // the batch.
                --dismissAnimationRefCount;
                if (dismissAnimationRefCount == 0) {
                    // No active animations, process all pending dismisses.
                    // Sort by descending position
                    Collections.sort(pendingDismisses);

                    // Positions are copied in the order of the sorted list.
                    int[] dismissPositions = new int[pendingDismisses.size()];
                    for (int i = pendingDismisses.size() - 1; i >= 0; i--) {
                        dismissPositions[i] = pendingDismisses.get(i).position;
                    }
                    // The callback runs before the views are reset, so the adapter can drop the
                    // rows before the reused views get their full height back.
                    callback.onDismiss(listView, dismissPositions);

                    // Reset downPosition to avoid MotionEvent.ACTION_UP trying to start a dismiss
                    // animation with a stale position
                    downPosition = ListView.INVALID_POSITION;

                    ViewGroup.LayoutParams lp;
                    for (PendingDismissItem pendingDismiss : pendingDismisses) {
                        // Reset view presentation
                        pendingDismiss.view.setAlpha(1f);
                        pendingDismiss.view.setTranslationX(0);
                        lp = pendingDismiss.view.getLayoutParams();
                        // Each row gets back the layout height stored for it in performDismiss.
                        lp.height = originalLayoutHeights.get(pendingDismiss.view);
                        pendingDismiss.view.setLayoutParams(lp);
                    }

                    // Send a cancel event
                    long time = android.os.SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    // Sent through the list so any pressed or tracked touch state is cleared after
                    // the batch.
                    listView.dispatchTouchEvent(cancelEvent);
                    cancelEvent.recycle();

                    // Both collections are emptied only after the restore loop has used them.
                    pendingDismisses.clear();
                    originalLayoutHeights.clear();
                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame sets a new height, which requests a layout pass.
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                dismissView.setLayoutParams(lp);
            }
        });

        // Both records are made before start, so the entries exist when any end callback reads
        // them.
        originalLayoutHeights.put(dismissView, lp.height);
        pendingDismisses.add(new PendingDismissItem(this, dismissPosition, dismissView));
        // The collapse starts here; its end listener does the counting above.
        animator.start();
    }
}

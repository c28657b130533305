// Stand-in for QuickReturnHeaderHelper (com.manuelpeinado.quickreturnheader is not served on Maven
// Central). createView() builds a frame holding the content layout (which must hold a ListView with
// id android.R.id.list) and, over it, the header layout; the list gets an empty first header row
// as tall as the header so that its rows start below it. When the list is scrolled down past
// setFirstVisiblePositionToHideHeader's position the header slides away; scrolling up brings it
// back (slid in by an animation). Scrolling is followed through the list's pre-draw, so the list's
// own OnScrollListener stays free; the helper's listener only passes events to the external one.
package com.manuelpeinado.quickreturnheader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * createView must run first: until then getHeaderView gives null and no list, header or listener
 * is set up. The hide position and the listeners are read from fields each time a frame is drawn
 * or an animation steps, so setting them after createView takes effect from the next frame.
 */
public class QuickReturnHeaderHelper {

    public interface OnSnappedChangeListener {
        void onSnappedChange(boolean hidden);
    }

    public interface OnAnimationPlayingListener {
        void onAnimationStart();

        void onAnimationDrawing();

        void onAnimationEnd(boolean wasHidden);
    }

    private static final long ANIMATION_MILLIS = 250;

    private final Context context;
    private final int contentResId;
    private final int headerResId;

    private View headerView;
    private View dummyHeader;
    private ListView listView;
    private int headerHeight;
    private int firstVisiblePositionToHideHeader;
    private boolean hidden;
    private ValueAnimator animator;
    private SparseIntArray lastTops = new SparseIntArray();

    private OnSnappedChangeListener onSnappedChangeListener;
    private OnAnimationPlayingListener onAnimationPlayingListener;
    private AbsListView.OnScrollListener externalOnScrollListener;

    public QuickReturnHeaderHelper(Context context, int contentResId, int headerResId) {
        this.context = context;
        this.contentResId = contentResId;
        this.headerResId = headerResId;
    }

    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout root = new FrameLayout(context);
        View content = inflater.inflate(contentResId, root, false);
        root.addView(content);
        headerView = inflater.inflate(headerResId, root, false);
        FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(headerView, headerParams);

        listView = (ListView) content.findViewById(android.R.id.list);
        dummyHeader = new View(context);
        dummyHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(dummyHeader, null, false);

        headerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                if (height != headerHeight) {
                    headerHeight = height;
                    dummyHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (externalOnScrollListener != null) {
                    externalOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (externalOnScrollListener != null) {
                    externalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                onListDrawn();
                return true;
            }
        });
        return root;
    }

    /** Follows the list's movement since the last frame and hides or brings back the header. */
    private void onListDrawn() {
        int first = listView.getFirstVisiblePosition();
        int count = listView.getChildCount();
        int delta = 0;
        boolean found = false;
        SparseIntArray tops = new SparseIntArray(count);
        for (int i = 0; i < count; i++) {
            int top = listView.getChildAt(i).getTop();
            tops.put(first + i, top);
            int index = lastTops.indexOfKey(first + i);
            if (!found && index >= 0) {
                delta = top - lastTops.valueAt(index);
                found = true;
            }
        }
        lastTops = tops;
        if (count == 0 || headerHeight == 0) {
            return;
        }
        if (first < Math.max(firstVisiblePositionToHideHeader, 1)) {
            // The top of the list (or a row that must keep the header) is in view.
            if (hidden) {
                setHidden(false);
            }
        } else if (delta < 0 && !hidden) {
            setHidden(true);
        } else if (delta > 0 && hidden) {
            setHidden(false);
        }
    }

    private void setHidden(final boolean hide) {
        if (animator != null) {
            animator.cancel();
        }
        final boolean wasHidden = hidden;
        hidden = hide;
        float target = hide ? -headerHeight : 0;
        if (onSnappedChangeListener != null) {
            onSnappedChangeListener.onSnappedChange(hide);
        }
        animator = ValueAnimator.ofFloat(headerView.getTranslationY(), target);
        animator.setDuration(ANIMATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                headerView.setTranslationY((Float) animation.getAnimatedValue());
                if (onAnimationPlayingListener != null) {
                    onAnimationPlayingListener.onAnimationDrawing();
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationPlayingListener != null) {
                    onAnimationPlayingListener.onAnimationEnd(wasHidden);
                }
            }
        });
        if (onAnimationPlayingListener != null) {
            onAnimationPlayingListener.onAnimationStart();
        }
        animator.start();
    }

    public View getHeaderView() {
        return headerView;
    }

    /** Whether the header is slid away. */
    public boolean isCollapsed() {
        return hidden;
    }

    public void setFirstVisiblePositionToHideHeader(int position) {
        firstVisiblePositionToHideHeader = position;
    }

    public void setOnSnappedChangeListener(OnSnappedChangeListener listener) {
        onSnappedChangeListener = listener;
    }

    public void setOnAnimationPlaying(OnAnimationPlayingListener listener) {
        onAnimationPlayingListener = listener;
    }

    public void setExternalOnScrollListener(AbsListView.OnScrollListener listener) {
        externalOnScrollListener = listener;
    }
}

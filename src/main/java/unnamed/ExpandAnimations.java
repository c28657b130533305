package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class ExpandAnimations {
    /** Animate container to height of zero and set visibility to GONE at the end */
    public static void collapse(final View container) {
        // Starts from the current laid-out height. GONE is set only at the end so the shrinking
        // stays visible.
        ValueAnimator va = createHeightAnimator(container, container.getHeight(), 0);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                container.setVisibility(View.GONE);
            }
        });
        va.start();
    }

    /** Expand container up to the height it would normally obtain during layout and scroll the list to keep it visible */
    public static void expand(View container, AbsListView listview) {
        // Made visible first so the growing height shows while it animates.
        container.setVisibility(View.VISIBLE);
        View ancestorView = (View)container.getParent();

        // Measures at most the parent's width minus its horizontal padding, with unbounded height,
        // to get the wanted height. A parent 400 wide with 16 padding on each side allows 368.
        int p = ancestorView.getPaddingLeft() + ancestorView.getPaddingRight();
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ancestorView.getMeasuredWidth() - p, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        container.measure(widthMeasureSpec, heightMeasureSpec);
        int height = container.getMeasuredHeight();

        ValueAnimator va = createHeightAnimator(container, 0, height);

        va.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    // List height, padding and the list's direct child are captured once, when the
                    // listener is created before the animation starts.
                    final int listViewHeight = listview.getHeight();
                    final int paddingBottom = listview.getPaddingBottom();
                    final View view = findChildInList(container, listview);

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int bottom = view.getBottom();
                        if (bottom <= listViewHeight)
                            return; // It's already visible, no scrolling necessary

                        // Scroll the overflow into view, but never further than the item's top
                        int top = view.getTop();
                        // Example: bottom 900, list height 800 and padding 20 scroll 120, but a
                        // top of 50 caps it at 50. Nothing scrolls once the top reaches 0.
                        if (top > 0) listview.smoothScrollBy(Math.min(bottom - listViewHeight + paddingBottom, top),
                                0);
                    }
                }
        );

        va.start();
    }

    /**
     * Walks up to the ancestor that is a direct child of the list. The view must lie inside the
     * list.
     */
    static View findChildInList(View child, AbsListView listview) {
        View parent = (View) child.getParent();
        while (parent != listview) {
            child = parent;
            parent = (View) parent.getParent();
        }
        return child;
    }

    /** Create a ValueAnimator that sets the view's layout height on every update */
    public static ValueAnimator createHeightAnimator(final View imageView, int start, int end) {
        // Each update writes the value into the layout height and reapplies the params. The
        // animator is returned unstarted.
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer)valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = value;
                imageView.setLayoutParams(layoutParams);
            }
        });
        return va;
    }
}

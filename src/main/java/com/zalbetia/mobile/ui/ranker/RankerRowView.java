/*
 * Renders one ranked row: an optional rank number, title, subtitle, value text and a navigation
 * icon, plus a bar drawn by splitting layout weight between a left and a right pane. setValues
 * fills the texts and sets the split, either directly or with a decelerating animation from zero.
 * The Checkable methods switch the selection state and the text appearance. Every row shares the
 * static animation duration and maxAnimatedPosition, so one row's finished animation decides which
 * later rows animate.
 */
package com.zalbetia.mobile.ui.ranker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.support.ui.AutoResizeTextView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

public class RankerRowView extends LinearLayout implements Checkable {

    private TextView titleView;
    private TextView subtitleView;
    private TextView rankView;
    private TextView valueView;
    /**
     * Boxed so that null can mean never set, which makes the first setChecked call always apply
     * its styling.
     */
    private Boolean checked;
    /**
     * Style resource ids from the view's attributes, or -1 when the attribute is absent.
     */
    private int checkedAppearance;
    private int uncheckedAppearance;
    private ImageView iconView;
    View leftPane;
    View rightPane;
    /**
     * Kept so that a row given new values can cancel the animator left from its previous values.
     */
    private ValueAnimator runningAnimation;
    private static int animationDuration=-1;
    public String mId;
    /**
     * Highest rank whose animation has ended, shared by every row; 0 means none has ended yet.
     */
    static int maxAnimatedPosition = 0;

    public RankerRowView(Context context) {
        super(context);
        initViews(null, 0);
    }

    public RankerRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs, 0);
    }

    @TargetApi(11)
    public RankerRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
	private void initViews(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.view_ranker_row, this);
        titleView = (TextView) findViewById(R.id.title);
        // Size caching is turned on only when the layout actually supplies the auto-resizing
        // subclass.
        if (titleView instanceof AutoResizeTextView) {
        	((AutoResizeTextView)titleView).enableSizeCache(true);
        }
        subtitleView = (TextView) findViewById(R.id.subtitle);
        rankView = (TextView) findViewById(R.id.rank);
        valueView = (TextView) findViewById(R.id.value);
        iconView = (ImageView) findViewById(R.id.navigation);
        leftPane = (View) findViewById(R.id.leftPane);
        rightPane = (View) findViewById(R.id.rightPane);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.RankerRowView, defStyle, 0);
        // Index 0 feeds the checked appearance and index 1 the unchecked one; -1 marks a missing
        // attribute.
        checkedAppearance = ta.getResourceId(0, -1);
        uncheckedAppearance = ta.getResourceId(1, -1);
        if (uncheckedAppearance >= 0) {
            titleView.setTextAppearance(getContext(), uncheckedAppearance);
            rankView.setTextAppearance(getContext(), uncheckedAppearance);
        }
        ta.recycle();
        // Static, so only the first row constructed sets the 700 ms default.
        if (animationDuration < 0) {
        	animationDuration = 700;
        }
    }

    public void setValues(final int rank, CharSequence title, CharSequence subtitle, CharSequence value, float valueDisplay, boolean animate, boolean selected, String Id, boolean showIcon) {
        // A negative rank hides the rank label; otherwise rank 3 shows as "3.".
        if (rank < 0) {
        	rankView.setVisibility(GONE);
        } else {
            rankView.setVisibility(VISIBLE);
            rankView.setText(rank + ".");
        }
        mId = Id;
        titleView.setText(title);
        subtitleView.setText(subtitle);
        valueView.setText(value);
        iconView.setVisibility((showIcon ? VISIBLE : GONE));
        leftPane.setEnabled(!selected);
        // Copies of the current params, so the weights can be changed and applied again.
        final LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(leftPane.getLayoutParams());
        final LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(rightPane.getLayoutParams());
        // Without cancelling, the old animator's update listener would keep writing its own
        // weights over the new ones.
        if (runningAnimation != null) {
            runningAnimation.cancel();
            runningAnimation = null;
        }
        // Animates while no animation has ended yet, or for ranks below the highest finished one.
        // For example, once rank 5 has ended, rank 3 animates and rank 7 jumps straight to its
        // final weights.
        if (animate && ((maxAnimatedPosition <= 0) || (rank < maxAnimatedPosition))) {
            ValueAnimator rankingAnimation = ValueAnimator.ofFloat(0, valueDisplay).setDuration(animationDuration);
            runningAnimation = rankingAnimation;
            // The start delay grows by 15 ms per rank, staggering the rows: rank 4 waits 60 ms.
            rankingAnimation.setStartDelay(rank * 0x0f);
            rankingAnimation.setInterpolator(new DecelerateInterpolator());
            rankingAnimation.addListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator animator) {
				}
				
				@Override
				public void onAnimationRepeat(Animator animator) {
				}
				
				@Override
				public void onAnimationEnd(Animator animator) {
					maxAnimatedPosition = Math.max(maxAnimatedPosition, rank);
				}
				
				@Override
				public void onAnimationCancel(Animator animator) {
				}
			});
            rankingAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            	public void onAnimationUpdate(ValueAnimator updateValue) {
                    paramsLeft.weight = (Float) updateValue.getAnimatedValue();
                    // The weights always sum to 1, so a valueDisplay of 0.3 ends at 0.3 on the
                    // left and 0.7 on the right.
                    paramsRight.weight = 1.0f - paramsLeft.weight;
                    leftPane.setLayoutParams(paramsLeft);
                    rightPane.setLayoutParams(paramsRight);
        		    leftPane.requestLayout();
        		    rightPane.requestLayout();
	            }
    		});

            rankingAnimation.start();
        } else {
        	paramsLeft.weight = valueDisplay;
	        leftPane.setLayoutParams(paramsLeft);
			paramsRight.weight = 1.0f - valueDisplay;
	        rightPane.setLayoutParams(paramsRight);
        }
        
    }

    public void setChecked(boolean newState) {
        // Restyles only on a real state change or on the first call.
        if (checked == null ||
                newState != checked) {
        	leftPane.setSelected(newState);
        	iconView.setSelected(newState);
            // Switching the appearance needs a checked style; without one, only the selected flags
            // change.
            if (checkedAppearance >= 0) {
            	if (newState)
            		titleView.setTextAppearance(getContext(), checkedAppearance);
                else
            		titleView.setTextAppearance(getContext(), uncheckedAppearance);

            	if (newState)
            		rankView.setTextAppearance(getContext(), checkedAppearance);
                else
            		rankView.setTextAppearance(getContext(), uncheckedAppearance);
            }
            checked = newState;
        }
    }

    public boolean isChecked() {
        return checked == null ? false : checked;
    }

    public void toggle() {
        setChecked(!isChecked());
    }
}

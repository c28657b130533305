/*
 * Custom banner layout with an optional dismiss icon, a title, an HTML subtitle and an inflated
 * content layout. Each constructor reads the styled attributes, inflates view_banner into itself
 * and binds the child views. Every setter stores its value and calls refreshLayout, which binds
 * all children again so their visibility and text follow the current fields. dismiss animates the
 * banner's height down to zero over 400 ms while computing a matching growing height for a
 * reference view.
 */
package com.zalbetia.mobile.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.zalbetia.mobile.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class BannerView extends LinearLayout {

    private ImageView dismissButton;
    private FrameLayout contentContainer;
    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout bannerContainer;

    private boolean dismissible;
    private String title;
    private String subTitle;
    private int icon;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 is read as dismissible, 1 as title, 2 as subtitle and 3 as the icon resource id,
        // with defaults false, null, null and 0.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerView, 0, 0);
        try {
            dismissible = a.getBoolean(0, false);

            title = a.getString(1);
            subTitle = a.getString(2);
            icon = a.getResourceId(3, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            a.recycle();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the view_banner children part of the banner, where bindViews
        // then looks them up.
        inflater.inflate(R.layout.view_banner, this, true);
        bindViews();
    }

    private void bindViews() {
        bannerContainer = (LinearLayout) findViewById(R.id.viewbanner_container);
        dismissButton = (ImageView) findViewById(R.id.viewbanner_icon);
        dismissButton.setVisibility(dismissible ? VISIBLE : GONE);
        titleView = (TextView) findViewById(R.id.row_title);
        // A null or empty title hides the view, but its text is still set.
        titleView.setVisibility(Strings.isNullOrEmpty(title) ? GONE : VISIBLE);
        titleView.setText(title);
        subTitleView = (TextView) findViewById(R.id.viewbanner_description);
        subTitleView.setVisibility(Strings.isNullOrEmpty(subTitle) ? GONE : VISIBLE);
        // The subtitle is rendered as HTML, so markup in it formats the text.
        subTitleView.setText(Html.fromHtml(subTitle));
        contentContainer = (FrameLayout) findViewById(R.id.baseviewbanner);
        // Clearing the container first stops each refresh from stacking another copy of the
        // content layout.
        contentContainer.removeAllViews();

        contentContainer.removeAllViews();

        /* Now load our layout */
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The icon value is inflated as a layout, not shown as an image, and is inserted at
        // position 0 of the content container.
        View v = li.inflate(icon, null, true);
        contentContainer.addView(v, 0);
    }

    public void setOnDismissClickListener(View.OnClickListener onClickListener) {
        // The listener survives refreshLayout because bindViews finds the same ImageView again
        // rather than inflating a new one.
        dismissButton.setOnClickListener(onClickListener);
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public void setIsDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        refreshLayout();
    }

    /**
     * Binds every child view again from the fields, so any setter also re-inflates the content
     * layout.
     */
    private void refreshLayout() {
        this.invalidate();
        bindViews();
        this.requestLayout();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitlte(String subTitle) {
        this.subTitle = subTitle;
        refreshLayout();
    }

    public String getTitle() {
        return title;
    }

    public void setTitlte(String title) {
        this.title = title;
        refreshLayout();
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
        refreshLayout();
    }

    public void dismiss(final View refLayout) {

        final BannerView banner = this;
        // Captured before the animation starts, so every frame is sized against the original
        // height.
        final int startHeight = this.getHeight();
        ValueAnimator animation = ValueAnimator.ofInt(startHeight, 0).setDuration(400);

        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        final ViewGroup.LayoutParams viewLayoutParams = refLayout.getLayoutParams();
        final int viewHeight = refLayout.getHeight();
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });

        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                layoutParams.height = value;
                banner.setLayoutParams(layoutParams);
                // The reference view grows by the height the banner has lost: with a banner of 120
                // and a reference of 300, a frame value of 40 gives 300 + 120 - 40 = 380.
                viewLayoutParams.height = viewHeight + startHeight - value;
            }
        });

        animation.start();
    }

}

/*
 * Shows an error message and a retry button, inflated from an internal layout into this
 * LinearLayout and configured from XML attributes. init reads the attributes, inflates the layout,
 * styles both child views and then pushes the stored message and button text into them. setMessage
 * replaces the text later, and setOnRetryClickListener attaches the retry action to the button.
 */
package com.zalbetia.mobile.support.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.zalbetia.mobile.R;

public class RetryErrorView extends LinearLayout {

    private TextView messageView;
    private Button retryButton;
    private String message;
    private String retryText;

    public RetryErrorView(Context context) {
        super(context);
        init(null, 0);
    }

    public RetryErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RetryErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflation has to finish before updateMessage and updateButton run, because both use the
     * child views found here.
     */
    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.RetryErrorView, defStyle, 0);
        message = attributes.getString(R.styleable.RetryErrorView_reve_message);
        retryText = attributes.getString(R.styleable.RetryErrorView_reve_retry_text);
        // A missing or empty retry text falls back to a string resource. A missing message stays
        // null and shows as empty text.
        if (TextUtils.isEmpty(retryText)) {
            retryText = getContext().getString(R.string.hey_tube_try_again);
        }
        inflate(getContext(), R.layout.internal_retry_view, this);
        messageView = (TextView) findViewById(R.id.reve_message);
        // Both views take the same text appearance attribute, which defaults to the platform
        // TextAppearance style.
        messageView.setTextAppearance(getContext(), attributes.getResourceId(R.styleable.RetryErrorView_reve_text_appearance, android.R.style.TextAppearance));
        retryButton = (Button) findViewById(R.id.reve_retry);
        retryButton.setTextAppearance(getContext(), attributes.getResourceId(R.styleable.RetryErrorView_reve_text_appearance, android.R.style.TextAppearance));
        // Recycled only after the last read from the attribute array.
        attributes.recycle();

        updateMessage();
        updateButton();
        invalidate();
    }

    public void setMessage(String message) {
        this.message = message;
        updateMessage();
    }

    private void updateMessage() {
        messageView.setText(message);
        messageView.invalidate();
    }

    private void updateButton() {
        retryButton.setText(retryText);
        // Replaces the button's layout params with wrap-content on each call, overriding any size
        // from the inflated layout, and forces the button visible.
        LinearLayout.LayoutParams buttonParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        retryButton.setLayoutParams(buttonParams);
        retryButton.setVisibility(View.VISIBLE);
        retryButton.invalidate();
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        // The listener is attached to the retry button, not to this layout, through the
        // instrumentation callback helper.
        InstrumentationCallbacks.setOnClickListenerCalled(retryButton, listener);
    }
}

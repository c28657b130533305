/*
 * EditText that shows an icon at its right edge: a clear icon while focused with text, an edit
 * icon while unfocused and empty, and none otherwise. The view registers itself as its own touch
 * and focus listener and forwards to the caller's listeners. A text watcher and the focus handler
 * both choose a mode for setClearOnEditIconVisible, which swaps the right compound drawable and
 * adjusts padding. Tapping the icon area while text is present clears the text.
 */
package com.zalbetia.mobile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.widget.TextViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalbetia.mobile.R;

import unnamed.VerticalOffsetDrawable;

/**
 * An extension of EditText that shows a clear icon when it has text, and an edit icon when it does not
 * The icons are programmatically drawable resources
 *
 */
public class ClearableEditText extends EditText
        implements View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Current icon mode: 0 for none, 1 for the edit icon, 2 for the clear icon.
     */
    private int iconMode = 0;
    /**
     * -1 until the right padding is captured while no icon is shown; it is restored whenever the
     * icon is hidden.
     */
    private int originalPaddingRight = -1;

    // icons
    private Drawable clearIconDrawable;
    private Drawable editIconDrawable;

    // listeners
    private View.OnTouchListener touchListener;
    private View.OnFocusChangeListener focusChangeListener;

    private Handler handler;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        // Stores the listener instead of registering it, because init registers the view itself
        // through super; onTouch forwards to it when a touch is not on the clear area.
        this.touchListener = onTouchListener;
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        // Stored the same way; onFocusChange forwards to it.
        this.focusChangeListener = onFocusChangeListener;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // A touch is on the icon when there is text, a right drawable is set and x lies in the
        // icon-wide strip inside the right padding: with width 400, padding 8 and a 48-px icon, x
        // must exceed 344.
        boolean isClearClickEvent = !TextUtils.isEmpty(getText())
                && getCompoundDrawables()[2] != null
                && event.getX() > (getWidth() - getPaddingRight() - clearIconDrawable
                        .getIntrinsicWidth());

        boolean handled = false;
        if (isClearClickEvent) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Text is cleared only on ACTION_UP, while the other events of such a touch are
                // still consumed without being forwarded.
                setText("");
            }
            handled = true;
        }
        else {
            handled = touchListener != null ? touchListener.onTouch(view,
                    event) : false;
        }
        return handled;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // isTextEmpty is true when the field has text; it is read now, so the delayed update uses
        // the text as it was at the focus change.
        final boolean isTextEmpty = !TextUtils.isEmpty(getText());

        // The icon change runs 100 ms later on the main looper, while the caller's listener below
        // is notified right away.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (hasFocus) {
                    setClearOnEditIconVisible(isTextEmpty ? 2 : 0);
                }
                else {
                    setClearOnEditIconVisible(isTextEmpty ? 0 : 1);
                }
            }
        }, 100);

        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    private void init() {
        // Bound to the main looper so the delayed icon updates run on the UI thread.
        handler = new Handler(getContext().getMainLooper());

        if (clearIconDrawable == null) {
            clearIconDrawable = getResources().getDrawable(R.drawable.ic_action_hardware_ram);
        }
        // Bounds must be explicitly set for the compound drawable to display
        clearIconDrawable.setBounds(0, 0, clearIconDrawable.getIntrinsicWidth(),
                clearIconDrawable.getIntrinsicHeight());

        if (editIconDrawable == null) {
            editIconDrawable = getResources().getDrawable(R.drawable.ic_action_edit);
        }
        // Bounds must be explicitly set for the compound drawable to display
        editIconDrawable.setBounds(0, 0, editIconDrawable.getIntrinsicWidth(),
                editIconDrawable.getIntrinsicHeight());

        // Starting in mode 0 with no icon shown records the initial right padding in
        // originalPaddingRight.
        setClearOnEditIconVisible(0);

        // Goes through super so these registrations are not captured by the overrides above.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same mapping as onFocusChange: clear icon while focused with text, edit icon
                // only when unfocused and empty.
                boolean isTextEmpty = !TextUtils.isEmpty(s.toString());

                if (isFocused()) {
                    setClearOnEditIconVisible(isTextEmpty ? 2 : 0);
                }
                else {
                    setClearOnEditIconVisible(isTextEmpty ? 0 : 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    protected void setClearOnEditIconVisible(int iconMode) {
        boolean showIcon = iconMode != 0;
        boolean wasShowingIcon = this.iconMode != 0;

        this.iconMode = iconMode;

        Drawable resImg = null;
        if (2 == iconMode) {
            resImg = clearIconDrawable;
        }
        else if (1 == iconMode) {
            resImg = editIconDrawable;
        }

        // Captured only while no icon is shown, since showing one overwrites the right padding
        // with 8.
        if (-1 == originalPaddingRight && !wasShowingIcon) {
            originalPaddingRight = this.getPaddingRight();
        }
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (showIcon) {
            // Show the clear or edit icon
            boolean isMultiline = TextViewCompat.getMaxLines(this) > 1;
            // The icon is wrapped together with whether the view allows more than one line.
            Drawable wrapper = new VerticalOffsetDrawable(resImg, isMultiline);
            // Bounds must be explicitly set for the compound drawable to display
            wrapper.setBounds(0, 0, resImg.getIntrinsicWidth(), resImg.getIntrinsicHeight());
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], wrapper,
                    compoundDrawables[3]);

            // Also need to add some padding between the edit text and the icon
            setCompoundDrawablePadding(12);
            // Also need to set a small right padding
            setPadding(getPaddingLeft(), getPaddingTop(), 8, getPaddingBottom());
        }
        else {
            // Hide the icon
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null,
                    compoundDrawables[3]);
            // Also restore the offset and padding
            setCompoundDrawablePadding(0);
            // Restores the padding recorded before any icon was shown.
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight, getPaddingBottom());
        }
    }


}

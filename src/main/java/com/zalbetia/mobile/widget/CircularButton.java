/*
 * ImageButton that builds its own oval, state-dependent background from three colors read from
 * styled attributes. Each constructor stores the context and then calls applyAttributes, which
 * reads the colors, makes one oval drawable per color and sets them together as a
 * StateListDrawable background.
 */
package com.zalbetia.mobile.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.zalbetia.mobile.R;

/**
 * ImageButton with an oval background whose color follows the pressed, disabled
 * and default states.
 */
public class CircularButton extends ImageButton {
    
    /**
     * Kept so applyAttributes can reach the theme; every constructor sets it before calling
     * applyAttributes.
     */
    private Context context;
    
    private int bgColor;
    private int bgColorPressed;
    private int bgColorDisabled;

    
    public CircularButton(Context context) {
        super(context);
        this.context = context;
        applyAttributes(null);
    }

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(attrs);
    }
    
    public CircularButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyAttributes(attrs);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircularButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        applyAttributes(attrs);
    }

    
    
    /**
     * Each call builds a separate ShapeDrawable, so the three states never share one Paint.
     */
    private Drawable makeOvalDrawable(int color ) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        setWillNotDraw(false);
        drawable.getPaint().setColor(color);
        return drawable;
    }
    
    private void applyAttributes(AttributeSet attrs) {
        // attrs can be null
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularButton, 0, 0);
        try {
            // Indexes 0, 2 and 1 of the CircularButton styleable give the default, disabled and
            // pressed colors, falling back to blue, gray and gray when an attribute is absent or
            // attrs is null.
            setBgColor(ta.getColor(0, Color.BLUE));
            setBgColorDisabled(ta.getColor(2, Color.GRAY));
            setBgColorPressed(ta.getColor(1, Color.GRAY));

            // A StateListDrawable uses the first entry whose states match, so the pressed entry
            // takes precedence over the disabled one.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
                makeOvalDrawable(bgColorPressed));
            // A negative attribute id matches when that state is absent, so this entry applies
            // while the button is not enabled.
            stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
                makeOvalDrawable(bgColorDisabled));
            // this must be last since it will match all times (empty state list)
            stateListDrawable.addState(new int[] { },
                makeOvalDrawable(bgColor));
            setBackground(stateListDrawable);
        } catch (Throwable ignored) {
        } finally {
            // Recycling in finally returns the TypedArray even when building the background
            // throws.
            ta.recycle();
        }
    }
    
    /**
     * Only stores the color; the background is built once in applyAttributes, so calling this
     * afterwards does not change what is drawn.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
    
    public void setBgColorPressed(int bgColorPressed) {
        this.bgColorPressed = bgColorPressed;
    }
    
    public void setBgColorDisabled(int bgColorDisabled) {
        this.bgColorDisabled = bgColorDisabled;
    }
}

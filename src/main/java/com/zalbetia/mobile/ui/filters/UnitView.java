/*
 * A compound view that shows a unit name above an optional path line, reading defaults from XML
 * style attributes and letting code replace either part later. initAttributes runs once from every
 * constructor: it copies the styled values into fields, inflates the two-child layout into this
 * vertical LinearLayout, and binds both lines. Each later setter stores a new value and calls the
 * matching bind method, which runs the shared applyTextStyle. The path is joined with a separator,
 * and when the path is null or empty the path line is hidden.
 */
package com.zalbetia.mobile.ui.filters;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbetia.common.Utils;
import com.zalbetia.mobile.R;
import com.zalbetia.mobile.model.units.UnitTreeNode;

public class UnitView extends LinearLayout {
    private CharSequence unitName;
    private int unitNameTextSize;
    private ColorStateList unitNameColor;

    /**
     * Used between path parts when the separator attribute is absent, so {"A","B"} is shown as "A
     * · B".
     */
    private CharSequence separator = " \u00b7 ";
    private CharSequence[] path;
    private int pathTextSize;
    private ColorStateList pathColor;

    private TextView unitNameView;
    private TextView pathView;

    public UnitView(final Context context) {
        super(context);

        initAttributes(context, null, 0);
    }

    public UnitView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Passes R.attr.unitViewStyle as the default style attribute, so a theme can style every
        // inflated UnitView.
        initAttributes(context, attrs, R.attr.unitViewStyle);
    }

    @TargetApi(11)
    public UnitView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The child views stay null until initAttributes has inflated the layout, so a call made
        // before then only changes this container.
        if (unitNameView != null) {
            unitNameView.setEnabled(enabled);
        }

        if (pathView != null) {
            pathView.setEnabled(enabled);
        }
    }

    private void initAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
        // Indexes 0 to 6 below follow the order of the UnitView styleable: name, separator, path,
        // the two text sizes, and the two colours.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnitView, defStyle, 0);
        assert a != null;
        this.unitName = a.getText(0);
        // In the layout editor the built-in separator is kept and the attribute is not read.
        if (!isInEditMode()) {
            this.separator = Utils.coalesce(a.getText(1), this.separator);
        }
        this.path = a.getTextArray(2);
        // -1 marks an unset size, and applyTextStyle skips any negative size, so the layout's own
        // size stays in place.
        this.unitNameTextSize = a.getDimensionPixelSize(3, -1);
        this.pathTextSize = a.getDimensionPixelSize(4, -1);
        this.unitNameColor = a.getColorStateList(5);
        this.pathColor = a.getColorStateList(6);
        a.recycle();

        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.ui_filters_unit_view, this);

        // The layout must list the name TextView first and the path TextView second, because the
        // views are found by child index.
        this.unitNameView = (TextView)getChildAt(0);
        bindUnitName();

        this.pathView = (TextView)getChildAt(1);
        bindPath();
    }

    private void bindUnitName() {
        applyTextStyle(this.unitNameView, getUnitName(), this.unitNameTextSize, this.unitNameColor);
    }

    private void bindPath() {
        if (this.path == null || this.path.length == 0) {
            this.pathView.setVisibility(GONE);
        } else {
            applyTextStyle(this.pathView, joinPath(), this.pathTextSize, this.pathColor);
            this.pathView.setVisibility(VISIBLE);
        }
    }

    private void applyTextStyle(TextView textView, CharSequence text, float textSize, ColorStateList textColor) {
        textView.setText(text);
        // A null colour or a negative size leaves the TextView's current value unchanged.
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        if (textSize >= 0f) {
            // The size is already in pixels from getDimensionPixelSize, so the unit is given as
            // PX. Without it, setTextSize would read the value as sp and scale it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.invalidate();
    }

    private CharSequence joinPath() {
        return TextUtils.join(this.separator, this.path);
    }

    public CharSequence getUnitName() {
        return this.unitName;
    }

    public void setUnitName(CharSequence name) {
        this.unitName = name;
        bindUnitName();
    }

    public void setPath(CharSequence[] pathValues) {
        this.path = pathValues;
        bindPath();
    }

    public void setUnitTypeface(Typeface typeface, int textStyle) {
        if (this.unitNameView != null) {
            this.unitNameView.setTypeface(typeface, textStyle);
            this.unitNameView.invalidate();
        }
    }

    public void setPathTypeface(Typeface typeface, int textStyle) {
        if (this.pathView != null) {
            this.pathView.setTypeface(typeface, textStyle);
            this.pathView.invalidate();
        }
    }

    /**
     * Replaces both lines from the node. A null unit throws NullPointerException before anything
     * changes.
     */
    public void setUnitTreeNode(UnitTreeNode unit) {
        setUnitName(unit.getTitle());
        setPath(unit.getPath());
    }
}

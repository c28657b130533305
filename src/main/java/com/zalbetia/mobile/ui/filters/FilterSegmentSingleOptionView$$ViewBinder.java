/*
 * Binds a single-option segment's dismiss view, title and value to the target's fields, and clears
 * them on unbind. Each view is required, so binding fails if the layout lacks one.
 */
package com.zalbetia.mobile.ui.filters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FilterSegmentSingleOptionView$$ViewBinder<T extends FilterSegmentSingleOptionView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mDismissView = (View) finder.findRequiredView(source, 2131951886, "field 'mDismissView'");
        // castView turns a view of the wrong type into an error naming the field, not a bare
        // ClassCastException.
        target.mFilterTitle = (TextView) finder.castView((View) finder.findRequiredView(source, 2131951877,
                "field 'mFilterTitle'"), 2131951877, "field 'mFilterTitle'");
        target.mFilterValue = (TextView) finder.castView((View) finder.findRequiredView(source, 2131951880,
                "field 'mFilterValue'"), 2131951880, "field 'mFilterValue'");
    }

    /**
     * Dropping the references lets the old views be released while the target lives on.
     */
    @Override
    public void unbind(T target) {
        target.mDismissView = null;
        target.mFilterTitle = null;
        target.mFilterValue = null;
    }
}

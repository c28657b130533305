package com.zalbetia.mobile.fragment;

import android.view.View;
import android.widget.TextView;

/**
 * Label click handler. It shows the field's instructions in the fragment's tooltip, anchored on
 * the label that was tapped.
 */
class DataEntryFieldsFragment$3
        implements View.OnClickListener {
    final DataEntryFieldsFragment fragment;
    final TextView labelView;
    final String instructions;

    DataEntryFieldsFragment$3(DataEntryFieldsFragment datafieldsfragment, TextView textview, String s) {
        this.fragment = datafieldsfragment;
        this.labelView = textview;
        this.instructions = s;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showTooltip(this.labelView, this.instructions);
    }
}

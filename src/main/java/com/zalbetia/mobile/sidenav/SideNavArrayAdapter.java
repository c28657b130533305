/*
 * Renders side navigation items in a list, letting each item pick its row layout, view type and
 * enabled state. getView inflates or reuses a row and applies the shared selected styling to the
 * standard text1 view and the background. It then hands the row to the item's own setupView for
 * type-specific content.
 */
package com.zalbetia.mobile.sidenav;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalbetia.mobile.R;
import com.zalbetia.mobile.common.AndroidUtil;

public class SideNavArrayAdapter extends ArrayAdapter<SideNavItem> {

    private LayoutInflater inflater;

    public SideNavArrayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is the item's enum ordinal, so it always falls below getViewTypeCount(), as
        // ListView needs in order to recycle rows per type.
        return getItem(position).getRowType();
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position, so disabled rows such as
        // separators take no clicks.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return SideNavItem.NUM_TYPES;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= this.getCount()) {
            convertView = null;
        } else {
            final SideNavItem option = this.getItem(position);
            final int rowLayout = option.getRowLayout();

            // Reusing the row is sound because the list only passes back a convertView of the same
            // view type, and so of the same layout.
            if (convertView == null) {
                convertView = inflater.inflate(rowLayout, null);
            }

            convertView.setSelected(option.isSelected());

            final TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
            if (text1 != null) {
                text1.setText(option.getNavName());
                text1.setTypeface(option.isSelected() ? AndroidUtil.ROBOTO_REGULAR : AndroidUtil.ROBOTO_LIGHT);
            }

            convertView.setBackgroundColor(option.isSelected() ? getContext().getResources().getColor(R.color.navigation_pane_row_background_selected) : Color.WHITE);

            // Runs after the shared styling, so subclasses can add to it or override it.
            option.setupView(convertView);
        }

        return convertView;
    }
}

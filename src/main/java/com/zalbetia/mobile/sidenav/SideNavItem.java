/*
 * Base model of one side navigation row, holding its fixed row type and a mutable selected flag
 * that the adapter reads when styling. The defaults give an enabled, non-top-level row with the
 * simple list item layout, no icon, no click listener and an empty setupView.
 */
package com.zalbetia.mobile.sidenav;

import com.zalbetia.mobile.R;
import android.view.View;

public abstract class SideNavItem {

    /**
     * Equals the number of row types, so every ordinal returned by getRowType is a valid adapter
     * view type below it.
     */
    public static final int NUM_TYPES = SideNavItem$RowType.values().length;

    protected boolean mSelected;
    private final SideNavItem$RowType rowType;

    public SideNavItem(SideNavItem$RowType rowType) {
        this.rowType = rowType;
    }

    public String getModuleName() {
        return null;
    }
    public abstract String getNavName();
    public boolean isTopLevel() {
        return false;
    }

    public int getRowLayout() {
        return android.R.layout.simple_list_item_1;
    }
    public int getRowIconResourceID() {
        return -1;
    }
    public int getComingSoonIconID() {
        return -1;
    }

    public int getRowType() { return rowType.ordinal(); }

    public boolean isEnabled() { return true; }

    public void setupView(View view) { }

    public View.OnClickListener getOnClickListener() {
        return null;
    }

    /**
     * For keeping track if this item is selected:
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
    }
    public boolean isSelected() {
        return mSelected;
    }
}

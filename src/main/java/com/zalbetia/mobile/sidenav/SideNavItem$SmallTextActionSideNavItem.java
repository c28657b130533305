/*
 * Abstract base for enabled rows drawn with the small-text layout and without a module name;
 * subclasses supply the navigation name, and setupView adds nothing beyond the base.
 */
package com.zalbetia.mobile.sidenav;

import android.view.View;

import com.zalbetia.mobile.R;

/** Used for headers, messages and bottom texts */
public abstract class SideNavItem$SmallTextActionSideNavItem extends SideNavItem {
    public SideNavItem$SmallTextActionSideNavItem() {
        super(SideNavItem$RowType.TYPE_SMALL_TEXT_ACTION);
    }
    @Override public String getModuleName() { return null; }
    @Override public boolean isEnabled() { return true; }
    @Override public int getRowLayout() { return R.layout.side_nav_small_text_row; }
    @Override public void setupView(View view) {
        super.setupView(view);
    }
}

/*
 * Menu row drawn as a separator: it has no module or navigation name, is always disabled so it
 * can't be tapped, and uses the separator layout.
 */
package com.zalbetia.mobile.sidenav;

import com.zalbetia.mobile.R;

/** Used for separators in the menu */
public class SideNavItem$SeparatorRowSideNavItem extends SideNavItem {
    public SideNavItem$SeparatorRowSideNavItem() {
        super(SideNavItem$RowType.TYPE_SEPARATOR);
    }
    @Override
    public String getModuleName() {
        return null;
    }
    @Override public String getNavName() {
        return null;
    }
    @Override public boolean isEnabled() { return false; }
    @Override public int getRowLayout() { return R.layout.side_nav_separator_row; }
}

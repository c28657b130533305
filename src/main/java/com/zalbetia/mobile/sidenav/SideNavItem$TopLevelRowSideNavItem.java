/*
 * Base for top-level menu rows. It reports isTopLevel as true and uses the top-level row layout.
 * In setupView it loads the drawable named by getRowIconResourceID into that layout's image view.
 */
package com.zalbetia.mobile.sidenav;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.zalbetia.mobile.R;

public abstract class SideNavItem$TopLevelRowSideNavItem extends SideNavItem {
    private ColorStateList colorStateList;

    public SideNavItem$TopLevelRowSideNavItem(ColorStateList colorStateList) {
        super(SideNavItem$RowType.TYPE_TOP_LEVEL_ROW);
        this.colorStateList = colorStateList;
    }

    @Override public void setupView(View view) {
        super.setupView(view);

        ImageView icon = (ImageView) view.findViewById(R.id.imageview);
        Resources res = view.getContext().getResources();
        // Subclasses need to override getRowIconResourceID with a real drawable id, since the base
        // value of -1 names no resource and getDrawable would throw.
        Drawable drawable = res.getDrawable(getRowIconResourceID());

        icon.setImageDrawable(drawable);
    }
    @Override public boolean isTopLevel() {return true;}

    @Override public int getRowLayout() { return R.layout.side_nav_top_level_row; }
}

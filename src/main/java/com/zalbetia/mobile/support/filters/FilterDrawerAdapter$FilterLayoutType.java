/*
 * Lists the drawer row layouts, each tied to the layout resource that createView inflates for an
 * adapter whose getType returns that constant.
 */
package com.zalbetia.mobile.support.filters;

import com.zalbetia.mobile.R;

public enum FilterDrawerAdapter$FilterLayoutType
{
    TEXT_SEARCH( R.layout.layout_text_search_filter ),
    SINGLE_OPTION( R.layout.layout_item_single_option_filter ),
    DUAL_OPTION( R.layout.layout_item_dual_option_filter ),
    UNIT( R.layout.layout_item_unit_option_filter ),
    SEGMENT( R.layout.layout_item_segment_option_filter );

    private final int layoutId;

    FilterDrawerAdapter$FilterLayoutType( final int layoutId )
    {
        this.layoutId = layoutId;
    }

    public int getLayoutId()
    {
        return layoutId;
    }
}

package com.zalbetia.mobile.ui.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.ListView;

public class QuickReturnHeaderSwipeRefreshLayout extends SwipeRefreshLayout {

    // Provides mechanism to allow for pull-to-refresh to be enabled if we're scrolled to the top of
    // the listview. By default, it's always enabled
    private ListView listView;

    public QuickReturnHeaderSwipeRefreshLayout(Context context) {
        super(context);
    }

    public QuickReturnHeaderSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListView(ListView lv) {
        listView = lv;
    }

    /**
     * Returning true stops the pull-to-refresh gesture from starting.
     */
    @Override
    public boolean canChildScrollUp() {
        if (listView == null) {
            return super.canChildScrollUp();
        }
        else {
            // An empty list reports that it can scroll up, so refresh is blocked.
            if (listView.getCount() == 0) {
                return true;
            }

            // The list counts as at the top whenever row 0 is the first visible row, even if it is
            // partly scrolled.
            return listView.getFirstVisiblePosition() != 0;
        }
    }
}

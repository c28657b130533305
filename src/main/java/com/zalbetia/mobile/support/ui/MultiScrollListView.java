/*
 * Allows more than one scroll listener on a ListView. Each setOnScrollListener call appends to a
 * list instead of replacing the previous listener. The superclass receives one forwarding listener
 * that calls every stored listener in registration order.
 */
package com.zalbetia.mobile.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MultiScrollListView extends ListView {

    /**
     * Created lazily on the first registration and null until then.
     */
    List<AbsListView.OnScrollListener> listeners;

    public MultiScrollListView(Context context) {
        super(context);
    }

    public MultiScrollListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MultiScrollListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AbsListView.OnScrollListener>();
        }
        listeners.add(listener);

        // A new forwarder is installed on each call, but every forwarder reads the same shared
        // list, so all registered listeners still receive each event.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (AbsListView.OnScrollListener listener : listeners) {
                    listener.onScrollStateChanged(view, scrollState);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (AbsListView.OnScrollListener listener : listeners) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

            }
        });
    }
}

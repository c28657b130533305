/*
 * Click listener tied to one adapter and one item view; each click passes both to
 * ExpandableListItemAdapter.a.
 */
package unnamed;

import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.ExpandableListItemAdapter$1;

public class ExpandClickListener implements View.OnClickListener {
    final ExpandableListItemAdapter adapter;
    private final View view;

    /**
     * The third argument is unused and only tells this public constructor apart from the private
     * one.
     */
    public ExpandClickListener(ExpandableListItemAdapter adapter, View view, ExpandableListItemAdapter$1 accessMarker) {
        this(adapter, view);
    }

    private ExpandClickListener(ExpandableListItemAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ExpandableListItemAdapter.a(adapter, view);
    }
}

/*
 * Bare holder for an expandable row's header and content containers and views; every field is
 * public and starts null.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ExpandableViewHolder {
    public ViewGroup headerContainer;
    public ViewGroup contentContainer;
    public View headerView;
    public View contentView;

    private ExpandableViewHolder() {}

    public ExpandableViewHolder(Object accessMarker) {
        this();
    }
}

/*
 * Watches children added to and removed from a list so the adapter's tracked view follows one item
 * through recycling. A child with an UndoViewTag whose item id matches the adapter's i value is
 * passed to a when added, and a receives null when it is removed. Untagged children are ignored.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter$1;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;

public class UndoHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    final ContextualUndoAdapter adapter;

    private UndoHierarchyListener(ContextualUndoAdapter adapter) {
        this.adapter = adapter;
    }

    public UndoHierarchyListener(ContextualUndoAdapter adapter, ContextualUndoAdapter$1 accessMarker) {
        this(adapter);
    }

    @Override
    public void onChildViewAdded(View view, View child) {
        UndoViewTag tag = UndoViewTag.fromView(child);

        if (tag == null) {
            return;
        }

        // Matching is attempted only while i is positive, so with i at 0 even an item whose id is
        // 0 is skipped.
        if (ContextualUndoAdapter.i(adapter) > 0L && tag.itemId == ContextualUndoAdapter.i(adapter)) {
            ContextualUndoAdapter.a(adapter, (ContextualUndoView) child);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View child) {
        UndoViewTag tag = UndoViewTag.fromView(child);

        if (tag == null) {
            return;
        }

        // Removal clears the tracked view only for the matching item; removing rows that show
        // other items leaves it untouched.
        if (ContextualUndoAdapter.i(adapter) > 0L && tag.itemId == ContextualUndoAdapter.i(adapter)) {
            ContextualUndoAdapter.a(adapter, null);
        }
    }
}

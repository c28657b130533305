/*
 * Runs when a row's dismiss animation ends and looks up the undo view for its item id again,
 * because the list may now show that item in a different view. If no view is found, only the item
 * id goes to the adapter. Otherwise the view goes to the adapter, gets back the height captured at
 * construction, and the item at its current list position is deleted. UndoHeightListener calls
 * getUndoView on this same object, so both track one view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;
import com.nhaarman.listviewanimations.util.AdapterViewUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

public class UndoDismissListener extends AnimatorListenerAdapter {
    final ContextualUndoAdapter adapter;
    ContextualUndoView undoView;
    private final long itemId;
    private final int originalHeight;

    public UndoDismissListener(ContextualUndoAdapter adapter, ContextualUndoView undoView, long itemId) {
        this.adapter = adapter;
        this.undoView = undoView;
        this.itemId = itemId;
        // The height is captured before any shrinking and is later used to reset every view this
        // listener lets go.
        originalHeight = undoView.getHeight();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        undoView = getUndoView();
        if (undoView == null) {
            ContextualUndoAdapter.a(adapter, itemId);
        } else {
            ContextualUndoAdapter.a(adapter, (View) undoView);
            restoreHeight(undoView);
            // The position is read from the view at the end of the animation, so it reflects any
            // scrolling that happened meanwhile.
            deleteItem2(undoView);
        }
    }

    private void restoreHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = originalHeight;
        view.setLayoutParams(lp);
    }

    private void deleteItem2(View child) {
        int position = AdapterViewUtil.getPositionForView(adapter.getAbsListView(), child);
        ContextualUndoAdapter.g(adapter).deleteItem(position);
    }

    // Looks the view for the item up again and resets the previous one if it changed
    final ContextualUndoView getUndoView() {
        ContextualUndoView foundUndoView = ContextualUndoAdapter.a(adapter, undoView, itemId);
        // When the lookup returns a different view, the old view is passed to the adapter and
        // given back its original height before the field switches; a null result leaves undoView
        // null for callers to check.
        if (foundUndoView != undoView) {
            if (undoView != null) {
                ContextualUndoAdapter.a(adapter, (View) undoView);
                restoreHeight(undoView);
            }
            undoView = foundUndoView;
        }
        return undoView;
    }
}

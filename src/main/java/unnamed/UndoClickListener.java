/*
 * Handles the undo button of a contextual-undo row. It calls ContextualUndoAdapter.h, switches the
 * row back to its content view, then moves the row one full width to the right and slides it back
 * to zero over 150 ms.
 */
package unnamed;

import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class UndoClickListener implements View.OnClickListener {
    final ContextualUndoAdapter adapter;
    private final ContextualUndoView undoView;

    public UndoClickListener(ContextualUndoAdapter adapter, ContextualUndoView undoView) {
        this.adapter = adapter;
        this.undoView = undoView;
    }

    @Override
    public void onClick(View v) {
        ContextualUndoAdapter.h(adapter);
        undoView.displayContentView();
        // The jump must come before the animation starts; otherwise the slide would begin at the
        // current position and show no movement.
        moveOffscreen();
        animateBackOnscreen();
    }

    private void moveOffscreen() {
        ViewHelper.setTranslationX(undoView, undoView.getWidth());
    }

    private void animateBackOnscreen() {
        // A null listener removes any listener left on this view's animator by an earlier
        // animation.
        ViewPropertyAnimator.animate(undoView).translationX(0).setDuration(150L).setListener(null);
    }
}

/*
 * Animates the shrinking height of a dismissed undo row. Each animation frame asks the shared
 * UndoDismissListener for the item's current view and writes the animated height into it.
 */
package unnamed;

import android.view.ViewGroup;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;
import com.nineoldandroids.animation.ValueAnimator;

public class UndoHeightListener implements ValueAnimator.AnimatorUpdateListener {
    final ContextualUndoAdapter adapter;
    final UndoDismissListener dismissListener;

    private final ViewGroup.LayoutParams layoutParams;

    public UndoHeightListener(ContextualUndoAdapter adapter, UndoDismissListener dismissListener) {
        this.adapter = adapter;
        this.dismissListener = dismissListener;
        // One LayoutParams object, taken from the view present at construction, is reused on every
        // frame, even after getUndoView returns a different view.
        layoutParams = dismissListener.undoView.getLayoutParams();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Skip the update when no view is found for the item
        ContextualUndoView undoView = dismissListener.getUndoView();
        if (undoView != null) {
            layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
            undoView.setLayoutParams(layoutParams);
        }
    }
}

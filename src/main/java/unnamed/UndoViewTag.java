/*
 * Links an undo view to an item id by storing itself as the view's tag; fromView returns null for
 * untagged views.
 */
package unnamed;

import android.view.View;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;

public class UndoViewTag {
    final ContextualUndoView undoView;

    public long itemId;

    public static UndoViewTag fromView(View view) {
        // The cast throws if the tag holds some other object.
        return (UndoViewTag) view.getTag();
    }

    public UndoViewTag(ContextualUndoView undoView) {
        this.undoView = undoView;
        this.undoView.setTag(this);
    }
}

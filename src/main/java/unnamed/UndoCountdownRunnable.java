/*
 * Drives the undo countdown by computing the time left from the adapter's a and b values and the
 * clock. When c is non-null, it shows that time through d, then either calls e once the time is up
 * or reposts itself on f.
 */
package unnamed;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter$1;

public class UndoCountdownRunnable implements Runnable {
    final ContextualUndoAdapter adapter;

    private UndoCountdownRunnable(ContextualUndoAdapter adapter) {
        this.adapter = adapter;
    }

    public UndoCountdownRunnable(ContextualUndoAdapter adapter, ContextualUndoAdapter$1 accessMarker) {
        this(adapter);
    }

    @Override
    public void run() {
        // Example: with a at 5000 and b set 3500 ms ago, 1500 ms remain; the next run is posted
        // after 1000 ms and the one after that after 500 ms.
        long timeRemaining = ContextualUndoAdapter.a(adapter) - (System.currentTimeMillis() - ContextualUndoAdapter.b(adapter));
        if (ContextualUndoAdapter.c(adapter) != null) {
            ContextualUndoAdapter.d(adapter).updateCountDownTimer(ContextualUndoAdapter.c(adapter).getCountDownString(timeRemaining));
        }

        if (timeRemaining <= 0) {
            ContextualUndoAdapter.e(adapter);
        } else {
            // The delay is capped at one second so the shown count refreshes at least once a
            // second.
            ContextualUndoAdapter.f(adapter).postDelayed(this, Math.min(timeRemaining, 1000));
        }
    }
}

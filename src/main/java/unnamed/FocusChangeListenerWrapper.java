/*
 * Focus listener that records an event for each focus change on an EditText and then forwards the
 * change to the listener stored earlier for that view. It finds the original listener in
 * listenerRegistry.a, keyed by view, builds the event with cc.a and hands it to
 * listenerRegistry.b.a. A per-thread flag stops a nested callback on the same thread from
 * recording or forwarding again.
 */
package unnamed;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

import com.appdynamics.eumagent.runtime.logging.ADLog;
import com.appdynamics.eumagent.runtime.private_.bx;
import com.appdynamics.eumagent.runtime.private_.cc;
import com.appdynamics.eumagent.runtime.private_.cn;

public final class FocusChangeListenerWrapper implements OnFocusChangeListener {
    private bx listenerRegistry;
    // Guards against re-entrant focus callbacks on the same thread.
    private final ThreadLocal<Boolean> reentryGuard;

    private FocusChangeListenerWrapper(bx listenerRegistry2) {
        this.listenerRegistry = listenerRegistry2;
        // Each thread starts with false, so the first callback on any thread goes ahead.
        this.reentryGuard = new ThreadLocal<Boolean>() {
            protected final Boolean initialValue() {
                return Boolean.valueOf(false);
            }
        };
    }

    public FocusChangeListenerWrapper(bx listenerRegistry2, byte b) {
        this(listenerRegistry2);
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        // A nested call returns without forwarding to the original listener, so only the outer
        // call forwards.
        if (this.reentryGuard.get().booleanValue()) {
            ADLog.logWarning("onFocusChangeListenerWrapper detected recursion.");
            return;
        }
        this.reentryGuard.set(Boolean.valueOf(true));
        OnFocusChangeListener originalOnFocusChangeListener = null;
        // The inner catch keeps a recording failure from blocking the forward. One such failure is
        // the EditText cast failing for another view type. The original listener is still called,
        // because it is fetched before the cast.
        try {
            try {
                originalOnFocusChangeListener = this.listenerRegistry.a.get(view);
                if (hasFocus) {
                    ADLog.logVerbose("UI event - edit text focused is created.");
                } else {
                    ADLog.logVerbose("UI event - edit text unfocused is created.");
                }
                this.listenerRegistry.b.a(cc.a((EditText) view, new cn(), hasFocus));
            } catch (Throwable t) {
                ADLog.logAgentError("Exception in onFocusChange", t);
            }
            if (originalOnFocusChangeListener != null) {
                originalOnFocusChangeListener.onFocusChange(view, hasFocus);
            }
        } finally {
            // Runs even when the original listener throws, so later callbacks on this thread are
            // not blocked.
            this.reentryGuard.set(Boolean.valueOf(false));
        }
    }
}

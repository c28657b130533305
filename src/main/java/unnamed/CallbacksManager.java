/*
 * Static, process-wide registry holding one init listener, plus one form-load and one form-show
 * listener per FormType. Registering again for the same form type replaces the earlier listener,
 * since HashMap.put overwrites. Getters return null when nothing is registered and log that case,
 * leaving callers to handle null.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.NebulaFormLoadListener;
import com.jalsanex.nebulacxsdk.NebulaFormShowListener;
import com.jalsanex.nebulacxsdk.NebulaInitListener;

import java.util.HashMap;

public class CallbacksManager {
    private static NebulaInitListener initListener;
    private static HashMap<FormType, NebulaFormLoadListener> loadListeners = new HashMap<>();
    private static HashMap<FormType, NebulaFormShowListener> showListeners = new HashMap<>();

    public static void setInitListener(NebulaInitListener initListener) {
        CallbacksManager.initListener = initListener;
    }

    static void putLoadListener(FormType formType, NebulaFormLoadListener loadListener) {
        loadListeners.put(formType, loadListener);
    }

    static void putShowListener(FormType formType, NebulaFormShowListener showListener) {
        showListeners.put(formType, showListener);
    }

    public static NebulaInitListener getInitListener() {
        if (initListener == null) {
            NebulaLog.log("CallbacksManager | getInitListener | NebulaInitListener is null", 40);
        }
        return initListener;
    }

    /**
     * Package-private, unlike getFormShowListener, so only code in this package reads load
     * listeners.
     */
    static NebulaFormLoadListener getFormLoadListener(FormType formType) {
        NebulaFormLoadListener listener = loadListeners.get(formType);
        if (listener == null) {
            NebulaLog.log("CallbacksManager | getFormLoadListener | NebulaFormLoadListener is null", 40);
        }
        return listener;
    }

    public static NebulaFormShowListener getFormShowListener(FormType formType) {
        NebulaFormShowListener listener = showListeners.get(formType);
        if (listener == null) {
            NebulaLog.log("CallbacksManager | getFormShowListener | NebulaFormShowListener is null", 40);
        }
        return listener;
    }
}

package unnamed;

import android.content.Context;

import com.jalsanex.nebulacxsdk.TriggerType;

/**
 * Launches work for a trigger type.
 */
interface Launcher {

    void launch(Context context, TriggerType triggerType);

    /**
     * The meaning of the boolean result and the unit of delay are left to implementations.
     */
    boolean launchWithDelay(Context context, TriggerType triggerType, long delay);

}

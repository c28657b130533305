package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

/**
 * exposes method to access the sdk configuration params
 */
interface ConfigProvider {

    TriggerType getConfig();

    /**
     * Two separate flags; nothing here defines how they relate.
     */
    boolean isEnabled();

    boolean isActive();
}

/*
 * Callback pair reporting whether a FormState configuration loaded or failed.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.NebulaError;

public interface ConfigCallback {
    void onConfigLoaded(FormState config);

    void onConfigFailed(NebulaError reason);
}

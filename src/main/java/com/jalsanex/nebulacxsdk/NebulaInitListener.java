/*
 * Reports initialization success, or failure with a NebulaError.
 */
package com.jalsanex.nebulacxsdk;

public interface NebulaInitListener {

    void onInitSuccess();

    void onInitFailed(NebulaError error);
}

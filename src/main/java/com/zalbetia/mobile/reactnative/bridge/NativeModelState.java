/*
 * Declares a named state snapshot: a name plus a string-keyed map of values.
 */
package com.zalbetia.mobile.reactnative.bridge;

import java.util.Map;

public interface NativeModelState {
    public String getStateName();

    public Map<String, Object> getState();
}

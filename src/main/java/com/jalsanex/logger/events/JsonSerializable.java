package com.jalsanex.logger.events;

import org.json.JSONException;

/**
 * Anything that writes itself as a JSON object text.
 */
public interface JsonSerializable {

    String toJsonString() throws JSONException;

}

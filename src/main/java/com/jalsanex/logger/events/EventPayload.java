/*
 * Collects an event's flat attributes and nested JSON blocks under string keys and turns them into
 * one JSON object string.
 */
package com.jalsanex.logger.events;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload implements JsonSerializable {

    private Map<String, Object> attributes;
    private Map<String, JsonSerializable> nestedAttributes;
    private EventSource source;

    public EventPayload(EventSource source) {
        this.source = source;
        attributes = new HashMap<>();
        nestedAttributes = new HashMap<>();
    }

    public void putAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public void putNestedAttribute(String name, JsonSerializable value) {
        nestedAttributes.put(name, value);
    }

    public EventSource getSource() {
        return source;
    }

    @Override
    public String toJsonString() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Key order in the output follows HashMap iteration, not insertion order. A null value
        // makes JSONObject.put remove the key, so that attribute is left out.
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            jsonObject.put(entry.getKey(), entry.getValue());
        }

        // Each nested block is serialized and then parsed again, so it appears as a JSON object
        // rather than a quoted string. Nested blocks are written after the flat attributes, so
        // they win on a shared key.
        for (Map.Entry<String, JsonSerializable> entry : nestedAttributes.entrySet()) {
            jsonObject.put(entry.getKey(), new JSONObject(entry.getValue().toJsonString()));
        }

        return jsonObject.toString();
    }

    @Override
    public String toString() {
        String result;

        // Catches the serialization error so that printing or logging a payload never throws.
        try {
            result =  "Event - " + toJsonString();
        } catch (JSONException e) {
            result = "Event - error - " + e.getMessage();
        }

        return result;
    }
}

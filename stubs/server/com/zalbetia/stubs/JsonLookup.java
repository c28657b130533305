/*
 * STAND-IN (test side only): JSON look-up helpers of the local stand-in servers
 * (com.zalbetia.stubs). Not part of the app.
 */
package com.zalbetia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class JsonLookup {

    private JsonLookup() {
    }

    static JsonObject byField(JsonArray array, String field, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.isJsonObject() && matches(e.getAsJsonObject(), field, value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject byField(List<JsonObject> list, String field, String value) {
        if (list == null || value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (matches(o, field, value)) {
                return o;
            }
        }
        return null;
    }

    private static boolean matches(JsonObject o, String field, String value) {
        JsonElement v = o.get(field);
        return v != null && !v.isJsonNull() && value.equals(v.getAsString());
    }

    /** The text of a member, or null when it is missing or JSON null. */
    static String text(JsonObject o, String field) {
        JsonElement v = o == null ? null : o.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}

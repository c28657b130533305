/*
 * Converts a JSON array into a typed list by passing each object element through a caller-supplied
 * mapper.
 */
package com.zalbetia.mobile.common;

import com.zalbetia.common.Functions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSON {
    private JSON() {}

    /**
     * A null array yields an empty list. A non-null element that is not an object makes
     * getJSONObject throw a JSONException, which propagates to the caller.
     */
    public static <T> List<T> mapJSONArray(JSONArray value, Functions.Function<JSONObject, T> mapper) throws JSONException {
        final int count = (value == null) ? 0 : value.length();
        final List<T> items = new ArrayList<T>(count);

        // null entries are skipped
        for (int i = 0; i < count; i++) {
            if (!value.isNull(i)) {
                items.add(mapper.apply(value.getJSONObject(i)));
            }
        }

        return items;
    }
}

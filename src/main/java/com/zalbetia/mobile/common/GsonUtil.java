package com.zalbetia.mobile.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.zalbetia.mobile.log.MLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Scanner;

/**
 * Helper methods for GSON operations. Provides ability to log all serialized/deserialized json.
 * <p>
 * To enable logging call {@link #setIsLogJson(boolean)} with value of true.
 */
public class GsonUtil {
    /**
     * Type used to parse any json object into HashMap<String, Object>.
     */
    public static final Type HASHMAP_TYPE_TOKEN = new TypeToken<HashMap<String, Object>>() {
    }.getType();
    /**
     * Shared by all helpers here. NaN and infinities are written out instead of making
     * serialization throw.
     */
    public static final Gson sGson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    /**
     * Static and unsynchronised, so turning it on affects logging for every caller.
     */
    private static boolean logJsonEnabled = false;

    private GsonUtil() {
    }

    /**
     * If value set to true then all json serialization/deserialization will be logged
     */
    public static void setIsLogJson(boolean value) {
        logJsonEnabled = value;
    }

    /**
     * Deserialize from the specified input stream and type receiving {@code null} if there is no value.
     *
     * @throws JsonSyntaxException if the contents are malformed.
     */
    @WorkerThread
    @Nullable
    public static <T> T fromJson(@NonNull Gson gson, @NonNull InputStream in, @NonNull Class<T> type) throws JsonSyntaxException, JsonIOException {
        // Logging reads the stream first. Only a ByteArrayInputStream is read and reset so it can
        // still be parsed; other streams are logged as unavailable and left unread.
        if (logJsonEnabled) {
            logJsonStreamUntagged(in);
        }
        return gson.fromJson(new InputStreamReader(in), type);
    }

    /**
     * Deserialize from the specified input stream and type receiving {@code null} if there is no value.
     * Throws a json syntax exception if the contents are malformed.
     *
     * @throws JsonSyntaxException
     */
    @WorkerThread
    @Nullable
    public static <T> T fromJson(@NonNull InputStream in, @NonNull Class<T> type) throws JsonSyntaxException, JsonIOException {
        return fromJson(sGson, in, type);
    }

    /**
     * Deserialize from the specified input stream and type receiving {@code null} if there is no value or if a syntax error occurs.
     *
     * @throws JsonIOException fails to read from the stream.
     */
    @WorkerThread
    @Nullable
    public static <T> T fromJson(@NonNull InputStream in, @NonNull Type type, @Nullable String logMessage) throws JsonIOException {
        try {
            // A non-null logMessage logs the stream even while logging is off.
            if (logJsonEnabled || logMessage != null) {
                logJsonStream(logMessage, in);
            }
            return sGson.fromJson(new InputStreamReader(in), type);
        } catch (JsonSyntaxException e) {
            // Malformed json yields null instead of an exception; stream read errors still throw
            // JsonIOException.
            return (T) null;
        }
    }

    /**
     * Deserialize from the specified input stream and type receiving {@code null} if there is no value or if a syntax error occurs.
     *
     * @throws JsonIOException fails to read from the stream.
     */
    @WorkerThread
    @Nullable
    public static <T> T fromJson(@NonNull InputStream in, @NonNull Type type) throws JsonIOException {
        try {
            if (logJsonEnabled) {
                logJsonStreamUntagged(in);
            }
            return sGson.fromJson(new InputStreamReader(in), type);
        } catch (JsonSyntaxException e) {
            return (T) null;
        }
    }

    /**
     * Deserialize from the specified json string into the specified type or returns {@code null} if there is no value present.
     * Throws a json syntax exception if the contents are malformed.
     *
     * @throws JsonSyntaxException the json is malformed.
     */
    @WorkerThread
    @NonNull
    public static <T> T fromJson(@NonNull Gson gson, @NonNull String json, @NonNull Class<T> type) throws JsonSyntaxException, JsonIOException {
        if (logJsonEnabled) {
            logJsonText(json);
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            MLog.e("JsonSyntaxException for '%s'", json);

            // log json in case we are not logging it yet
            logJsonText(json);

            throw e;
        }
    }

    /**
     * Deserialize from the specified json string into the specified type or returns {@code null} if there is no value present.
     * Throws a json syntax exception if the contents are malformed.
     *
     * @throws JsonSyntaxException the json is malformed.
     */
    @WorkerThread
    public static <T> T fromJson(@NonNull String json, @NonNull Class<T> type) throws JsonSyntaxException, JsonIOException {
        return fromJson(sGson, json, type);
    }

    /**
     * Deserialize from the specified json string using the specified type.
     *
     * @throws JsonSyntaxException if json is malformed.
     */
    @WorkerThread
    @Nullable
    public static <T> T fromJson(@NonNull Gson gson, @NonNull String json, Type type) throws JsonSyntaxException, JsonIOException {
        if (logJsonEnabled) {
            logJsonText(json);
        }

        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            MLog.e("JsonSyntaxException for ");

            // log json in case we are not logging it yet
            logJsonText(json);

            throw e;
        }
    }

    /**
     * Deserialize from the specified json string using the specified type.
     *
     * @throws JsonSyntaxException if json is malformed.
     */
    @Nullable
    public static <T> T fromJson(String jsonString, Type type) throws JsonSyntaxException, JsonIOException {
        if (logJsonEnabled) {
            logJsonText(jsonString);
        }

        return fromJson(sGson, jsonString, type);
    }

    /**
     * This method deserializes the specified Json into an object of the specified class.
     *
     * @throws JsonSyntaxException if the json cannot be converted to the specified class.
     */
    @WorkerThread
    public static <T> T fromJson(@NonNull JsonElement json, @NonNull Class<T> type) throws JsonSyntaxException {
        return sGson.fromJson(json, type);
    }

    /**
     * Serializes the specified object using the given type.
     */
    @NonNull
    @WorkerThread
    public static String toJson(@NonNull Object object, @NonNull Type type) {
        final String json = sGson.toJson(object, type);

        if (logJsonEnabled) {
            logJsonText(json);
        }

        return json;
    }

    /**
     * This method serializes the specified object into its equivalent Json representation.
     */
    @UiThread
    @NonNull
    public static String toJson(@NonNull Object object) {
        final String json = sGson.toJson(object);

        if (logJsonEnabled) {
            logJsonText(json);
        }

        return json;
    }

    /**
     * The "\\A" delimiter matches only at the start of input, so next() returns the whole
     * remaining content as one token. An empty stream gives "".
     */
    private static String readStreamAsString(InputStream inputStream) {
        String text;
        if (inputStream instanceof ByteArrayInputStream) {
            Scanner s = new Scanner(inputStream).useDelimiter("\\A");
            text = s.hasNext() ? s.next() : "";
        } else {
            text = "cannot log json because inputstream is not a ByteArrayInputStream";
        }
        return text;
    }

    /**
     * Produces "json log ", then " message " when one is given, then the json. A null json appends
     * "null". The capacity is only a sizing hint.
     */
    private static StringBuilder buildLogMessage(String logMessage, String json) {
        int totalSize = logMessage != null ? logMessage.length() : 0;
        totalSize += json != null ? json.length() : 0;
        StringBuilder s = new StringBuilder(totalSize);
        s.append("json log ");
        if (logMessage != null) {
            s.append(' ');
            s.append(logMessage);
            s.append(' ');
        }
        s.append(json);
        return s;
    }

    private static void logJsonStream(String logMessage, InputStream inputStream) {
        if (inputStream instanceof ByteArrayInputStream) {
            ByteArrayInputStream byteArrayInputStream = (ByteArrayInputStream) inputStream;
            String json = readStreamAsString(byteArrayInputStream);
            // reset returns to the mark, which is position 0 unless mark was called, so the parser
            // still sees the full content.
            byteArrayInputStream.reset();

            StringBuilder s = buildLogMessage(logMessage, json);
            MLog.d(s.toString());
        } else {
            MLog.d("json log CANNOT LOG JSON");
        }
    }

    private static void logJsonStreamUntagged(final InputStream inputStream) {
        logJsonStream(null, inputStream);
    }

    /**
     * Public logging entry points do nothing unless logging was enabled.
     */
    public static void logJson(String logMessage, InputStream inputStream) {
        if (logJsonEnabled) {
            logJsonStream(logMessage, inputStream);
        }
    }

    private static void logJsonTagged(String logMessage, String json) {
        StringBuilder s = buildLogMessage(logMessage, json);
        MLog.d(s.toString());
    }

    private static void logJsonText(String json) {
        logJsonTagged(null, json);
    }

    public static void logJson(String logMessage, String json) {
        if (logJsonEnabled) {
            logJsonTagged(logMessage, json);
        }
    }

    /**
     * Json numbers come back as Double, since Gson maps Object-typed numbers to Double.
     */
    public static HashMap<String, Object> toMap(@NonNull String jsonString) {
        return GsonUtil.sGson.fromJson(jsonString, HASHMAP_TYPE_TOKEN);
    }

    @NonNull
    public static HashMap<String, Object> toMap(@NonNull Object object) {
        // Round-trips through json, so the map holds serialized field names and json-typed values,
        // not the object's own field types.
        String jsonString = toJson(object);
        return GsonUtil.sGson.fromJson(jsonString, HASHMAP_TYPE_TOKEN);
    }
}

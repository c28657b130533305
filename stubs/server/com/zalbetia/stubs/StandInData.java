/*
 * STAND-IN (test side only): the data the local stand-in servers answer from. It is read from
 * stubs/server/data/standin-data.json (or the file named by the system property
 * "zalbetia.standin.data") and then changed by the calls the servers receive. Not real data.
 */
package com.zalbetia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The stand-in's data: one JSON tree, loaded once per server and changed by later calls. */
public final class StandInData {

    /** System property naming the data file; without it the file is looked up from the working directory. */
    public static final String DATA_FILE_PROPERTY = "zalbetia.standin.data";
    static final String DEFAULT_PATH = "stubs/server/data/standin-data.json";

    private final JsonObject root;
    private final File file;

    private StandInData(JsonObject root, File file) {
        this.root = root;
        this.file = file;
    }

    /** Loads the file named by the system property, else stubs/server/data/standin-data.json. */
    public static StandInData load() {
        String configured = System.getProperty(DATA_FILE_PROPERTY);
        return load(configured != null ? new File(configured) : findDefaultFile());
    }

    public static StandInData load(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new StandInData(JsonParser.parseString(text).getAsJsonObject(), file);
        } catch (IOException e) {
            throw new IllegalStateException("Stand-in data file not readable: " + file.getAbsolutePath(), e);
        }
    }

    /** Looks for the default file in the working directory and its parents (surefire runs in the project's root). */
    static File findDefaultFile() {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, DEFAULT_PATH);
            if (candidate.isFile()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File(DEFAULT_PATH);
    }

    public File file() {
        return file;
    }

    /** The live tree; changes made through the servers are visible here. */
    public JsonObject root() {
        return root;
    }

    public synchronized JsonObject company(String id) {
        return byKey(root.getAsJsonArray("companies"), "id", id);
    }

    public synchronized JsonObject user(String userName) {
        return byKey(root.getAsJsonArray("users"), "userName", userName);
    }

    public synchronized JsonObject workspace(String id) {
        return byKey(root.getAsJsonArray("workspaces"), "id", id);
    }

    public synchronized List<String> companyIds() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("companies")) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** The responses of a workspace, as held now (actions and replies included). */
    public synchronized JsonArray responses(String workspaceId) {
        return workspace(workspaceId).getAsJsonArray("responses");
    }

    public synchronized JsonObject response(String workspaceId, long id) {
        for (JsonElement e : responses(workspaceId)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Adds a response to a workspace, as if it had just arrived (for notification tests). Missing
     * members are filled: id (next free), unit (the first store), datetime/acceptedTimestamp (one
     * hour after the last response), score 8, answers, source "survey", no alert, unread.
     * Returns the stored response.
     */
    public synchronized JsonObject addResponse(String workspaceId, JsonObject given) {
        JsonObject ws = workspace(workspaceId);
        JsonArray list = ws.getAsJsonArray("responses");
        long nextId = 1;
        long last = 0;
        JsonObject template = null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            nextId = Math.max(nextId, o.get("id").getAsLong() + 1);
            if (o.get("acceptedTimestamp").getAsLong() > last) {
                last = o.get("acceptedTimestamp").getAsLong();
                template = o;
            }
        }
        JsonObject r = given == null ? new JsonObject() : given.deepCopy();
        long when = r.has("acceptedTimestamp") ? r.get("acceptedTimestamp").getAsLong() : last + 3600000L;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        fill(r, "id", new com.google.gson.JsonPrimitive(nextId));
        fill(r, "acceptedTimestamp", new com.google.gson.JsonPrimitive(when));
        fill(r, "datetime", new com.google.gson.JsonPrimitive(f.format(new java.util.Date(when))));
        for (String k : new String[]{"unit", "unit_id", "unit_name", "source", "email", "full_name", "survey_subject"}) {
            if (template != null && template.has(k)) {
                fill(r, k, template.get(k).deepCopy());
            }
        }
        fill(r, "comments", new com.google.gson.JsonPrimitive("New feedback"));
        fill(r, "score", new com.google.gson.JsonPrimitive(8));
        if (!r.has("answers")) {
            JsonObject answers = new JsonObject();
            for (JsonElement q : ws.getAsJsonArray("questions")) {
                answers.add(q.getAsJsonObject().get("id").getAsString(), r.get("score"));
            }
            r.add("answers", answers);
        }
        fill(r, "alert", com.google.gson.JsonNull.INSTANCE);
        fill(r, "reply", com.google.gson.JsonNull.INSTANCE);
        fill(r, "read", new com.google.gson.JsonPrimitive(false));
        list.add(r);
        return r;
    }

    private static void fill(JsonObject o, String key, JsonElement value) {
        if (!o.has(key)) {
            o.add(key, value);
        }
    }

    public synchronized JsonArray scorecards(String workspaceId) {
        return workspace(workspaceId).getAsJsonArray("scorecards");
    }

    public JsonObject nebula() {
        return root.getAsJsonObject("nebula");
    }

    static JsonObject byKey(JsonArray array, String field, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }
}

/*
 * STAND-IN (test side only): filter sets of the local stand-in server (com.zalbetia.stubs). It
 * builds the FilterSet JSON the app reads from the filter definitions of the data file and a
 * selection, and applies a selection to responses and ranker rows. Not the real service.
 */
package com.zalbetia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A selection is a JSON object: filter id -> array (one entry per option) of arrays of item keys,
 * e.g. {"unit":[["r-north"]],"period":[["last30"]]}. The FilterSet "data" string the app passes
 * back is "fs1." + URL-safe Base64 of {"module":..,"sel":selection}: the app puts that string into
 * hand-built JSON without escaping (ZalbetiaRestApi.toExpressParams), so it must hold no quotes.
 */
final class Filters {

    /**
     * Marks data strings made by encode: decode treats any string without this prefix as no
     * selection.
     */
    static final String DATA_PREFIX = "fs1.";

    /**
     * Source of the filter definitions (the root "filters" object, keyed by module) and of the
     * reference date.
     */
    private final StandInData data;

    Filters(StandInData data) {
        this.data = data;
    }

    /**
     * Thrown by apply for a change it cannot take; options that apply already set before the
     * failing one stay set in the selection, since apply edits it in place.
     */
    static final class FilterError extends Exception {
        FilterError(String message) {
            super(message);
        }
    }

    JsonArray definitions(String module) {
        // An unknown module gives a fresh empty array, so callers loop zero times; a known module
        // gives the data file's own array, not a copy.
        JsonArray defs = data.root().getAsJsonObject("filters").getAsJsonArray(module);
        return defs == null ? new JsonArray() : defs;
    }

    // ----------------------------------------------------------------------------- units

    /** All nodes of the workspace's unit tree, depth first, as FilterItem JSON. */
    static List<JsonObject> flattenUnits(JsonObject workspace) {
        List<JsonObject> out = new ArrayList<>();
        // The root gets level 0, no parent title and an empty parent path, so its path is just its
        // title.
        flatten(workspace.getAsJsonObject("units"), 0, null, "", out);
        return out;
    }

    /**
     * Depth first, parent before children: a root "All" with child "North" gives items in the
     * order All then North, with levels 0 and 1, paths "All" and "All / North", and "parent" set
     * to the parent's title, not its key.
     */
    private static void flatten(JsonObject node, int level, String parentTitle, String parentPath, List<JsonObject> out) {
        JsonArray children = node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
        String title = node.get("title").getAsString();
        String path = parentPath.isEmpty() ? title : parentPath + " / " + title;
        JsonObject item = new JsonObject();
        item.addProperty("key", node.get("key").getAsString());
        item.addProperty("title", title);
        item.addProperty("valid", true);
        item.addProperty("level", level);
        item.addProperty("hasChildren", children.size() > 0);
        if (parentTitle != null) {
            item.addProperty("parent", parentTitle);
        }
        // not read by FilterItem; used by searchUnits and watches
        item.addProperty("path", path);
        item.addProperty("type", node.get("type").getAsString());
        // Every node needs key, title, type and unitId; a missing one gives null from get and a
        // NullPointerException here.
        item.addProperty("unitId", node.get("unitId").getAsLong());
        out.add(item);
        for (JsonElement child : children) {
            flatten(child.getAsJsonObject(), level + 1, title, path, out);
        }
    }

    /** The unit node (as flattened item) with this key or numeric unit id, or null. */
    static JsonObject findUnit(JsonObject workspace, String keyOrId) {
        if (keyOrId == null) {
            return null;
        }
        // Flattens the whole tree on each call. The key is tested before the unit id, whose number
        // is compared as its decimal text (42 matches "42"); the first node in depth-first order
        // that matches wins.
        for (JsonObject u : flattenUnits(workspace)) {
            if (keyOrId.equals(u.get("key").getAsString()) || keyOrId.equals(u.get("unitId").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** True when unitKey is key itself or lies below it in the tree. */
    static boolean unitWithin(JsonObject workspace, String unitKey, String ancestorKey) {
        // Finds the ancestor from the root, then searches only its subtree, so an unknown ancestor
        // gives false; since findNode matches the starting node itself, a unit counts as within
        // itself.
        JsonObject node = findNode(workspace.getAsJsonObject("units"), ancestorKey);
        return node != null && findNode(node, unitKey) != null;
    }

    private static JsonObject findNode(JsonObject node, String key) {
        // The key must not be null; the first match in depth-first order is returned.
        if (key.equals(node.get("key").getAsString())) {
            return node;
        }
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                JsonObject found = findNode(child.getAsJsonObject(), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------- items

    /** The items of one option of a filter definition, resolved for the workspace. */
    List<JsonObject> items(JsonObject workspace, JsonObject optionDef) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement items = optionDef.get("items");
        // "@units", "@questions" and "@respondents" are markers resolved against the workspace;
        // any other value must be an array, or getAsJsonArray below throws.
        if (items.isJsonPrimitive() && "@units".equals(items.getAsString())) {
            for (JsonObject u : flattenUnits(workspace)) {
                JsonObject item = new JsonObject();
                // Copies only the FilterItem fields, dropping path, type and unitId; "parent" is
                // copied only when present, so the root item has none.
                for (String f : new String[]{"key", "title", "valid", "level", "hasChildren", "parent"}) {
                    if (u.has(f)) {
                        item.add(f, u.get(f));
                    }
                }
                out.add(item);
            }
        } else if (items.isJsonPrimitive() && "@questions".equals(items.getAsString())) {
            // the workspace's questions (the scorecard editor's QUESTIONS filter)
            for (JsonElement e : workspace.getAsJsonArray("questions")) {
                JsonObject item = new JsonObject();
                item.add("key", e.getAsJsonObject().get("id"));
                item.add("title", e.getAsJsonObject().get("title"));
                item.addProperty("valid", true);
                item.addProperty("level", 0);
                item.addProperty("hasChildren", false);
                out.add(item);
            }
        } else if (items.isJsonPrimitive() && "@respondents".equals(items.getAsString())) {
            // the segment of respondents: one item per response of the workspace (key: email)
            for (JsonElement e : workspace.getAsJsonArray("responses")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("key", r.get("email"));
                item.add("title", r.get("full_name"));
                item.addProperty("valid", true);
                item.addProperty("level", 0);
                item.addProperty("hasChildren", false);
                out.add(item);
            }
        } else {
            // Only key and title are kept from a listed item; extra fields such as "days" stay in
            // the definition, where periodDays reads them.
            for (JsonElement e : items.getAsJsonArray()) {
                JsonObject src = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("key", src.get("key"));
                item.add("title", src.get("title"));
                item.addProperty("valid", true);
                item.addProperty("level", 0);
                item.addProperty("hasChildren", false);
                out.add(item);
            }
        }
        return out;
    }

    private JsonArray defaultKeys(JsonObject workspace, JsonObject optionDef) {
        JsonArray keys = new JsonArray();
        for (JsonElement e : optionDef.getAsJsonArray("default")) {
            String k = e.getAsString();
            // The "@root" marker stands for the root unit's key of this workspace, so one
            // definition serves every workspace; each option definition needs a "default" array.
            keys.add("@root".equals(k) ? workspace.getAsJsonObject("units").get("key").getAsString() : k);
        }
        return keys;
    }

    /** The default selection of every filter of the module. */
    JsonObject defaults(JsonObject workspace, String module) {
        // The result maps each filter id to an array with one key array per option, in option
        // order, e.g. {"unit":[["root key"]]}.
        JsonObject sel = new JsonObject();
        for (JsonElement d : definitions(module)) {
            JsonObject def = d.getAsJsonObject();
            JsonArray perOption = new JsonArray();
            for (JsonElement o : def.getAsJsonArray("options")) {
                perOption.add(defaultKeys(workspace, o.getAsJsonObject()));
            }
            sel.add(def.get("id").getAsString(), perOption);
        }
        return sel;
    }

    /**
     * Fills the gaps of a selection with the defaults; an option whose keys the workspace does not
     * know (e.g. after a workspace switch) falls back to its default.
     */
    JsonObject complete(JsonObject workspace, String module, JsonObject selection) {
        // Starts from a fresh defaults object and copies given options in with deepCopy, so the
        // caller's selection is never changed.
        JsonObject full = defaults(workspace, module);
        if (selection != null) {
            for (String id : selection.keySet()) {
                JsonObject def = JsonLookup.byField(definitions(module), "id", id);
                // Ids that the module does not define are dropped.
                if (def == null || !full.has(id)) {
                    continue;
                }
                JsonArray target = full.getAsJsonArray(id);
                JsonArray given = selection.getAsJsonArray(id);
                JsonArray optionDefs = def.getAsJsonArray("options");
                // Bounded by both sizes: extra given options are ignored and missing ones keep
                // their defaults; target has one entry per option definition, so optionDefs.get(i)
                // exists.
                for (int i = 0; i < given.size() && i < target.size(); i++) {
                    // For example, after a switch to a workspace without unit "r-north",
                    // {"unit":[["r-north"]]} fails this test and the unit filter stays at its
                    // default.
                    if (known(workspace, optionDefs.get(i).getAsJsonObject(), given.get(i).getAsJsonArray())) {
                        target.set(i, given.get(i).deepCopy());
                    }
                }
            }
        }
        return full;
    }

    private boolean known(JsonObject workspace, JsonObject optionDef, JsonArray keys) {
        // An option with an empty items array takes free text, so any keys are known.
        if (optionDef.get("items").isJsonArray() && optionDef.getAsJsonArray("items").size() == 0) {
            return true;
        }
        List<JsonObject> items = items(workspace, optionDef);
        for (JsonElement k : keys) {
            // One null or unknown key rejects the whole option; an empty key array passes.
            if (k.isJsonNull() || JsonLookup.byField(items, "key", k.getAsString()) == null) {
                return false;
            }
        }
        return true;
    }

    /** The selection a FilterSet data string of this module holds, or null when it holds none. */
    static JsonObject decode(String filterData, String module) {
        // The text "null" counts as no selection, as do null and blank strings.
        if (filterData == null || filterData.trim().isEmpty() || "null".equals(filterData)) {
            return null;
        }
        try {
            String text = filterData.trim();
            if (!text.startsWith(DATA_PREFIX)) {
                return null;
            }
            // The URL-safe decoder accepts the unpadded text that encode writes.
            byte[] json = java.util.Base64.getUrlDecoder().decode(text.substring(DATA_PREFIX.length()));
            JsonElement e = JsonParser.parseString(new String(json, java.nio.charset.StandardCharsets.UTF_8));
            // A data string of another module gives null, so complete then falls back to this
            // module's defaults.
            if (e.isJsonObject() && e.getAsJsonObject().has("sel")
                    && module.equals(JsonLookup.text(e.getAsJsonObject(), "module"))) {
                return e.getAsJsonObject().getAsJsonObject("sel");
            }
        } catch (RuntimeException ignored) {
            // not ours: treated as no selection
        }
        return null;
    }

    static String encode(String module, JsonObject selection) {
        JsonObject o = new JsonObject();
        o.addProperty("module", module);
        o.add("sel", selection);
        // The URL-safe alphabet without padding writes only letters, digits, '-' and '_', so the
        // string needs no escaping inside JSON.
        return DATA_PREFIX + java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(Http.GSON.toJson(o).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Applies the app's changed-filters array: [{"id":..,"options":[{"optionIndex":i,
     * "optionKey":..,"items":[keys]}]}].
     */
    void apply(JsonObject workspace, String module, JsonObject selection, JsonArray changes) throws FilterError {
        if (changes == null) {
            return;
        }
        for (JsonElement c : changes) {
            if (!c.isJsonObject()) {
                throw new FilterError("A changed filter must be an object: " + c);
            }
            JsonObject change = c.getAsJsonObject();
            // A missing or JSON-null id becomes null before the definition lookup.
            String id = change.has("id") && !change.get("id").isJsonNull() ? change.get("id").getAsString() : null;
            JsonObject def = JsonLookup.byField(definitions(module), "id", id);
            if (def == null) {
                throw new FilterError("Unknown filter " + id + " for module " + module);
            }
            JsonArray optionDefs = def.getAsJsonArray("options");
            // The selection must already hold every filter of the module (as complete returns it),
            // or the set below meets a null array.
            JsonArray perOption = selection.getAsJsonArray(id);
            JsonArray options = change.has("options") ? change.getAsJsonArray("options") : new JsonArray();
            for (JsonElement oe : options) {
                JsonObject option = oe.getAsJsonObject();
                // optionIndex defaults to 0; a change without "items" clears that option.
                int index = option.has("optionIndex") ? option.get("optionIndex").getAsInt() : 0;
                if (index < 0 || index >= optionDefs.size()) {
                    throw new FilterError("Filter " + id + " has no option " + index);
                }
                JsonObject optionDef = optionDefs.get(index).getAsJsonObject();
                JsonArray keys = option.has("items") ? option.getAsJsonArray("items") : new JsonArray();
                // A free-text option takes any keys and skips the item and singleSelect checks.
                boolean free = optionDef.get("items").isJsonArray() && optionDef.getAsJsonArray("items").size() == 0;
                if (!free) {
                    List<JsonObject> known = items(workspace, optionDef);
                    for (JsonElement k : keys) {
                        if (JsonLookup.byField(known, "key", k.getAsString()) == null) {
                            throw new FilterError("Filter " + id + " has no item " + k.getAsString());
                        }
                    }
                    // Unknown keys are reported before the single-select rule; an empty key list
                    // passes both.
                    if (optionDef.get("singleSelect").getAsBoolean() && keys.size() > 1) {
                        throw new FilterError("Filter " + id + " takes one item");
                    }
                }
                // Replaces the option's whole key list rather than merging; the copy keeps later
                // edits to the change out of the selection.
                perOption.set(index, keys.deepCopy());
            }
        }
    }

    /** The FilterSet JSON: {data, resultCount, filters:[Filter]}. */
    JsonObject filterSet(JsonObject workspace, String module, JsonObject selection, int pageSize, int resultCount) {
        // The selection must hold an entry for every filter id and option index, or the get below
        // fails; complete's output does.
        JsonArray filters = new JsonArray();
        for (JsonElement d : definitions(module)) {
            JsonObject def = d.getAsJsonObject();
            String id = def.get("id").getAsString();
            JsonObject filter = new JsonObject();
            filter.add("type", def.get("type"));
            filter.addProperty("id", id);
            filter.add("prompt", def.get("prompt"));
            filter.add("selectionType", def.get("selectionType"));
            JsonArray options = new JsonArray();
            JsonArray optionDefs = def.getAsJsonArray("options");
            for (int i = 0; i < optionDefs.size(); i++) {
                JsonObject optionDef = optionDefs.get(i).getAsJsonObject();
                List<JsonObject> items = items(workspace, optionDef);
                JsonObject option = new JsonObject();
                option.add("key", optionDef.get("key"));
                option.add("prompt", optionDef.get("prompt"));
                // "size" counts all items while "items" shows at most pageSize of them; with 120
                // units and pageSize 50 the option has size 120 and 50 items, and a pageSize of 0
                // or less shows all.
                option.addProperty("size", items.size());
                option.add("singleSelect", optionDef.get("singleSelect"));
                JsonArray shown = new JsonArray();
                for (int k = 0; k < items.size() && (pageSize <= 0 || k < pageSize); k++) {
                    shown.add(items.get(k));
                }
                option.add("items", shown);
                // Selected and default items are looked up in the full list, not the shown page,
                // so a selected item beyond the page still appears.
                option.add("selectedItems", toItems(items, selection.getAsJsonArray(id).get(i).getAsJsonArray()));
                option.add("defaultItems", toItems(items, defaultKeys(workspace, optionDef)));
                options.add(option);
            }
            filter.add("options", options);
            filters.add(filter);
        }
        JsonObject set = new JsonObject();
        // Encodes the selection so that decode(data, module) gives it back when the app returns
        // the data string.
        set.addProperty("data", encode(module, selection));
        set.addProperty("resultCount", resultCount);
        set.add("filters", filters);
        return set;
    }

    /**
     * JSON-null keys are skipped; keys not among the items are not rejected here but shown as
     * free-text items, which lack hasChildren.
     */
    private static JsonArray toItems(List<JsonObject> items, JsonArray keys) {
        JsonArray out = new JsonArray();
        for (JsonElement k : keys) {
            if (k.isJsonNull()) {
                continue;
            }
            JsonObject item = JsonLookup.byField(items, "key", k.getAsString());
            if (item == null) {
                // free text (the search filter): the text is key and title
                item = new JsonObject();
                item.add("key", k);
                item.add("title", k);
                item.addProperty("valid", true);
                item.addProperty("level", 0);
            }
            out.add(item);
        }
        return out;
    }

    // ----------------------------------------------------------------------------- applying

    static String firstKey(JsonObject selection, String filterId) {
        // Reads only the first key of the first option; null when the filter is absent, has no
        // options, its first option is empty, or the key is JSON null.
        if (selection == null || !selection.has(filterId)) {
            return null;
        }
        JsonArray perOption = selection.getAsJsonArray(filterId);
        if (perOption.size() == 0 || perOption.get(0).getAsJsonArray().size() == 0) {
            return null;
        }
        JsonElement k = perOption.get(0).getAsJsonArray().get(0);
        return k.isJsonNull() ? null : k.getAsString();
    }

    static List<String> keys(JsonObject selection, String filterId) {
        List<String> out = new ArrayList<>();
        // Only the first option's non-null keys are returned, in a fresh list the caller may
        // change (responses removes "all" from it).
        if (selection != null && selection.has(filterId) && selection.getAsJsonArray(filterId).size() > 0) {
            for (JsonElement e : selection.getAsJsonArray(filterId).get(0).getAsJsonArray()) {
                if (!e.isJsonNull()) {
                    out.add(e.getAsString());
                }
            }
        }
        return out;
    }

    /** Days of the selected time period, or -1 for all time. */
    int periodDays(JsonObject selection) {
        // The period definition is always looked up in the "responses" module, in its first
        // option's items; a key with "days": 30 gives 30, and a key without "days" means all time.
        String key = firstKey(selection, "period");
        if (key == null) {
            return -1;
        }
        for (JsonElement d : definitions("responses")) {
            JsonObject def = d.getAsJsonObject();
            if ("period".equals(def.get("id").getAsString())) {
                JsonObject item = JsonLookup.byField(def.getAsJsonArray("options").get(0).getAsJsonObject()
                        .getAsJsonArray("items"), "key", key);
                if (item != null && item.has("days")) {
                    return item.get("days").getAsInt();
                }
            }
        }
        return -1;
    }

    long referenceMillis() {
        // Periods count back from the data file's fixed reference date, not from the clock.
        return parseDate(data.root().get("referenceDate").getAsString());
    }

    static long parseDate(String text) {
        try {
            // SimpleDateFormat is not thread-safe, so each call makes its own; parse reads from
            // the start of the text and may leave trailing text unread.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return f.parse(text).getTime();
        } catch (ParseException e) {
            // The text becomes the message of an unchecked exception, so callers need no checked
            // handling.
            throw new IllegalArgumentException(text, e);
        }
    }

    /** The responses of the workspace that the selection lets through, newest first. */
    List<JsonObject> responses(JsonObject workspace, JsonObject selection) {
        String unit = firstKey(selection, "unit");
        int days = periodDays(selection);
        // The long literal keeps the product in long: 30 days is 2,592,000,000 ms, past the int
        // maximum of 2,147,483,647; all time uses Long.MIN_VALUE so every date passes.
        long from = days < 0 ? Long.MIN_VALUE : referenceMillis() - days * 86400000L;
        List<String> alerts = keys(selection, "alert");
        // With "all" gone, a selection of only "all" leaves the list empty and turns the alert
        // filter off; remove drops only the first "all".
        alerts.remove("all");
        // The assignee is the first key of the alert filter's second option, or "any" when that
        // option is absent or empty.
        String assignee = selection != null && selection.has("alert") && selection.getAsJsonArray("alert").size() > 1
                && selection.getAsJsonArray("alert").get(1).getAsJsonArray().size() > 0
                ? selection.getAsJsonArray("alert").get(1).getAsJsonArray().get(0).getAsString() : "any";
        List<String> sources = keys(selection, "source");
        String text = firstKey(selection, "search");
        JsonObject segments = JsonLookup.byField(definitions("responses"), "id", "segments");
        // Segments are applied only when the responses module defines them and the selection holds
        // them.
        JsonArray segmentKeys = segments != null && selection != null && selection.has("segments")
                ? selection.getAsJsonArray("segments") : null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : workspace.getAsJsonArray("responses")) {
            JsonObject r = e.getAsJsonObject();
            // Keeps responses whose unit is the selected unit or lies below it; the tree is
            // searched again for each response.
            if (unit != null && !unitWithin(workspace, r.get("unit").getAsString(), unit)) {
                continue;
            }
            // The test is strict, so a response exactly at the start of the period is kept.
            if (parseDate(r.get("datetime").getAsString()) < from) {
                continue;
            }
            if (!alerts.isEmpty()) {
                // A response without an alert has status "none", so selecting "none" finds
                // responses without alerts.
                String status = r.get("alert").isJsonNull() ? "none" : r.getAsJsonObject("alert").get("status").getAsString();
                if (!alerts.contains(status)) {
                    continue;
                }
            }
            // Once an assignee is set, responses without an alert are left out.
            if (!"any".equals(assignee) && (r.get("alert").isJsonNull()
                    || !assignee.equals(r.getAsJsonObject("alert").get("assignee").getAsString()))) {
                continue;
            }
            if (!sources.isEmpty() && !sources.contains(r.getAsJsonObject("source").get("key").getAsString())) {
                continue;
            }
            // Case-insensitive substring search with Locale.ROOT; blank text filters nothing.
            if (text != null && !text.trim().isEmpty() && !matchesText(r, text.trim().toLowerCase(Locale.ROOT))) {
                continue;
            }
            if (segmentKeys != null && !inSegments(r, segments.getAsJsonArray("options"), segmentKeys)) {
                continue;
            }
            out.add(r);
        }
        // Zero-padded "yyyy-MM-dd HH:mm:ss" strings sort in time order, so comparing b to a gives
        // newest first; List.sort is stable, so equal times keep data order.
        out.sort((a, b) -> b.get("datetime").getAsString().compareTo(a.get("datetime").getAsString()));
        return out;
    }

    /** True when the response has, for each segment option with keys, one of those keys in its "field". */
    private static boolean inSegments(JsonObject r, JsonArray optionDefs, JsonArray keysPerOption) {
        // Key array i is paired with option definition i; an empty array sets no condition, while
        // every non-empty one must hold one of the response's values (all options must match, any
        // key within one).
        for (int i = 0; i < keysPerOption.size() && i < optionDefs.size(); i++) {
            JsonArray keys = keysPerOption.get(i).getAsJsonArray();
            if (keys.size() == 0) {
                continue;
            }
            JsonElement v = r;
            // "field" is a dotted path walked from the response, so "a.b" reads r.a.b; a missing
            // step yields null and the next step or getAsString fails.
            for (String f : optionDefs.get(i).getAsJsonObject().get("field").getAsString().split("\\.")) {
                v = v.getAsJsonObject().get(f);
            }
            // The value is compared as a JSON string, so selection keys must be strings to match.
            if (!keys.contains(new JsonPrimitive(v.getAsString()))) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchesText(JsonObject r, String text) {
        // Absent and JSON-null fields are skipped; the caller passes text already lowercased.
        for (String f : new String[]{"comments", "full_name", "email", "unit_name", "survey_subject"}) {
            if (r.has(f) && !r.get(f).isJsonNull() && r.get(f).getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                return true;
            }
        }
        return false;
    }

    static JsonPrimitive str(String s) {
        // Wraps a string as a JSON string primitive.
        return new JsonPrimitive(s);
    }
}

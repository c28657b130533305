/*
 * STAND-IN (test side only): the scripts of the local stand-in MAPI exec servlet
 * (com.zalbetia.stubs.StandInServer). Each script reads its params as the app sends them and
 * answers, from the data file and from what earlier calls changed, the JSON fields the app's DTOs
 * read. Not the real service.
 */
package com.zalbetia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** The script implementations, keyed by scriptKey. */
public final class MapiScripts {

    /** Error codes of the app's ApiErrorCode that the stand-in answers with. */
    public static final int INVALID_CREDENTIALS = 4;
    public static final int AUTHORIZATION_ERROR = 3;
    public static final int EXECUTION_ERROR = 7;
    public static final int PARSE_ERROR = 6;
    public static final int INVALID_SESSION = 8;
    public static final int MISSED_SCRIPT = 12;
    public static final int INVALID_PARAMETERS = 13;
    public static final int INVALID_OPERATION = 15;

    /** A script failure answered as {error, errorMsg}. */
    public static final class ScriptException extends Exception {
        public final int code;

        public ScriptException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Who calls, where: the user of the bearer token, the company and the workspace of the call. */
    public static final class CallContext {
        public final JsonObject user;
        public final String company;
        public final JsonObject workspace;
        public final String language;

        CallContext(JsonObject user, String company, JsonObject workspace, String language) {
            this.user = user;
            this.company = company;
            this.workspace = workspace;
            this.language = language;
        }

        String userName() {
            return user.get("userName").getAsString();
        }

        String ws() {
            return workspace.get("id").getAsString();
        }
    }

    interface Script {
        JsonElement run(CallContext c, JsonArray p) throws ScriptException;
    }

    private final StandInData data;
    private final Filters filters;
    private final Map<String, Script> scripts = new LinkedHashMap<>();

    // state kept from earlier calls
    private final Map<String, JsonObject> filterSelections = new HashMap<>();
    private final Map<String, Boolean> globalNotifications = new HashMap<>();
    private final Map<String, JsonArray> alertTypes = new HashMap<>();
    private final Map<String, JsonArray> watches = new HashMap<>();
    private final Map<String, JsonObject> caseValues = new HashMap<>();
    final List<JsonObject> notificationClients = new ArrayList<>();
    final List<JsonObject> activityLog = new ArrayList<>();

    MapiScripts(StandInData data) {
        this.data = data;
        this.filters = new Filters(data);
        register();
    }

    public boolean knows(String scriptKey) {
        return scripts.containsKey(scriptKey);
    }

    public List<String> scriptKeys() {
        return new ArrayList<>(scripts.keySet());
    }

    synchronized JsonElement run(String scriptKey, CallContext c, JsonArray params) throws ScriptException {
        Script script = scripts.get(scriptKey);
        if (script == null) {
            throw new ScriptException(MISSED_SCRIPT, "Script not found: " + scriptKey);
        }
        try {
            return script.run(c, params == null ? new JsonArray() : params);
        } catch (RuntimeException e) {
            // a param of the wrong type or a missing one
            throw new ScriptException(INVALID_PARAMETERS, scriptKey + ": bad parameters: " + e);
        }
    }

    // ================================================================================= registry

    private void register() {
        scripts.put("getUserInfoFn", (c, p) -> userInfo(c));
        scripts.put("getMobileConfig", (c, p) -> data.root().getAsJsonObject("mobileConfig").deepCopy());
        scripts.put("registerNotificationsClientFn", this::registerClient);
        scripts.put("unregisterNotificationsClientFn", this::unregisterClient);
        scripts.put("getNewResponsesSummary", this::newResponsesSummary);
        scripts.put("getAlertsSummary", this::alertsSummary);
        scripts.put("logActivityObjects", this::logActivity);
        scripts.put("getFilterSetForModule", this::getFilterSet);
        scripts.put("setFilterForModule", this::setFilter);
        scripts.put("getFilterOptionItems", this::filterOptionItems);
        scripts.put("getGlobalNotificationsSettings", (c, p) -> globalSettings(c));
        scripts.put("enableGloablNotifications", this::enableGlobal);
        scripts.put("enableNotificationsForAlertType", this::enableAlertType);
        scripts.put("getNotificationSettingsAlertTypes", (c, p) -> alertTypes(c).deepCopy());
        scripts.put("getNotificationsWatches", (c, p) -> watchesJson(c));
        scripts.put("addNotificationsWatch", this::addWatch);
        scripts.put("removeNotificationsWatch", this::removeWatch);
        scripts.put("setWatchSubscription", this::setWatchSubscription);
        scripts.put("renderRanker", this::renderRanker);
        scripts.put("searchUnits", this::searchUnits);
        scripts.put("executeActionFn", this::executeAction);
        scripts.put("markResponseRead", this::markRead);
        scripts.put("listScoreCards", (c, p) -> scorecardList(c));
        scripts.put("reorderScoreCards", this::reorderScorecards);
        scripts.put("createScoreCard", this::createScorecard);
        scripts.put("updateScoreCard", this::updateScorecard);
        scripts.put("deleteScoreCard", this::deleteScorecard);
        scripts.put("getUpdatedScorecard", this::migrateScorecard);
        scripts.put("renderScoreCard", this::renderScorecard);
        scripts.put("getQuestions", this::questions);
        scripts.put("getScorecard", (c, p) -> scorecardJson(c, scorecard(c, p.get(0).getAsInt())));
        scripts.put("getCaseManagementForm", this::caseForm);
        scripts.put("getCaseManagementFieldOptions", this::caseFieldOptions);
        scripts.put("updateCaseManagementForm", this::updateCase);
        // the REST scripts (IZalbetiaRestApiAdapter)
        scripts.put("getLastResponsesFn", this::lastResponses);
        scripts.put("getResponseFormFn", this::responseForm);
        scripts.put("respondToSM", this::respondToSocialMedia);
    }

    // ================================================================================= helpers

    private static String s(JsonArray p, int i) {
        if (i >= p.size() || p.get(i).isJsonNull()) {
            return null;
        }
        JsonElement e = p.get(i);
        return e.isJsonPrimitive() ? e.getAsString() : Http.GSON.toJson(e);
    }

    private static int i(JsonArray p, int index, int fallback) {
        String v = s(p, index);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v.trim());
    }

    private static JsonArray arr(JsonArray p, int i) {
        if (i >= p.size() || p.get(i).isJsonNull()) {
            return null;
        }
        JsonElement e = p.get(i);
        if (e.isJsonPrimitive()) {
            // an array sent as text
            e = JsonParser.parseString(e.getAsString());
        }
        return e.getAsJsonArray();
    }

    private static ScriptException bad(String message) {
        return new ScriptException(INVALID_PARAMETERS, message);
    }

    private static String fmt(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private JsonObject workspace(String id) {
        return data.workspace(id);
    }

    private JsonObject response(CallContext c, long id) throws ScriptException {
        JsonObject r = data.response(c.ws(), id);
        if (r == null) {
            throw bad("No response " + id + " in workspace " + c.ws());
        }
        return r;
    }

    // ================================================================================= user

    private JsonElement userInfo(CallContext c) {
        JsonObject u = c.user;
        JsonObject info = new JsonObject();
        for (String f : new String[]{"userName", "firstName", "lastName", "displayName", "companyName", "roleName",
                "verticalName", "availableModules", "defaultModule", "moduleTitles", "notificationsSettingsAvailable",
                "socialMediaEnabled", "screenshotsDisabled"}) {
            if (u.has(f)) {
                info.add(f, u.get(f).deepCopy());
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement w : u.getAsJsonArray("workspaces")) {
            list.add(workspaceInfo(w.getAsString()));
        }
        info.add("workspaces", list);
        info.add("primaryWorkspace", workspaceInfo(u.get("primaryWorkspace").getAsString()));
        return info;
    }

    private JsonObject workspaceInfo(String id) {
        JsonObject w = workspace(id);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("displayName", w.get("displayName"));
        o.add("roleId", w.get("roleId"));
        return o;
    }

    // ================================================================================= push clients

    private JsonElement registerClient(CallContext c, JsonArray p) throws ScriptException {
        String sender = s(p, 0);
        String regId = s(p, 1);
        String oldId = s(p, 2);
        if (regId == null || regId.isEmpty()) {
            throw bad("registerNotificationsClientFn needs a registration id");
        }
        removeClient(c.userName(), oldId);
        removeClient(c.userName(), regId);
        JsonObject client = new JsonObject();
        client.addProperty("user", c.userName());
        client.addProperty("company", c.company);
        client.addProperty("workspace", c.ws());
        client.addProperty("senderId", sender);
        client.addProperty("registrationId", regId);
        notificationClients.add(client);
        JsonObject answer = new JsonObject();
        answer.addProperty("registered", true);
        answer.addProperty("registrationId", regId);
        return answer;
    }

    private JsonElement unregisterClient(CallContext c, JsonArray p) {
        boolean removed = removeClient(c.userName(), s(p, 1));
        JsonObject answer = new JsonObject();
        answer.addProperty("unregistered", removed);
        return answer;
    }

    private boolean removeClient(String user, String regId) {
        if (regId == null) {
            return false;
        }
        return notificationClients.removeIf(o -> user.equals(JsonLookup.text(o, "user"))
                && regId.equals(JsonLookup.text(o, "registrationId")));
    }

    // ================================================================================= notifications

    /** fromAlert: the item answers an alert push (getAlertsSummary), not a new-responses one. */
    private JsonObject surveyNotification(JsonObject r, int maxComment, boolean fromAlert) {
        JsonObject n = new JsonObject();
        n.add("id", r.get("id"));
        n.add("full_name", r.get("full_name"));
        n.add("datetime", r.get("datetime"));
        n.add("acceptedTimestamp", r.get("acceptedTimestamp"));
        n.add("unit_name", r.get("unit_name"));
        JsonObject score = new JsonObject();
        int value = r.get("score").getAsInt();
        score.addProperty("score", (double) value);
        score.addProperty("shortScore", String.valueOf(value));
        score.addProperty("maxScore", 10.0);
        score.addProperty("scoreText", value + "/10");
        score.addProperty("fromSentiment", false);
        n.add("score", score);
        JsonObject actions = new JsonObject();
        if (!r.get("read").getAsBoolean()) {
            actions.add("MARK_AS_READ", prompt("Mark as read"));
        }
        actions.add("ADD_NOTE", prompt("Add a note"));
        JsonObject alert = r.get("alert").isJsonNull() ? null : r.getAsJsonObject("alert");
        if (alert != null) {
            String status = alert.get("status").getAsString();
            if ("open".equals(status)) {
                actions.add("CLOSE_ALERT", prompt("Close the alert"));
                actions.add("RESOLVE_ALERT", prompt("Resolve the alert"));
            } else {
                actions.add("REOPEN_ALERT", prompt("Reopen the alert"));
            }
            n.add("alert_description", alert.get("description"));
        }
        n.add("actions", actions);
        n.addProperty("fromAlert", fromAlert && alert != null);
        n.addProperty("comments_summary", truncate(JsonLookup.text(r, "comments"), maxComment));
        return n;
    }

    private static JsonObject prompt(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("prompt", text);
        return o;
    }

    private static String truncate(String text, int max) {
        if (text == null || max <= 0 || text.length() <= max) {
            return text;
        }
        return text.substring(0, max);
    }

    /** [lastSyncMark|null, timeScopeMillis, maxResponses, maxCommentLength, maxFirstCommentLength] */
    private JsonElement newResponsesSummary(CallContext c, JsonArray p) {
        String mark = s(p, 0);
        long scope = p.size() > 1 && !p.get(1).isJsonNull() ? p.get(1).getAsLong() : 86400000L;
        int max = i(p, 2, 8);
        int maxComment = i(p, 3, 100);
        long since;
        try {
            since = mark == null || mark.isEmpty() ? filters.referenceMillis() - scope : Long.parseLong(mark.trim());
        } catch (NumberFormatException e) {
            mark = null;
            since = filters.referenceMillis() - scope;
        }
        List<JsonObject> fresh = new ArrayList<>();
        for (JsonElement e : c.workspace.getAsJsonArray("responses")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("acceptedTimestamp").getAsLong() > since) {
                fresh.add(r);
            }
        }
        fresh.sort((a, b) -> Long.compare(b.get("acceptedTimestamp").getAsLong(), a.get("acceptedTimestamp").getAsLong()));
        JsonObject info = new JsonObject();
        info.addProperty("count", fresh.size());
        info.addProperty("syncMark", fresh.isEmpty() ? (mark == null || mark.isEmpty() ? 0L : Long.parseLong(mark))
                : fresh.get(0).get("acceptedTimestamp").getAsLong());
        JsonArray surveys = new JsonArray();
        for (int k = 0; k < fresh.size() && k < max; k++) {
            surveys.add(surveyNotification(fresh.get(k), maxComment, false));
        }
        info.add("surveys", surveys);
        return info;
    }

    /** [[alertIds], maxCommentLength, maxFirstCommentLength] */
    private JsonElement alertsSummary(CallContext c, JsonArray p) {
        JsonArray ids = arr(p, 0);
        int maxComment = i(p, 1, 100);
        List<String> wanted = new ArrayList<>();
        if (ids != null) {
            for (JsonElement e : ids) {
                wanted.add(e.getAsString());
            }
        }
        JsonArray surveys = new JsonArray();
        for (JsonElement e : c.workspace.getAsJsonArray("responses")) {
            JsonObject r = e.getAsJsonObject();
            if (!r.get("alert").isJsonNull() && wanted.contains(r.getAsJsonObject("alert").get("key").getAsString())) {
                surveys.add(surveyNotification(r, maxComment, true));
            }
        }
        JsonObject info = new JsonObject();
        info.addProperty("count", surveys.size());
        info.addProperty("syncMark", 0L);
        info.add("surveys", surveys);
        return info;
    }

    /** [[{millis, moduleName, type, detail, workspace}]] */
    private JsonElement logActivity(CallContext c, JsonArray p) throws ScriptException {
        JsonArray entries = arr(p, 0);
        if (entries == null) {
            throw bad("logActivityObjects needs an array of entries");
        }
        for (JsonElement e : entries) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.addProperty("user", c.userName());
            entry.addProperty("receivedInWorkspace", c.ws());
            activityLog.add(entry);
        }
        return new JsonPrimitive(true);
    }

    // ================================================================================= filters

    private String selectionKey(CallContext c, String module) {
        return c.userName() + "|" + c.ws() + "|" + module;
    }

    /** The stored selection of the module, completed with defaults. */
    JsonObject storedSelection(CallContext c, String module) {
        JsonObject stored = filterSelections.get(selectionKey(c, module));
        return filters.complete(c.workspace, module, stored);
    }

    private JsonObject selectionFrom(CallContext c, String module, String filterData) {
        JsonObject given = Filters.decode(filterData, module);
        return given != null ? filters.complete(c.workspace, module, given) : storedSelection(c, module);
    }

    private String module(JsonArray p) throws ScriptException {
        String module = s(p, 0);
        if (module == null || !data.root().getAsJsonObject("filters").has(module)) {
            throw bad("Unknown module " + module);
        }
        return module;
    }

    private int resultCount(CallContext c, String module, JsonObject selection) {
        if ("ranker".equals(module)) {
            return rankedRows(c, selection).size();
        }
        return filters.responses(c.workspace, selection).size();
    }

    /** [module, filterData|null, pageSize] */
    private JsonElement getFilterSet(CallContext c, JsonArray p) throws ScriptException {
        String module = module(p);
        JsonObject selection = selectionFrom(c, module, s(p, 1));
        int pageSize = i(p, 2, 0);
        return filters.filterSet(c.workspace, module, selection, pageSize, resultCount(c, module, selection));
    }

    /** [module, filterData|null (null: reset to defaults), changedFilters, pageSize] */
    private JsonElement setFilter(CallContext c, JsonArray p) throws ScriptException {
        String module = module(p);
        String filterData = s(p, 1);
        JsonObject selection = filterData == null ? filters.defaults(c.workspace, module) : selectionFrom(c, module, filterData);
        try {
            filters.apply(c.workspace, module, selection, arr(p, 2));
        } catch (Filters.FilterError e) {
            throw bad(e.getMessage());
        }
        filterSelections.put(selectionKey(c, module), selection.deepCopy());
        int pageSize = i(p, 3, 0);
        return filters.filterSet(c.workspace, module, selection, pageSize, resultCount(c, module, selection));
    }

    /** [module, filterData, filterId, null, optionIndex, [optionKey], offset, limit, searchText, null] */
    private JsonElement filterOptionItems(CallContext c, JsonArray p) throws ScriptException {
        String module = module(p);
        String filterId = s(p, 2);
        JsonObject def = JsonLookup.byField(filters.definitions(module), "id", filterId);
        if (def == null) {
            throw bad("Unknown filter " + filterId);
        }
        JsonArray optionDefs = def.getAsJsonArray("options");
        JsonObject optionDef = null;
        JsonArray path = arr(p, 5);
        if (path != null && path.size() > 0 && !path.get(0).isJsonNull()) {
            optionDef = JsonLookup.byField(optionDefs, "key", path.get(0).getAsString());
        }
        if (optionDef == null) {
            int index = i(p, 4, 0);
            if (index < 0 || index >= optionDefs.size()) {
                throw bad("Filter " + filterId + " has no option " + index);
            }
            optionDef = optionDefs.get(index).getAsJsonObject();
        }
        int offset = i(p, 6, 0);
        int limit = i(p, 7, 50);
        String search = s(p, 8);
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        JsonArray page = new JsonArray();
        int seen = 0;
        for (JsonObject item : filters.items(c.workspace, optionDef)) {
            if (!needle.isEmpty() && !item.get("title").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                continue;
            }
            if (seen++ < offset) {
                continue;
            }
            if (page.size() >= limit) {
                break;
            }
            page.add(item);
        }
        return page;
    }

    // ================================================================================= notification settings

    private JsonElement globalSettings(CallContext c) {
        JsonObject o = new JsonObject();
        o.addProperty("globalEnabled", globalNotifications.getOrDefault(c.userName(), Boolean.TRUE));
        return o;
    }

    private JsonElement enableGlobal(CallContext c, JsonArray p) throws ScriptException {
        if (p.size() < 1 || !p.get(0).isJsonPrimitive()) {
            throw bad("enableGloablNotifications needs true or false");
        }
        globalNotifications.put(c.userName(), p.get(0).getAsBoolean());
        return globalSettings(c);
    }

    private JsonArray alertTypes(CallContext c) {
        JsonArray types = alertTypes.get(c.userName());
        if (types == null) {
            types = data.root().getAsJsonArray("alertTypes").deepCopy();
            alertTypes.put(c.userName(), types);
        }
        return types;
    }

    /** [alertType, enabled] */
    private JsonElement enableAlertType(CallContext c, JsonArray p) throws ScriptException {
        String type = s(p, 0);
        JsonObject t = JsonLookup.byField(alertTypes(c), "type", type);
        if (t == null) {
            t = JsonLookup.byField(alertTypes(c), "id", type);
        }
        if (t == null) {
            throw bad("Unknown alert type " + type);
        }
        t.addProperty("enabled", p.get(1).getAsBoolean());
        return alertTypes(c).deepCopy();
    }

    private JsonArray watchList(CallContext c) {
        String key = c.userName() + "|" + c.ws();
        JsonArray list = watches.get(key);
        if (list == null) {
            list = new JsonArray();
            for (JsonElement e : c.workspace.getAsJsonArray("watches")) {
                list.add(e.getAsJsonObject().deepCopy());
            }
            watches.put(key, list);
        }
        return list;
    }

    private JsonObject watchJson(CallContext c, JsonObject w) {
        JsonObject unit = Filters.findUnit(c.workspace, w.get("unitId").getAsString());
        JsonObject o = new JsonObject();
        o.add("id", w.get("id"));
        o.addProperty("unitTitle", unit == null ? w.get("unitId").getAsString() : unit.get("title").getAsString());
        o.addProperty("unitId", unit == null ? w.get("unitId").getAsString() : unit.get("key").getAsString());
        JsonArray types = new JsonArray();
        JsonObject events = w.getAsJsonObject("events");
        for (JsonElement e : data.root().getAsJsonArray("eventTypes")) {
            JsonObject et = e.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.add("id", et.get("id"));
            t.add("prompt", et.get("prompt"));
            String id = et.get("id").getAsString();
            t.addProperty("enabled", events.has(id) && events.get(id).getAsBoolean());
            types.add(t);
        }
        o.add("eventTypes", types);
        o.addProperty("type", "WATCH");
        o.add("canBeRemoved", w.get("canBeRemoved"));
        return o;
    }

    private JsonArray watchesJson(CallContext c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : watchList(c)) {
            out.add(watchJson(c, e.getAsJsonObject()));
        }
        // The list ends with the "add a watch" entry the app turns into its add row
        // (NotificationsPreferencesActivity: type ADD_WATCH; its unitTitle is the picker's default unit).
        JsonObject add = new JsonObject();
        add.addProperty("id", 0);
        add.addProperty("unitTitle", Filters.flattenUnits(c.workspace).get(0).get("key").getAsString());
        add.addProperty("unitId", "");
        add.add("eventTypes", new JsonArray());
        add.addProperty("type", "ADD_WATCH");
        add.addProperty("canBeRemoved", false);
        out.add(add);
        return out;
    }

    private JsonObject watchByUnit(CallContext c, String unitKeyOrId) {
        JsonObject unit = Filters.findUnit(c.workspace, unitKeyOrId);
        if (unit == null) {
            return null;
        }
        for (JsonElement e : watchList(c)) {
            JsonObject w = e.getAsJsonObject();
            JsonObject wu = Filters.findUnit(c.workspace, w.get("unitId").getAsString());
            if (wu != null && wu.get("key").equals(unit.get("key"))) {
                return w;
            }
        }
        return null;
    }

    /** [unitId] or [unitId, [eventTypes]] */
    private JsonElement addWatch(CallContext c, JsonArray p) throws ScriptException {
        String unitId = s(p, 0);
        JsonObject unit = Filters.findUnit(c.workspace, unitId);
        if (unit == null) {
            throw bad("Unknown unit " + unitId);
        }
        if (watchByUnit(c, unitId) != null) {
            throw new ScriptException(INVALID_OPERATION, "The unit " + unitId + " is already watched");
        }
        int next = 1;
        for (JsonElement e : watchList(c)) {
            next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject events = new JsonObject();
        JsonArray wanted = arr(p, 1);
        for (JsonElement e : data.root().getAsJsonArray("eventTypes")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            boolean on = wanted == null;
            if (wanted != null) {
                for (JsonElement w : wanted) {
                    // event type ids, or EventType objects {id, prompt, enabled} as the app sends them
                    if (w.isJsonObject()) {
                        JsonObject t = w.getAsJsonObject();
                        on |= id.equals(JsonLookup.text(t, "id")) && (!t.has("enabled") || t.get("enabled").getAsBoolean());
                    } else {
                        on |= id.equals(w.getAsString());
                    }
                }
            }
            events.addProperty(id, on);
        }
        JsonObject watch = new JsonObject();
        watch.addProperty("id", next);
        watch.addProperty("unitId", unit.get("key").getAsString());
        watch.add("events", events);
        watch.addProperty("canBeRemoved", true);
        watchList(c).add(watch);
        return watchesJson(c);
    }

    /** [watchId] */
    private JsonElement removeWatch(CallContext c, JsonArray p) throws ScriptException {
        String id = s(p, 0);
        JsonArray list = watchList(c);
        for (int k = 0; k < list.size(); k++) {
            JsonObject w = list.get(k).getAsJsonObject();
            if (w.get("id").getAsString().equals(id)) {
                if (!w.get("canBeRemoved").getAsBoolean()) {
                    throw new ScriptException(INVALID_OPERATION, "The watch " + id + " cannot be removed");
                }
                list.remove(k);
                JsonObject o = new JsonObject();
                o.addProperty("removed", true);
                o.addProperty("id", id);
                return o;
            }
        }
        throw bad("No watch " + id);
    }

    /** [watchId(int), eventTypeId, enabled]: the app sends the watch's id (a unit key or id is taken too) */
    private JsonElement setWatchSubscription(CallContext c, JsonArray p) throws ScriptException {
        JsonObject w = JsonLookup.byField(watchList(c), "id", s(p, 0));
        w = w != null ? w : watchByUnit(c, s(p, 0));
        if (w == null) {
            throw bad("No watch for unit " + s(p, 0));
        }
        String eventType = s(p, 1);
        if (JsonLookup.byField(data.root().getAsJsonArray("eventTypes"), "id", eventType) == null) {
            throw bad("Unknown event type " + eventType);
        }
        w.getAsJsonObject("events").addProperty(eventType, p.get(2).getAsBoolean());
        return watchJson(c, w);
    }

    // ================================================================================= ranker

    private String calculation(JsonObject selection) {
        String calc = Filters.firstKey(selection, "calculation");
        return calc == null ? "average" : calc;
    }

    /** The ranked rows: entities under the selected unit, best first, with a total row (key ""). */
    private List<JsonObject> rankedRows(CallContext c, JsonObject selection) {
        String unit = Filters.firstKey(selection, "unit");
        String calc = calculation(selection);
        String myUnit = c.user.getAsJsonObject("myUnits").has(c.ws())
                ? c.user.getAsJsonObject("myUnits").get(c.ws()).getAsString() : null;
        List<JsonObject> rows = new ArrayList<>();
        double weighted = 0;
        int samples = 0;
        for (JsonElement e : c.workspace.getAsJsonArray("ranker")) {
            JsonObject entity = e.getAsJsonObject();
            if (unit != null && !Filters.unitWithin(c.workspace, entity.get("unit").getAsString(), unit)) {
                continue;
            }
            double score = entity.getAsJsonObject("scores").get(calc).getAsDouble();
            int n = entity.get("sampleSize").getAsInt();
            rows.add(rankerRow(entity.get("key").getAsString(), entity.get("title").getAsString(), n, score,
                    myUnit != null && Filters.unitWithin(c.workspace, entity.get("unit").getAsString(), myUnit)));
            weighted += score * n;
            samples += n;
        }
        rows.sort((a, b) -> Double.compare(value(b), value(a)));
        if (!rows.isEmpty()) {
            double total = Math.round(weighted / samples * 10) / 10.0;
            JsonObject totalRow = rankerRow("", "Total", samples, total, false);
            int at = 0;
            while (at < rows.size() && value(rows.get(at)) >= total) {
                at++;
            }
            rows.add(at, totalRow);
        }
        return rows;
    }

    private static double value(JsonObject row) {
        return row.getAsJsonArray("cells").get(2).getAsJsonObject().get("value").getAsDouble();
    }

    private static JsonObject rankerRow(String key, String title, int samples, double score, boolean mine) {
        JsonObject row = new JsonObject();
        JsonObject header = new JsonObject();
        header.addProperty("text", title);
        row.add("header", header);
        JsonArray cells = new JsonArray();
        cells.add(cell(key, 0));
        cells.add(cell(String.valueOf(samples), samples));
        cells.add(cell(String.valueOf(score), score));
        cells.add(cell(mine ? "1" : "0", mine ? 1 : 0));
        row.add("cells", cells);
        return row;
    }

    private static JsonObject cell(String text, double value) {
        JsonObject cell = new JsonObject();
        cell.addProperty("text", text);
        cell.addProperty("value", value);
        return cell;
    }

    private static JsonObject header(String text) {
        JsonObject h = new JsonObject();
        h.addProperty("text", text);
        return h;
    }

    /** [filterData, checksum|""|null, [stickyKeys], visibleRows, 1, offset, limit] */
    private JsonElement renderRanker(CallContext c, JsonArray p) throws ScriptException {
        JsonObject selection = selectionFrom(c, "ranker", s(p, 0));
        JsonArray sticky = arr(p, 2);
        int offset = i(p, 5, 0);
        int limit = i(p, 6, 100);
        if (offset < 0 || limit <= 0) {
            throw bad("renderRanker: bad page " + offset + "/" + limit);
        }
        List<JsonObject> rows = rankedRows(c, selection);
        JsonObject report = new JsonObject();
        report.addProperty("checksum", checksum(c.ws() + Http.GSON.toJson(selection) + Http.GSON.toJson(rows)));
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        int mine = 0;
        int totalIndex = -1;
        for (int k = 0; k < rows.size(); k++) {
            JsonObject row = rows.get(k);
            min = Math.min(min, value(row));
            max = Math.max(max, value(row));
            if ("1".equals(row.getAsJsonArray("cells").get(3).getAsJsonObject().get("text").getAsString())) {
                mine++;
            }
            if (row.getAsJsonArray("cells").get(0).getAsJsonObject().get("text").getAsString().isEmpty()) {
                totalIndex = k;
            }
        }
        report.addProperty("minScore", rows.isEmpty() ? 0 : min);
        report.addProperty("maxScore", rows.isEmpty() ? 0 : max);
        report.addProperty("totalScoreRowIndex", totalIndex);
        report.addProperty("rowCount", rows.size());
        report.addProperty("myRowCount", mine);
        report.addProperty("rowOffset", offset);
        JsonArray cols = new JsonArray();
        for (String t : new String[]{"Name", "Responses", "Score", "Mine"}) {
            cols.add(header(t));
        }
        report.add("cols", cols);
        JsonArray page = new JsonArray();
        for (int k = offset; k < rows.size() && k < offset + limit; k++) {
            page.add(rows.get(k));
        }
        report.add("rows", page);
        JsonArray stickyIndexes = new JsonArray();
        JsonArray stickyRows = new JsonArray();
        if (sticky != null) {
            for (JsonElement key : sticky) {
                String k = key.isJsonNull() ? "" : key.getAsString();
                if (k.isEmpty()) {
                    continue;
                }
                for (int r = 0; r < rows.size(); r++) {
                    if (k.equals(rows.get(r).getAsJsonArray("cells").get(0).getAsJsonObject().get("text").getAsString())) {
                        stickyIndexes.add(r);
                        stickyRows.add(rows.get(r));
                    }
                }
            }
        }
        report.add("stickyRowIndexes", stickyIndexes);
        report.add("stickyRows", stickyRows);
        return report;
    }

    static String checksum(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 8; k++) {
                sb.append(String.format("%02x", d[k]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ================================================================================= units

    /** [module|null, query, offset, limit, [recentKeys]|null] */
    private JsonElement searchUnits(CallContext c, JsonArray p) {
        String query = s(p, 1);
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        int offset = i(p, 2, 0);
        int limit = i(p, 3, 20);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject u : Filters.flattenUnits(c.workspace)) {
            if (needle.isEmpty() || u.get("title").getAsString().toLowerCase(Locale.ROOT).contains(needle)) {
                matches.add(u);
            }
        }
        JsonArray out = new JsonArray();
        List<JsonObject> page = new ArrayList<>();
        for (int k = offset; k < matches.size() && k < offset + limit; k++) {
            page.add(matches.get(k));
        }
        // the recent units sent with the first page come along when they match, so the app can
        // move them to the top
        JsonArray recent = arr(p, 4);
        if (offset == 0 && recent != null) {
            for (int k = recent.size() - 1; k >= 0; k--) {
                JsonObject u = recent.get(k).isJsonNull() ? null
                        : JsonLookup.byField(matches, "key", recent.get(k).getAsString());
                if (u != null && !page.contains(u)) {
                    page.add(0, u);
                }
            }
        }
        for (JsonObject u : page) {
            JsonObject node = new JsonObject();
            node.add("key", u.get("key"));
            node.add("title", u.get("title"));
            // UnitTreeNode reads path as the ancestors' titles, outermost first (UnitView joins them)
            JsonArray ancestors = new JsonArray();
            String[] titles = u.get("path").getAsString().split(" / ");
            for (int k = 0; k < titles.length - 1; k++) {
                ancestors.add(titles[k]);
            }
            node.add("path", ancestors);
            node.add("type", u.get("type"));
            out.add(node);
        }
        if (offset + limit < matches.size()) {
            JsonObject more = new JsonObject();
            more.add("key", JsonNull.INSTANCE);
            more.addProperty("title", (matches.size() - offset - limit) + " more");
            more.add("path", new JsonArray());
            more.addProperty("type", "MORE_AVAILABLE");
            out.add(more);
        }
        return out;
    }

    // ================================================================================= responses

    /** One response as the list and the survey details read it (dto.Response / SurveyDto). */
    JsonObject responseRow(CallContext c, JsonObject r, String filterData, Long nextId) {
        JsonObject o = new JsonObject();
        o.add("id", r.get("id"));
        o.addProperty("filterData", filterData);
        JsonObject alert = r.get("alert").isJsonNull() ? null : r.getAsJsonObject("alert");
        if (alert != null) {
            JsonObject a = new JsonObject();
            for (String f : new String[]{"assignee", "assigneeType", "briefName", "creation", "description", "key",
                    "name", "status", "statusShortName", "statusClass"}) {
                a.add(f, alert.get(f));
            }
            String status = alert.get("status").getAsString();
            String when = alert.has("changed") ? alert.get("changed").getAsString() : alert.get("creation").getAsString();
            a.addProperty("closed", "closed".equals(status) ? when : null);
            a.addProperty("resolved", "resolved".equals(status) ? when : null);
            a.addProperty("resolvedDate", "resolved".equals(status) ? when : null);
            o.add("alert", a);
        } else {
            o.add("alert", JsonNull.INSTANCE);
        }
        o.add("read", r.get("read"));
        o.add("datetime", r.get("datetime"));
        o.add("email", r.get("email"));
        o.add("full_name", r.get("full_name"));
        o.add("comments", r.get("comments"));
        o.add("survey_subject", r.get("survey_subject"));
        o.add("unit_id", r.get("unit_id"));
        o.add("unit_name", r.get("unit_name"));
        o.add("reply", r.get("reply"));
        JsonObject src = r.getAsJsonObject("source");
        JsonObject source = new JsonObject();
        boolean social = !"survey".equals(src.get("key").getAsString());
        source.addProperty("socialNetworkSite", social);
        source.add("name", src.get("name"));
        source.add("iconUrl", src.get("iconUrl"));
        source.add("usesSentiment", src.get("usesSentiment"));
        o.add("source", source);
        o.add("score", scoreJson(r.get("score").getAsInt()));
        o.addProperty("hasMainScore", true);
        o.addProperty("alert_assignedToPrompt", alert == null ? null : "Assigned to " + alert.get("assignee").getAsString());
        o.addProperty("comments_summary", truncate(JsonLookup.text(r, "comments"), 100));
        o.addProperty("scoreFieldName", "q-overall");
        o.addProperty("dateFieldName", "datetime");
        o.add("companyName", c.user.get("companyName"));
        o.addProperty("mm_partial_data", r.has("partial") && r.get("partial").getAsBoolean());
        o.addProperty("isSocialMediaEnabled", social && c.user.get("socialMediaEnabled").getAsBoolean());
        if (nextId != null) {
            o.addProperty("mm_next_id", nextId);
        }
        o.add("displayName", r.get("full_name"));
        return o;
    }

    private static JsonObject scoreJson(int value) {
        JsonObject score = new JsonObject();
        score.addProperty("zeroToHundred", value * 10);
        score.addProperty("maxScore", 10);
        score.addProperty("name", "Overall satisfaction");
        score.addProperty("score", String.valueOf(value));
        score.addProperty("shortScore", String.valueOf(value));
        score.addProperty("numericScore", (float) value);
        score.addProperty("oneToFive", Math.max(1, (value + 1) / 2));
        score.addProperty("zeroToOne", value / 10f);
        score.addProperty("fromSentiment", false);
        score.addProperty("boxColor", value >= 7 ? "#2E7D32" : value >= 5 ? "#F9A825" : "#C62828");
        score.addProperty("scoreText", value + "/10");
        return score;
    }

    /** [observableId(null), offset, count, sortMethod, filterData] */
    private JsonElement lastResponses(CallContext c, JsonArray p) throws ScriptException {
        int offset = i(p, 1, 0);
        int count = i(p, 2, 50);
        if (offset < 0 || count <= 0) {
            throw bad("getLastResponsesFn: bad page " + offset + "/" + count);
        }
        String filterData = s(p, 4);
        JsonObject selection = selectionFrom(c, "responses", filterData);
        List<JsonObject> list = filters.responses(c.workspace, selection);
        JsonArray table = new JsonArray();
        for (int k = offset; k < list.size() && k < offset + count; k++) {
            Long next = k + 1 < list.size() ? list.get(k + 1).get("id").getAsLong() : null;
            table.add(responseRow(c, list.get(k), filterData, next));
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", list.size());
        result.add("table", table);
        return result;
    }

    /** [surveyId] */
    private JsonElement responseForm(CallContext c, JsonArray p) throws ScriptException {
        JsonObject r = response(c, Long.parseLong(s(p, 0)));
        JsonObject row = responseRow(c, r, null, null);
        JsonObject form = new JsonObject();
        for (String f : new String[]{"alert", "read", "id", "datetime", "email", "full_name", "unit_id", "unit_name",
                "reply", "source", "hasMainScore", "scoreFieldName", "dateFieldName", "companyName", "survey_subject"}) {
            form.add(f, row.get(f));
        }
        form.add("acceptedTimestamp", r.get("acceptedTimestamp"));
        form.add("comments", sections("Comments", stringList(JsonLookup.text(r, "comments"))));
        JsonArray answers = new JsonArray();
        for (JsonElement q : c.workspace.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            String id = question.get("id").getAsString();
            if (!r.getAsJsonObject("answers").has(id)) {
                continue;
            }
            int v = r.getAsJsonObject("answers").get(id).getAsInt();
            JsonObject a = new JsonObject();
            a.add("label", question.get("title"));
            a.addProperty("selectedValue", String.valueOf(v));
            a.addProperty("minValue", "0");
            a.addProperty("maxValue", "10");
            a.addProperty("oneToFive", String.valueOf(Math.max(1, (v + 1) / 2)));
            a.addProperty("boxColor", scoreJson(v).get("boxColor").getAsString());
            a.addProperty("hasNumericAlternatives", true);
            a.addProperty("isBold", "q-overall".equals(id));
            answers.add(a);
        }
        JsonObject reportSection = new JsonObject();
        reportSection.addProperty("title", "Survey");
        reportSection.add("attributes", answers);
        JsonArray reportSections = new JsonArray();
        reportSections.add(reportSection);
        JsonObject standard = new JsonObject();
        standard.add("sections", reportSections);
        JsonArray standardReport = new JsonArray();
        standardReport.add(standard);
        form.add("standardReport", standardReport);
        JsonArray profile = new JsonArray();
        profile.add(attribute("Name", JsonLookup.text(r, "full_name")));
        profile.add(attribute("Email", JsonLookup.text(r, "email")));
        profile.add(attribute("Unit", JsonLookup.text(r, "unit_name")));
        form.add("profile", sections("Customer", profile));
        form.addProperty("actions", Http.GSON.toJson(actionNames(c, r)));
        JsonArray activities = r.has("activities") ? r.getAsJsonArray("activities").deepCopy() : new JsonArray();
        form.add("activities", sections("Activity", activities));
        form.add("viewedBy", c.user.get("displayName"));
        // opening the form marks the response as read
        r.addProperty("read", true);
        return form;
    }

    private static JsonArray stringList(String text) {
        JsonArray a = new JsonArray();
        if (text != null) {
            a.add(text);
        }
        return a;
    }

    private static JsonObject attribute(String prompt, String value) {
        JsonObject a = new JsonObject();
        a.addProperty("kind", "text");
        a.addProperty("prompt", prompt);
        a.addProperty("value", value);
        return a;
    }

    private static JsonObject sections(String title, JsonArray attributes) {
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.add("attributes", attributes);
        JsonArray list = new JsonArray();
        list.add(section);
        JsonObject o = new JsonObject();
        o.add("sections", list);
        return o;
    }

    private static JsonArray actionNames(CallContext c, JsonObject r) {
        JsonArray names = new JsonArray();
        names.add("ADD_NOTE");
        String email = JsonLookup.text(r, "email");
        if (email != null && !email.trim().isEmpty()) {
            names.add("SEND_EMAIL");
        }
        if (c.workspace.has("caseForm")) {
            names.add("EDIT_FORM");
        }
        if (!"survey".equals(r.getAsJsonObject("source").get("key").getAsString())) {
            names.add("SOCIAL_MEDIA_REPLY");
        }
        if (!r.get("alert").isJsonNull()) {
            if ("open".equals(r.getAsJsonObject("alert").get("status").getAsString())) {
                names.add("CLOSE_ALERT");
                names.add("RESOLVE_ALERT");
            } else {
                names.add("REOPEN_ALERT");
            }
        }
        return names;
    }

    private void addActivity(CallContext c, JsonObject r, String type, String title, String content) {
        if (!r.has("activities")) {
            r.add("activities", new JsonArray());
        }
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("title", title);
        a.add("who", c.user.get("displayName"));
        a.addProperty("time", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        a.addProperty("attachedContent", content);
        r.getAsJsonArray("activities").add(a);
    }

    /** [responseId, ACTION_NAME, {"note": text}] */
    private JsonElement executeAction(CallContext c, JsonArray p) throws ScriptException {
        JsonObject r = response(c, Long.parseLong(s(p, 0)));
        String action = s(p, 1);
        JsonObject args = p.size() > 2 && p.get(2).isJsonObject() ? p.get(2).getAsJsonObject() : new JsonObject();
        String note = JsonLookup.text(args, "note");
        JsonObject alert = r.get("alert").isJsonNull() ? null : r.getAsJsonObject("alert");
        if (action == null) {
            throw bad("executeActionFn needs an action");
        }
        switch (action) {
            case "ADD_NOTE":
                if (note == null || note.trim().isEmpty()) {
                    throw bad("ADD_NOTE needs a note");
                }
                addActivity(c, r, "NOTE", "Note added", note);
                break;
            case "MARK_AS_READ":
                r.addProperty("read", true);
                break;
            case "MARK_AS_UNREAD":
                r.addProperty("read", false);
                break;
            case "SEND_EMAIL":
                if (note == null || note.trim().isEmpty()) {
                    throw bad("SEND_EMAIL needs a text");
                }
                addActivity(c, r, "EMAIL", "Email sent to " + JsonLookup.text(r, "email"), note);
                break;
            case "CLOSE_ALERT":
            case "RESOLVE_ALERT":
            case "REOPEN_ALERT":
                if (alert == null) {
                    throw new ScriptException(INVALID_OPERATION, "Response " + r.get("id") + " has no alert");
                }
                String status = alert.get("status").getAsString();
                String target = "CLOSE_ALERT".equals(action) ? "closed" : "RESOLVE_ALERT".equals(action) ? "resolved" : "open";
                if ("open".equals(target) == "open".equals(status)) {
                    throw new ScriptException(INVALID_OPERATION, "The alert is " + status);
                }
                alert.addProperty("status", target);
                alert.addProperty("statusShortName", target.substring(0, 1).toUpperCase(Locale.ROOT));
                alert.addProperty("statusClass", "alert-" + target);
                alert.addProperty("changed", fmt(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
                addActivity(c, r, action, "Alert " + target, note);
                break;
            default:
                throw bad("Unknown action " + action);
        }
        return responseRow(c, r, null, null);
    }

    /** [responseId] */
    private JsonElement markRead(CallContext c, JsonArray p) throws ScriptException {
        JsonObject r = response(c, Long.parseLong(s(p, 0)));
        r.addProperty("read", true);
        return new JsonPrimitive(true);
    }

    /** [surveyId, comment] (the app's third argument is not sent) */
    private JsonElement respondToSocialMedia(CallContext c, JsonArray p) throws ScriptException {
        JsonObject r = response(c, Long.parseLong(s(p, 0)));
        String comment = s(p, 1);
        if (comment == null || comment.trim().isEmpty()) {
            throw bad("respondToSM needs a comment");
        }
        if ("survey".equals(r.getAsJsonObject("source").get("key").getAsString())) {
            throw new ScriptException(INVALID_OPERATION, "Response " + r.get("id") + " is not from social media");
        }
        r.addProperty("reply", comment);
        addActivity(c, r, "REPLY", "Replied on " + r.getAsJsonObject("source").get("name").getAsString(), comment);
        return JsonNull.INSTANCE;
    }

    // ================================================================================= scorecards

    private JsonObject scorecard(CallContext c, int id) throws ScriptException {
        JsonObject card = JsonLookup.byField(c.workspace.getAsJsonArray("scorecards"), "id", String.valueOf(id));
        if (card == null) {
            throw bad("No scorecard " + id);
        }
        return card;
    }

    JsonObject scorecardJson(CallContext c, JsonObject card) {
        JsonObject selection = filters.complete(c.workspace, "scorecards", validSelection(c, card));
        JsonObject o = new JsonObject();
        o.add("id", card.get("id"));
        o.add("fieldIds", card.get("fieldIds").deepCopy());
        o.add("unitName", card.get("unitName"));
        String calc = Filters.firstKey(selection, "calculation");
        o.addProperty("calculation", calc == null ? "average" : calc);
        o.add("filterSet", filters.filterSet(c.workspace, "scorecards", selection, 20,
                filters.responses(c.workspace, selection).size()));
        o.add("requiredUpdates", card.get("requiredUpdates"));
        return o;
    }

    /** The card's selection without keys the workspace does not know. */
    private JsonObject validSelection(CallContext c, JsonObject card) {
        JsonObject sel = card.getAsJsonObject("selection").deepCopy();
        for (String id : new ArrayList<>(sel.keySet())) {
            if (!failedFilter(c, id, sel).isEmpty()) {
                sel.remove(id);
            }
        }
        return sel;
    }

    private String failedFilter(CallContext c, String filterId, JsonObject sel) {
        JsonObject def = JsonLookup.byField(filters.definitions("scorecards"), "id", filterId);
        if (def == null) {
            return "unknown filter";
        }
        JsonArray perOption = sel.getAsJsonArray(filterId);
        JsonArray optionDefs = def.getAsJsonArray("options");
        for (int k = 0; k < perOption.size() && k < optionDefs.size(); k++) {
            List<JsonObject> items = filters.items(c.workspace, optionDefs.get(k).getAsJsonObject());
            for (JsonElement key : perOption.get(k).getAsJsonArray()) {
                if (JsonLookup.byField(items, "key", key.getAsString()) == null) {
                    return "unknown item " + key.getAsString();
                }
            }
        }
        return "";
    }

    private JsonArray scorecardList(CallContext c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : c.workspace.getAsJsonArray("scorecards")) {
            out.add(scorecardJson(c, e.getAsJsonObject()));
        }
        return out;
    }

    /** [[ids], null] */
    private JsonElement reorderScorecards(CallContext c, JsonArray p) throws ScriptException {
        JsonArray ids = arr(p, 0);
        if (ids == null) {
            throw bad("reorderScoreCards needs the ids");
        }
        JsonArray cards = c.workspace.getAsJsonArray("scorecards");
        List<JsonElement> ordered = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject card = scorecard(c, id.getAsInt());
            if (!ordered.contains(card)) {
                ordered.add(card);
            }
        }
        for (JsonElement card : cards) {
            if (!ordered.contains(card)) {
                ordered.add(card);
            }
        }
        while (cards.size() > 0) {
            cards.remove(0);
        }
        for (JsonElement card : ordered) {
            cards.add(card);
        }
        return scorecardList(c);
    }

    private List<String> questionIds(CallContext c) {
        List<String> ids = new ArrayList<>();
        for (JsonElement q : c.workspace.getAsJsonArray("questions")) {
            ids.add(q.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private JsonArray fieldIds(CallContext c, JsonArray given) throws ScriptException {
        List<String> known = questionIds(c);
        JsonArray out = new JsonArray();
        if (given != null) {
            for (JsonElement e : given) {
                if (!known.contains(e.getAsString())) {
                    throw bad("Unknown question " + e.getAsString());
                }
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** [reportType, [expandedFields], duplicateScorecardId] */
    private JsonElement createScorecard(CallContext c, JsonArray p) throws ScriptException {
        JsonArray cards = c.workspace.getAsJsonArray("scorecards");
        int next = 1;
        for (JsonElement e : cards) {
            next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        int duplicate = i(p, 2, 0);
        JsonObject card = new JsonObject();
        card.addProperty("id", next);
        if (duplicate > 0) {
            JsonObject source = scorecard(c, duplicate);
            String name = JsonLookup.text(source, "unitName");
            card.addProperty("unitName", "Copy of " + (name == null || name.isEmpty() ? "scorecard " + duplicate : name));
            card.add("fieldIds", source.get("fieldIds").deepCopy());
            card.add("selection", source.get("selection").deepCopy());
        } else {
            JsonArray fields = fieldIds(c, arr(p, 1));
            if (fields.size() == 0) {
                for (String q : questionIds(c)) {
                    fields.add(q);
                }
            }
            card.addProperty("unitName", "");
            card.add("fieldIds", fields);
            String reportType = s(p, 0);
            JsonObject selection = Filters.decode(reportType, "scorecards"); // the editor's filter data
            if (selection == null) {
                selection = new JsonObject();
            }
            if (reportType != null && Filters.findUnit(c.workspace, reportType) != null) {
                JsonArray option = new JsonArray();
                JsonArray keys = new JsonArray();
                keys.add(Filters.findUnit(c.workspace, reportType).get("key"));
                option.add(keys);
                selection.add("unit", option);
            }
            card.add("selection", selection);
        }
        card.addProperty("reportType", s(p, 0));
        card.addProperty("requiredUpdates", "NONE");
        cards.add(card);
        return scorecardList(c);
    }

    /** [id, name, [expandedFields]] */
    private JsonElement updateScorecard(CallContext c, JsonArray p) throws ScriptException {
        JsonObject card = scorecard(c, i(p, 0, 0));
        String name = s(p, 1);
        JsonObject given = Filters.decode(name, "scorecards");
        if (given != null) {
            card.add("selection", given); // the editor sends the card's filter data here
        } else if (name != null) {
            card.addProperty("unitName", name);
        }
        JsonArray fields = fieldIds(c, arr(p, 2));
        if (fields.size() > 0) {
            card.add("fieldIds", fields);
        }
        return scorecardJson(c, card);
    }

    /** [id] */
    private JsonElement deleteScorecard(CallContext c, JsonArray p) throws ScriptException {
        JsonObject card = scorecard(c, i(p, 0, 0));
        if (card.has("readOnly") && card.get("readOnly").getAsBoolean()) {
            throw new ScriptException(INVALID_OPERATION, "The scorecard " + card.get("id") + " cannot be deleted");
        }
        c.workspace.getAsJsonArray("scorecards").remove(card);
        return JsonNull.INSTANCE;
    }

    /** [id]: drops filters and fields the workspace no longer knows and clears requiredUpdates. */
    private JsonElement migrateScorecard(CallContext c, JsonArray p) throws ScriptException {
        JsonObject card = scorecard(c, i(p, 0, 0));
        JsonObject failedFilters = new JsonObject();
        JsonObject sel = card.getAsJsonObject("selection");
        for (String id : sel.keySet()) {
            String reason = failedFilter(c, id, sel);
            if (!reason.isEmpty()) {
                failedFilters.addProperty(id, reason);
            }
        }
        List<String> known = questionIds(c);
        JsonArray fields = new JsonArray();
        JsonArray failedFields = new JsonArray();
        for (JsonElement f : card.getAsJsonArray("fieldIds")) {
            (known.contains(f.getAsString()) ? fields : failedFields).add(f);
        }
        boolean successful = fields.size() > 0;
        if (successful) {
            card.add("selection", validSelection(c, card));
            card.add("fieldIds", fields.deepCopy());
            card.addProperty("requiredUpdates", "NONE");
        }
        JsonObject result = new JsonObject();
        result.add("filterSet", scorecardJson(c, card).get("filterSet"));
        result.add("fields", fields);
        result.addProperty("successful", successful);
        result.add("failedFilters", failedFilters);
        result.add("failedFields", failedFields);
        return result;
    }

    /** [reportId]: one row per field; columns: three months, Total, Benchmark, Diff. */
    private JsonElement renderScorecard(CallContext c, JsonArray p) throws ScriptException {
        JsonObject card = scorecard(c, i(p, 0, 0));
        JsonObject selection = filters.complete(c.workspace, "scorecards", validSelection(c, card));
        List<JsonObject> scope = filters.responses(c.workspace, selection);
        String benchmark = Filters.firstKey(selection, "benchmark");
        JsonObject benchSel = filters.defaults(c.workspace, "scorecards");
        if (benchmark != null) {
            JsonArray option = new JsonArray();
            JsonArray keys = new JsonArray();
            keys.add(benchmark);
            option.add(keys);
            benchSel.add("unit", option);
        }
        List<JsonObject> benchScope = filters.responses(c.workspace, benchSel);
        long ref = filters.referenceMillis();
        String[] months = new String[3];
        for (int k = 0; k < 3; k++) {
            java.util.Calendar cal = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
            cal.setTimeInMillis(ref);
            cal.add(java.util.Calendar.MONTH, k - 2);
            months[k] = fmt(cal.getTimeInMillis(), "yyyy-MM");
        }
        JsonArray cols = new JsonArray();
        for (String m : months) {
            cols.add(header(m));
        }
        cols.add(header("Total"));
        cols.add(header("Benchmark"));
        cols.add(header("Diff"));
        JsonArray rows = new JsonArray();
        for (JsonElement f : card.getAsJsonArray("fieldIds")) {
            String field = f.getAsString();
            JsonObject question = JsonLookup.byField(c.workspace.getAsJsonArray("questions"), "id", field);
            if (question == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("header", header(question.get("title").getAsString()));
            JsonArray cells = new JsonArray();
            for (String m : months) {
                cells.add(avgCell(scope, field, m));
            }
            JsonObject total = avgCell(scope, field, null);
            JsonObject bench = avgCell(benchScope, field, null);
            cells.add(total);
            cells.add(bench);
            double raw = total.get("value").getAsDouble() - bench.get("value").getAsDouble(); // NaN: no data on a side
            double diff = Double.isNaN(raw) ? raw : Math.round(raw * 10) / 10.0;
            cells.add(cell(Double.isNaN(diff) ? "-" : (diff > 0 ? "+" : "") + diff, diff));
            row.add("cells", cells);
            rows.add(row);
        }
        JsonObject report = new JsonObject();
        report.add("cols", cols);
        report.add("rows", rows);
        return report;
    }

    private static JsonObject avgCell(List<JsonObject> responses, String field, String month) {
        double sum = 0;
        int n = 0;
        for (JsonObject r : responses) {
            if (month != null && !r.get("datetime").getAsString().startsWith(month)) {
                continue;
            }
            if (r.getAsJsonObject("answers").has(field)) {
                sum += r.getAsJsonObject("answers").get(field).getAsDouble();
                n++;
            }
        }
        if (n == 0) { // no data: NaN, which the app draws no point for and shows as its empty text
            return cell("-", Double.NaN);
        }
        double avg = Math.round(sum / n * 10) / 10.0;
        return cell(String.valueOf(avg), avg);
    }

    /**
     * ["scorecards", reportType, [expandedFields]]: {fieldId: title} of the given fields the
     * workspace knows, in their order, as the scorecard editor reads it (one entry per question row).
     */
    private JsonElement questions(CallContext c, JsonArray p) throws ScriptException {
        JsonObject result = new JsonObject();
        JsonArray given = arr(p, 2);
        for (JsonElement f : given == null ? new JsonArray() : given) {
            JsonObject q = JsonLookup.byField(c.workspace.getAsJsonArray("questions"), "id", f.getAsString());
            if (q != null) { // a question the workspace no longer has is left out (the editor drops it)
                result.add(f.getAsString(), q.get("title"));
            }
        }
        return result;
    }

    // ================================================================================= case management

    private JsonObject caseState(CallContext c, long surveyId) {
        String key = c.ws() + "|" + surveyId;
        JsonObject values = caseValues.get(key);
        if (values == null) {
            values = new JsonObject();
            caseValues.put(key, values);
        }
        return values;
    }

    /** The values saved for a case, as the stand-in holds them (for tests). */
    public synchronized JsonObject caseValues(String workspaceId, long surveyId) {
        JsonObject v = caseValues.get(workspaceId + "|" + surveyId);
        return v == null ? new JsonObject() : v.deepCopy();
    }

    private JsonArray optionList(CallContext c, JsonObject fieldDef) {
        JsonObject lists = c.workspace.getAsJsonObject("caseForm").getAsJsonObject("optionLists");
        String name = JsonLookup.text(fieldDef, "optionList");
        return name == null ? new JsonArray() : lists.getAsJsonArray(name);
    }

    private List<String> chosen(JsonObject values, String key) {
        List<String> out = new ArrayList<>();
        JsonElement v = values.get(key);
        if (v == null || v.isJsonNull()) {
            return out;
        }
        if (v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                out.add(e.getAsString());
            }
        } else {
            out.add(v.getAsString());
        }
        return out;
    }

    private JsonObject fieldDef(CallContext c, String key) {
        for (JsonElement col : c.workspace.getAsJsonObject("caseForm").getAsJsonArray("columns")) {
            JsonObject f = JsonLookup.byField(col.getAsJsonObject().getAsJsonArray("fields"), "key", key);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** [surveyId] */
    private JsonElement caseForm(CallContext c, JsonArray p) throws ScriptException {
        long surveyId = Long.parseLong(s(p, 0));
        JsonObject r = response(c, surveyId);
        JsonObject def = c.workspace.getAsJsonObject("caseForm");
        JsonObject values = caseState(c, surveyId);
        JsonObject form = new JsonObject();
        form.add("heading", def.get("heading"));
        form.addProperty("forAlerts", !r.get("alert").isJsonNull() && def.get("forAlerts").getAsBoolean());
        JsonArray columns = new JsonArray();
        for (JsonElement col : def.getAsJsonArray("columns")) {
            JsonArray fields = new JsonArray();
            for (JsonElement fe : col.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject fd = fe.getAsJsonObject();
                JsonObject f = new JsonObject();
                for (String k : new String[]{"key", "label", "inputType", "editable", "required", "instructions", "min", "max"}) {
                    if (fd.has(k)) {
                        f.add(k, fd.get(k));
                    }
                }
                String key = fd.get("key").getAsString();
                if (fd.has("optionList")) {
                    JsonArray selected = new JsonArray();
                    List<String> picked = chosen(values, key);
                    for (JsonElement o : optionList(c, fd)) {
                        if (picked.contains(o.getAsJsonObject().get("value").getAsString())) {
                            JsonObject so = o.getAsJsonObject().deepCopy();
                            so.addProperty("selected", true);
                            selected.add(so);
                        }
                    }
                    f.add("selectedOptions", selected);
                } else {
                    f.add("value", values.has(key) ? values.get(key) : JsonNull.INSTANCE);
                }
                fields.add(f);
            }
            JsonObject column = new JsonObject();
            column.add("fields", fields);
            columns.add(column);
        }
        form.add("columns", columns);
        return form;
    }

    /** [surveyId, fieldKey, startIndex, count] */
    private JsonElement caseFieldOptions(CallContext c, JsonArray p) throws ScriptException {
        long surveyId = Long.parseLong(s(p, 0));
        response(c, surveyId);
        JsonObject fd = fieldDef(c, s(p, 1));
        if (fd == null || !fd.has("optionList")) {
            throw bad("No option field " + s(p, 1));
        }
        int start = i(p, 2, 0);
        int count = i(p, 3, 50);
        List<String> picked = chosen(caseState(c, surveyId), s(p, 1));
        JsonArray all = optionList(c, fd);
        JsonArray page = new JsonArray();
        for (int k = start; k < all.size() && k < start + count; k++) {
            JsonObject o = all.get(k).getAsJsonObject().deepCopy();
            o.addProperty("selected", picked.contains(o.get("value").getAsString()));
            page.add(o);
        }
        return page;
    }

    /** [surveyId, {fieldKey: value | [values]}, action] */
    private JsonElement updateCase(CallContext c, JsonArray p) throws ScriptException {
        long surveyId = Long.parseLong(s(p, 0));
        JsonObject r = response(c, surveyId);
        if (p.size() < 2 || !p.get(1).isJsonObject()) {
            throw bad("updateCaseManagementForm needs the field values");
        }
        JsonObject body = p.get(1).getAsJsonObject();
        for (String key : body.keySet()) {
            JsonObject fd = fieldDef(c, key);
            if (fd == null) {
                throw bad("Unknown case field " + key);
            }
            if (fd.has("optionList")) {
                List<String> values = new ArrayList<>();
                for (JsonElement o : optionList(c, fd)) {
                    values.add(o.getAsJsonObject().get("value").getAsString());
                }
                for (String v : chosen(body, key)) {
                    if (!values.contains(v)) {
                        throw bad("Field " + key + " has no option " + v);
                    }
                }
            }
        }
        JsonObject merged = caseState(c, surveyId).deepCopy();
        for (String key : body.keySet()) {
            merged.add(key, body.get(key).deepCopy());
        }
        List<String> missing = new ArrayList<>();
        for (JsonElement col : c.workspace.getAsJsonObject("caseForm").getAsJsonArray("columns")) {
            for (JsonElement fe : col.getAsJsonObject().getAsJsonArray("fields")) {
                JsonObject fd = fe.getAsJsonObject();
                if (fd.get("required").getAsBoolean() && chosen(merged, fd.get("key").getAsString()).isEmpty()) {
                    missing.add(fd.get("key").getAsString());
                }
            }
        }
        if (!missing.isEmpty()) {
            throw bad("Required case fields missing: " + missing);
        }
        JsonObject state = caseState(c, surveyId);
        for (String key : body.keySet()) {
            state.add(key, body.get(key).deepCopy());
        }
        String action = s(p, 2);
        addActivity(c, r, "CASE_UPDATE", "Case updated" + (action == null ? "" : " (" + action + ")"), Http.GSON.toJson(body));
        if (action != null && !r.get("alert").isJsonNull()) {
            String target = action.contains("CLOSE") ? "closed" : action.contains("RESOLVE") ? "resolved" : null;
            if (target != null) {
                r.getAsJsonObject("alert").addProperty("status", target);
            }
        }
        return new JsonPrimitive(state.size());
    }

    /** Read access for tests: the activity entries logged, in order. */
    public synchronized List<JsonObject> activityLog() {
        return Collections.unmodifiableList(new ArrayList<>(activityLog));
    }

    /** Read access for tests: the registered push clients. */
    public synchronized List<JsonObject> notificationClients() {
        return Collections.unmodifiableList(new ArrayList<>(notificationClients));
    }

    /** Read access for tests: the stored filter selection of a module (defaults filled in). */
    public synchronized JsonObject filterSelection(String userName, String workspaceId, String module) {
        JsonObject stored = filterSelections.get(userName + "|" + workspaceId + "|" + module);
        return filters.complete(data.workspace(workspaceId), module, stored);
    }
}

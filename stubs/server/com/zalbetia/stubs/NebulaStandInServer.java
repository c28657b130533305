/*
 * STAND-IN (test side only): a local server on 127.0.0.1 standing in for the feedback SDK's
 * servers (com.jalsanex.nebulacxsdk): the config endpoint NebulaServer posts to
 * (.../feedback/api/sdk/mobile/config?propertyId=N), the form pages at the formHtmlUrl it
 * hands out, and the analytics logger endpoint at the loggerUrl it hands out. It answers from the
 * "nebula" part of stubs/server/data/standin-data.json and keeps what it receives. Not the real
 * service.
 */
package com.zalbetia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * The SDK-side stand-in. The SDK builds its config URL as
 * https://&lt;subdomain from the token&gt;.jalsanex.com/feedback/api/sdk/mobile/config; a test routes
 * that to {@link #configUrl()} (the path is the same), e.g. with {@link HostRoute}, and gets its
 * token from {@link #token}. Form and logger URLs in the config answer
 * point at this server.
 */
public final class NebulaStandInServer {

    public static final String CONFIG_PATH = "/feedback/api/sdk/mobile/config";
    public static final String LOGGER_PATH = "/feedback/api/sdk/mobile/events";
    public static final String FORMS_PATH = "/forms/";

    private final HttpServer http;
    private final ExecutorService executor;
    private final StandInData data;
    private final boolean https;

    private final List<JsonObject> configRequests = new ArrayList<>();
    private final List<JsonObject> loggerEvents = new ArrayList<>();
    private final List<JsonObject> submissions = new ArrayList<>();
    private final List<String> formViews = new ArrayList<>();

    private NebulaStandInServer(int port, StandInData data, SSLContext ssl) throws IOException {
        this.data = data;
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (ssl != null) {
            HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http = server;
        } else {
            http = HttpServer.create(address, 0);
        }
        https = ssl != null;
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "nebula-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Plain HTTP on 127.0.0.1 (0 = ephemeral port). */
    public static NebulaStandInServer start(int port) throws IOException {
        return start(port, StandInData.load(), null);
    }

    /** HTTPS when ssl is given (e.g. {@link StandInTls#serverContext()}), else HTTP. */
    public static NebulaStandInServer start(int port, StandInData data, SSLContext ssl) throws IOException {
        NebulaStandInServer server = new NebulaStandInServer(port, data, ssl);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return (https ? "https" : "http") + "://127.0.0.1:" + port() + "/";
    }

    /** Where the SDK's config POST should land (add ?propertyId=N as the SDK does). */
    public String configUrl() {
        return baseUrl() + CONFIG_PATH.substring(1);
    }

    public String loggerUrl() {
        return baseUrl() + LOGGER_PATH.substring(1);
    }

    public String formUrl(int formId) {
        return baseUrl() + FORMS_PATH.substring(1) + formId;
    }

    /**
     * A secret token in the SDK's own format, as the service issues one: "subdomain::uniqueId",
     * URL-safe Base64, reversed, letters shifted by 4 (what unnamed.Utils reads back). The SDK
     * builds its config host from the subdomain (https://subdomain.jalsanex.com); see HostRoute.
     */
    public static String token(String subdomain, String uniqueId) {
        String text = new StringBuilder(java.util.Base64.getUrlEncoder()
                .encodeToString((subdomain + "::" + uniqueId).getBytes(java.nio.charset.StandardCharsets.UTF_8))).reverse().toString();
        StringBuilder token = new StringBuilder();
        for (char c : text.toCharArray()) {
            char base = Character.isUpperCase(c) ? 'A' : 'a';
            token.append(Character.isLetter(c) ? (char) (base + (c - base + 4) % 26) : c);
        }
        return token.toString();
    }

    public StandInData data() {
        return data;
    }

    /** Each config request as received: {"propertyId":..,"body":{token, deviceData}}. */
    public synchronized List<JsonObject> configRequests() {
        return Collections.unmodifiableList(new ArrayList<>(configRequests));
    }

    /** Every event object the logger endpoint received, in order. */
    public synchronized List<JsonObject> loggerEvents() {
        return Collections.unmodifiableList(new ArrayList<>(loggerEvents));
    }

    /** The form answers posted to /forms/{id}/submit. */
    public synchronized List<JsonObject> submissions() {
        return Collections.unmodifiableList(new ArrayList<>(submissions));
    }

    /** The form ids whose pages were fetched, in order. */
    public synchronized List<String> formViews() {
        return Collections.unmodifiableList(new ArrayList<>(formViews));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        try {
            if (CONFIG_PATH.equals(path) && "POST".equals(method)) {
                config(exchange);
            } else if (LOGGER_PATH.equals(path) && "POST".equals(method)) {
                logger(exchange);
            } else if (path.startsWith(FORMS_PATH) && path.endsWith("/submit") && "POST".equals(method)) {
                submit(exchange, path.substring(FORMS_PATH.length(), path.length() - "/submit".length()));
            } else if (path.startsWith(FORMS_PATH) && "GET".equals(method)) {
                form(exchange, path.substring(FORMS_PATH.length()));
            } else {
                Http.send(exchange, 404, "text/plain; charset=utf-8", "Stand-in: nothing at " + method + " " + path);
            }
        } catch (RuntimeException e) {
            Http.send(exchange, 500, "text/plain; charset=utf-8", "Stand-in failure: " + e);
        }
    }

    private static JsonObject failure(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "FAILURE");
        o.addProperty("jalsanexId", id);
        return o;
    }

    /** POST config?propertyId=N with {"token":..,"deviceData":{..}}. */
    private void config(HttpExchange exchange) throws IOException {
        String propertyText = Http.first(Http.query(exchange), "propertyId");
        String body = Http.body(exchange);
        JsonObject request;
        try {
            request = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            Http.send(exchange, 400, "text/plain; charset=utf-8", "Body is not a JSON object");
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("propertyId", propertyText);
        record.add("body", request);
        synchronized (this) {
            configRequests.add(record);
        }
        JsonObject nebula = data.nebula();
        JsonObject property = JsonLookup.byField(nebula.getAsJsonArray("properties"), "propertyId", propertyText);
        String token = JsonLookup.text(request, "token");
        JsonObject answer;
        if (token == null || token.isEmpty() || containsText(nebula.getAsJsonArray("invalidTokens"), token)) {
            answer = failure("tokenIsInvalid");
        } else if (property == null) {
            answer = failure("invalidId");
        } else if (!"mobile".equals(JsonLookup.text(property, "type"))) {
            answer = failure("propertyTypeIsNotMobile");
        } else {
            answer = configAnswer(nebula, propertyText);
        }
        Http.sendJson(exchange, 200, answer);
    }

    private static boolean containsText(JsonArray array, String text) {
        if (array != null) {
            for (JsonElement e : array) {
                if (text.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private JsonObject configAnswer(JsonObject nebula, String propertyId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", "SUCCESS");
        answer.add("sessionInactivityTime", nebula.get("sessionInactivityTime"));
        JsonArray forms = new JsonArray();
        for (JsonElement e : nebula.getAsJsonArray("forms")) {
            JsonObject def = e.getAsJsonObject();
            JsonObject form = new JsonObject();
            form.add("formId", def.get("formId"));
            form.addProperty("formHtmlUrl", formUrl(def.get("formId").getAsInt()) + "?propertyId=" + propertyId);
            for (String f : new String[]{"formType", "title", "titleTextColor", "titleBackgroundColor", "inviteData"}) {
                if (def.has(f)) {
                    form.add(f, def.get(f).deepCopy());
                }
            }
            if (def.has("triggerData")) {
                JsonObject triggers = def.getAsJsonObject("triggerData").deepCopy();
                if (triggers.has("genericRule") && !triggers.get("genericRule").isJsonPrimitive()) {
                    // the SDK reads the generic rule as JSON text
                    triggers.addProperty("genericRule", Http.GSON.toJson(triggers.get("genericRule")));
                }
                form.add("triggerData", triggers);
            }
            forms.add(form);
        }
        answer.add("forms", forms);
        answer.add("provisions", nebula.get("provisions").deepCopy());
        JsonObject logger = nebula.getAsJsonObject("eventLoggerContract").deepCopy();
        logger.addProperty("loggerUrl", loggerUrl());
        answer.add("eventLoggerContract", logger);
        answer.add("loadConfig", nebula.get("loadConfig").deepCopy());
        return answer;
    }

    /** POST loggerUrl with {"events":[..]} (the SDK labels the JSON as form-urlencoded). */
    private void logger(HttpExchange exchange) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(Http.body(exchange)).getAsJsonObject();
        } catch (RuntimeException e) {
            Http.send(exchange, 400, "text/plain; charset=utf-8", "Body is not a JSON object");
            return;
        }
        JsonArray events = body.has("events") && body.get("events").isJsonArray() ? body.getAsJsonArray("events") : null;
        if (events == null) {
            Http.send(exchange, 400, "text/plain; charset=utf-8", "No events array");
            return;
        }
        synchronized (this) {
            for (JsonElement e : events) {
                if (e.isJsonObject()) {
                    loggerEvents.add(e.getAsJsonObject());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", events.size());
        Http.sendJson(exchange, 200, answer);
    }

    private JsonObject formDef(String id) {
        return JsonLookup.byField(data.nebula().getAsJsonArray("forms"), "formId", id);
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** GET /forms/{id}: the form page the SDK's web view loads; it calls NebulaAndroid if present. */
    private void form(HttpExchange exchange, String id) throws IOException {
        JsonObject def = formDef(id);
        if (def == null) {
            Http.send(exchange, 404, "text/html; charset=utf-8", "<html><body>No form " + html(id) + "</body></html>");
            return;
        }
        synchronized (this) {
            formViews.add(id);
        }
        StringBuilder page = new StringBuilder();
        page.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(html(JsonLookup.text(def, "title")))
                .append("</title>\n<script>\n")
                .append("function bridge(m, a){ if (window.NebulaAndroid && typeof window.NebulaAndroid[m] === 'function')")
                .append(" { a === undefined ? window.NebulaAndroid[m]() : window.NebulaAndroid[m](a); } }\n")
                .append("window.NebulaForm = { shown: null, show: function(o){ this.shown = o;")
                .append(" document.getElementById('trigger').value = (o && o.triggerType) || ''; } };\n")
                .append("window.addEventListener('load', function(){ bridge('ready'); });\n")
                .append("</script></head><body>\n<h1>").append(html(JsonLookup.text(def, "title"))).append("</h1>\n")
                .append("<form method=\"post\" action=\"").append(id).append("/submit\" onsubmit=\"bridge('submit')\">\n")
                .append("<input type=\"hidden\" id=\"trigger\" name=\"triggerType\" value=\"\">\n");
        int n = 0;
        for (JsonElement q : def.getAsJsonArray("questions")) {
            n++;
            page.append("<label for=\"q").append(n).append("\">").append(html(q.getAsString())).append("</label>\n")
                    .append("<input id=\"q").append(n).append("\" name=\"q").append(n).append("\">\n");
        }
        page.append("<button type=\"submit\">Send</button>\n")
                .append("<button type=\"button\" onclick=\"bridge('close')\">Close</button>\n")
                .append("</form></body></html>\n");
        Http.send(exchange, 200, "text/html; charset=utf-8", page.toString());
    }

    /** POST /forms/{id}/submit: keeps the answers. */
    private void submit(HttpExchange exchange, String id) throws IOException {
        JsonObject def = formDef(id);
        if (def == null) {
            Http.send(exchange, 404, "text/html; charset=utf-8", "<html><body>No form " + html(id) + "</body></html>");
            return;
        }
        JsonObject answers = new JsonObject();
        answers.addProperty("formId", id);
        for (Map.Entry<String, List<String>> f : Http.parseForm(Http.body(exchange)).entrySet()) {
            answers.addProperty(f.getKey(), f.getValue().get(0));
        }
        synchronized (this) {
            submissions.add(answers);
        }
        Http.send(exchange, 200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><body><p>Thank you.</p><script>if (window.NebulaAndroid && "
                        + "typeof window.NebulaAndroid.submitSuccess === 'function') { window.NebulaAndroid.submitSuccess(); }"
                        + "</script></body></html>\n");
    }

    /** Starts the server for manual use: java ... com.zalbetia.stubs.NebulaStandInServer [port] [https] */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        SSLContext ssl = args.length > 1 && "https".equals(args[1]) ? StandInTls.selfSigned().serverContext() : null;
        NebulaStandInServer server = start(port, StandInData.load(), ssl);
        System.out.println("Nebula stand-in on " + server.baseUrl() + " (config " + server.configUrl() + ")");
        Thread.currentThread().join();
    }
}

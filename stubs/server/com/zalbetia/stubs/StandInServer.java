/*
 * STAND-IN (test side only): a local HTTP server on 127.0.0.1 standing in for the company
 * servers the app talks to: the company probe (/.jsapi/info), the OAuth2 sign-in
 * (oauth/{company}/authorize, /token, /revoke), the MAPI exec servlet ({url}.jsapi/exec and
 * {url}{company}/.jsapi/exec) and the share-feedback endpoint (/ess.feed). It answers from
 * stubs/server/data/standin-data.json and from what earlier calls changed. Not the real service.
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
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * The company-side stand-in. Start it with {@link #start(int)} (0 = an ephemeral port); give the
 * app {@link #companyUrl(String)} ("http://127.0.0.1:PORT/acme") as the company id.
 */
public final class StandInServer {

    /** One exec call as received, for tests. */
    public static final class ExecCall {
        public final String path;
        public final String scriptKey;
        public final JsonArray params;
        public final String workspace;
        public final String company;
        public final String language;
        public final String bearer;
        public final Map<String, List<String>> form;
        public final int error;

        ExecCall(String path, String scriptKey, JsonArray params, String workspace, String company, String language,
                 String bearer, Map<String, List<String>> form, int error) {
            this.path = path;
            this.scriptKey = scriptKey;
            this.params = params;
            this.workspace = workspace;
            this.company = company;
            this.language = language;
            this.bearer = bearer;
            this.form = form;
            this.error = error;
        }

        @Override
        public String toString() {
            return path + " " + scriptKey + " " + params + " ws=" + workspace + " error=" + error;
        }
    }

    private static final class Grant {
        final String user;
        final String company;
        final String clientId;
        final String redirectUri;
        final String challenge;
        final String challengeMethod;
        final Map<String, List<String>> request;

        Grant(String user, String company, String clientId, String redirectUri, String challenge, String challengeMethod,
              Map<String, List<String>> request) {
            this.user = user;
            this.company = company;
            this.clientId = clientId;
            this.redirectUri = redirectUri;
            this.challenge = challenge;
            this.challengeMethod = challengeMethod;
            this.request = request;
        }
    }

    private static final class Token {
        final String user;
        final String company;
        final String refreshToken;
        final long expiresAt;
        String workspace;

        Token(String user, String company, String refreshToken, long expiresAt) {
            this.user = user;
            this.company = company;
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private final HttpServer http;
    private HttpsServer httpsServer;
    private final ExecutorService executor;
    private final StandInData data;
    private final MapiScripts scripts;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Set<String> revokedTokens = new HashSet<>();
    private final List<Map<String, List<String>>> revokeRequests = new ArrayList<>();
    private final List<Map<String, List<String>>> authorizeRequests = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<ExecCall> calls = new ArrayList<>();
    private final List<String> infoProbes = new ArrayList<>();

    private volatile String signInUser;
    private volatile boolean denySignIn;
    private volatile boolean unavailable;
    private volatile int forcedStatus;

    private StandInServer(int port, StandInData data) throws IOException {
        this.data = data;
        this.scripts = new MapiScripts(data);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 at the port (0 = ephemeral) with the data file (see {@link StandInData#load()}). */
    public static StandInServer start(int port) throws IOException {
        return start(port, StandInData.load());
    }

    public static StandInServer start(int port, StandInData data) throws IOException {
        StandInServer server = new StandInServer(port, data);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        synchronized (this) {
            if (httpsServer != null) {
                httpsServer.stop(0);
            }
        }
        executor.shutdownNow();
    }

    /**
     * Also serves the same endpoints and state over HTTPS on 127.0.0.1 (0 = ephemeral port), e.g.
     * with {@link StandInTls#serverContext()}: AppAuth's default connection builder only allows
     * https token endpoints. Returns the HTTPS port.
     */
    public synchronized int enableHttps(int port, SSLContext ssl) throws IOException {
        if (httpsServer == null) {
            httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            httpsServer.setExecutor(executor);
            httpsServer.createContext("/", this::handle);
            httpsServer.start();
        }
        return httpsServer.getAddress().getPort();
    }

    /** "https://127.0.0.1:PORT/" once {@link #enableHttps} ran, else null. */
    public synchronized String httpsBaseUrl() {
        return httpsServer == null ? null : "https://127.0.0.1:" + httpsServer.getAddress().getPort() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/": the instance URL the app derives from the probe. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** "http://127.0.0.1:PORT/acme": what a user types as company id to reach this server. */
    public String companyUrl(String company) {
        return baseUrl() + company;
    }

    public StandInData data() {
        return data;
    }

    public MapiScripts scripts() {
        return scripts;
    }

    // ----------------------------------------------------------------------------- test controls

    /** The user the authorize endpoint signs in (default: the company's defaultUser). */
    public void setSignInUser(String userName) {
        signInUser = userName;
    }

    /** When set, the authorize endpoint redirects with error=access_denied. */
    public void setDenySignIn(boolean deny) {
        denySignIn = deny;
    }

    /** When set, the probe and exec answer HTTP 503 (the app's SERVICE_NOT_AVAILABLE). */
    public void setUnavailable(boolean value) {
        unavailable = value;
    }

    /**
     * Makes exec answer this HTTP status (0 = off), with the matching error body: 403 -> 602
     * LOGIN_REQUIRED (the app's NetworkProvider posts LoginRequiredEvent on 403), 410 -> 10005
     * COMPANY_NOT_FOUND, 500/503 -> 10007 SERVICE_NOT_AVAILABLE, other -> 1 INTERNAL_ERROR.
     */
    public void setForcedStatus(int status) {
        forcedStatus = status;
    }

    /**
     * Issues tokens for a user as the token endpoint would, without the browser step. Returns the
     * token response JSON (access_token, refresh_token, ...).
     */
    public synchronized JsonObject issueTokens(String company, String userName) {
        return newTokens(userName, company, null);
    }

    /** Makes every access token issued so far expired; refresh tokens stay valid. */
    public synchronized void expireAccessTokens() {
        for (Map.Entry<String, Token> e : new ArrayList<>(accessTokens.entrySet())) {
            Token t = e.getValue();
            Token expired = new Token(t.user, t.company, t.refreshToken, 0);
            expired.workspace = t.workspace;
            e.setValue(expired);
        }
    }

    public synchronized Set<String> revokedTokens() {
        return Collections.unmodifiableSet(new HashSet<>(revokedTokens));
    }

    public synchronized List<Map<String, List<String>>> revokeRequests() {
        return Collections.unmodifiableList(new ArrayList<>(revokeRequests));
    }

    public synchronized List<Map<String, List<String>>> authorizeRequests() {
        return Collections.unmodifiableList(new ArrayList<>(authorizeRequests));
    }

    /** The bodies POSTed to /ess.feed, with the Authorization header under "_authorization". */
    public synchronized List<JsonObject> receivedFeedback() {
        return Collections.unmodifiableList(new ArrayList<>(feedback));
    }

    public synchronized List<ExecCall> calls() {
        return Collections.unmodifiableList(new ArrayList<>(calls));
    }

    /** The "co" values of the /.jsapi/info probes received. */
    public synchronized List<String> infoProbes() {
        return Collections.unmodifiableList(new ArrayList<>(infoProbes));
    }

    public synchronized boolean isAccessTokenValid(String token) {
        Token t = accessTokens.get(token);
        return t != null && !revokedTokens.contains(token) && t.expiresAt > System.currentTimeMillis();
    }

    // ----------------------------------------------------------------------------- routing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String[] parts = path.split("/");
            if ("/.jsapi/info".equals(path) && "GET".equals(method)) {
                info(exchange);
            } else if (parts.length == 4 && "oauth".equals(parts[1]) && "authorize".equals(parts[3])) {
                authorize(exchange, parts[2]);
            } else if (parts.length == 4 && "oauth".equals(parts[1]) && "token".equals(parts[3]) && "POST".equals(method)) {
                token(exchange, parts[2]);
            } else if (parts.length == 4 && "oauth".equals(parts[1]) && "revoke".equals(parts[3]) && "POST".equals(method)) {
                revoke(exchange, parts[2]);
            } else if ("/.jsapi/exec".equals(path) && "POST".equals(method)) {
                exec(exchange, null);
            } else if (parts.length == 4 && ".jsapi".equals(parts[2]) && "exec".equals(parts[3]) && "POST".equals(method)) {
                exec(exchange, parts[1]);
            } else if ("/ess.feed".equals(path) && "POST".equals(method)) {
                shareFeedback(exchange);
            } else {
                Http.send(exchange, 404, "text/plain; charset=utf-8", "Stand-in: nothing at " + method + " " + path);
            }
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", MapiScripts.EXECUTION_ERROR);
            error.addProperty("errorMsg", "Stand-in failure: " + e);
            Http.sendJson(exchange, 500, error);
        }
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("errorMsg", message);
        return o;
    }

    // ----------------------------------------------------------------------------- probe

    /** GET /.jsapi/info?co=&ak=&sv=: the company's name, logo and sign-in methods. */
    private void info(HttpExchange exchange) throws IOException {
        Map<String, List<String>> q = Http.query(exchange);
        String co = Http.first(q, "co");
        synchronized (this) {
            infoProbes.add(co);
        }
        if (unavailable) {
            Http.sendJson(exchange, 503, error(10007, "Service not available"));
            return;
        }
        if (!"mobile".equals(Http.first(q, "ak"))) {
            Http.sendJson(exchange, 400, error(5, "Invalid consumer " + Http.first(q, "ak")));
            return;
        }
        JsonObject company = data.company(co);
        if (company == null) {
            Http.sendJson(exchange, 404, error(10005, "Company not found: " + co));
            return;
        }
        JsonObject info = new JsonObject();
        info.add("companyName", company.get("companyName"));
        info.add("logoPath", company.get("logoPath"));
        info.add("authMethods", company.get("authMethods"));
        JsonObject answer = new JsonObject();
        answer.add("data", info);
        Http.sendJson(exchange, 200, answer);
    }

    // ----------------------------------------------------------------------------- oauth

    private String oauthSetting(String name) {
        return data.root().getAsJsonObject("oauth").get(name).getAsString();
    }

    private String newSecret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** GET oauth/{company}/authorize: signs the configured user in and redirects with a code. */
    private void authorize(HttpExchange exchange, String company) throws IOException {
        Map<String, List<String>> q = Http.query(exchange);
        synchronized (this) {
            authorizeRequests.add(q);
        }
        JsonObject co = data.company(company);
        String clientId = Http.first(q, "client_id");
        String redirectUri = Http.first(q, "redirect_uri");
        if (co == null) {
            Http.send(exchange, 404, "text/html; charset=utf-8", "<html><body>Unknown company " + company + "</body></html>");
            return;
        }
        if (!oauthSetting("clientId").equals(clientId) || !oauthSetting("redirectUri").equals(redirectUri)) {
            Http.send(exchange, 400, "text/html; charset=utf-8", "<html><body>Unknown client or redirect URI</body></html>");
            return;
        }
        String state = Http.first(q, "state");
        String back = redirectUri + (redirectUri.contains("?") ? "&" : "?");
        String stateParam = state == null ? "" : "&state=" + Http.encode(state);
        if (!"code".equals(Http.first(q, "response_type"))) {
            Http.redirect(exchange, back + "error=unsupported_response_type" + stateParam);
            return;
        }
        String companyParam = Http.first(q, "company");
        if (companyParam != null && !company.equals(companyParam)) {
            Http.redirect(exchange, back + "error=invalid_request&error_description="
                    + Http.encode("company does not match the path") + stateParam);
            return;
        }
        // No sign-in page or consent step is shown here: the user is chosen from the settings and
        // the redirect with a code follows at once. Under OAuth2, the authorization server
        // authenticates the resource owner before it issues a code.
        String user = signInUser != null ? signInUser : co.get("defaultUser").getAsString();
        if (denySignIn || !userOfCompany(co, user)) {
            Http.redirect(exchange, back + "error=access_denied" + stateParam);
            return;
        }
        String code = newSecret();
        // Codes carry no expiry time and stay usable until they are redeemed. RFC 6749 has
        // authorization codes expire shortly after issue, with a lifetime of ten minutes at most
        // recommended.
        synchronized (this) {
            codes.put(code, new Grant(user, company, clientId, redirectUri, Http.first(q, "code_challenge"),
                    Http.first(q, "code_challenge_method"), q));
        }
        Http.redirect(exchange, back + "code=" + Http.encode(code) + stateParam);
    }

    private static boolean userOfCompany(JsonObject company, String user) {
        for (JsonElement u : company.getAsJsonArray("users")) {
            if (u.getAsString().equals(user)) {
                return true;
            }
        }
        return false;
    }

    private synchronized JsonObject newTokens(String user, String company, String refresh) {
        String access = newSecret();
        String refreshToken = refresh != null ? refresh : newSecret();
        long seconds = data.root().getAsJsonObject("oauth").get("accessTokenSeconds").getAsLong();
        Token token = new Token(user, company, refreshToken, System.currentTimeMillis() + seconds * 1000);
        Token previous = refreshTokens.get(refreshToken);
        if (previous != null) {
            token.workspace = previous.workspace;
        }
        accessTokens.put(access, token);
        refreshTokens.put(refreshToken, token);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", access);
        answer.addProperty("token_type", "Bearer");
        answer.addProperty("expires_in", seconds);
        answer.addProperty("refresh_token", refreshToken);
        return answer;
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    /** POST oauth/{company}/token: authorization_code (with PKCE) and refresh_token grants. */
    private void token(HttpExchange exchange, String company) throws IOException {
        Map<String, List<String>> form = Http.parseForm(Http.body(exchange));
        String grantType = Http.first(form, "grant_type");
        String clientId = Http.first(form, "client_id");
        if (!oauthSetting("clientId").equals(clientId)) {
            Http.sendJson(exchange, 401, oauthError("invalid_client", "Unknown client " + clientId));
            return;
        }
        JsonObject answer;
        synchronized (this) {
            if ("authorization_code".equals(grantType)) {
                Grant grant = codes.remove(Http.first(form, "code"));
                if (grant == null || !grant.company.equals(company)) {
                    answer = oauthError("invalid_grant", "Unknown or used code");
                } else if (!grant.redirectUri.equals(Http.first(form, "redirect_uri"))) {
                    answer = oauthError("invalid_grant", "redirect_uri differs from the authorization request");
                } else if (grant.challenge != null && !pkceMatches(grant, Http.first(form, "code_verifier"))) {
                    answer = oauthError("invalid_grant", "code_verifier does not match");
                } else {
                    answer = newTokens(grant.user, grant.company, null);
                }
            } else if ("refresh_token".equals(grantType)) {
                String refresh = Http.first(form, "refresh_token");
                Token known = refreshTokens.get(refresh);
                if (known == null || revokedTokens.contains(refresh) || !known.company.equals(company)) {
                    answer = oauthError("invalid_grant", "Unknown or revoked refresh token");
                } else {
                    answer = newTokens(known.user, known.company, refresh);
                }
            } else {
                answer = oauthError("unsupported_grant_type", "Grant type " + grantType);
            }
        }
        Http.sendJson(exchange, answer.has("error") ? 400 : 200, answer);
    }

    private static boolean pkceMatches(Grant grant, String verifier) {
        if (verifier == null) {
            return false;
        }
        // A grant that has a code_challenge but no code_challenge_method goes on to the SHA-256
        // (S256) check below. RFC 7636 instead treats a missing method as plain.
        if ("plain".equals(grant.challengeMethod)) {
            return grant.challenge.equals(verifier);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return grant.challenge.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST oauth/{company}/revoke: revokes a refresh token and every access token issued from it. */
    private void revoke(HttpExchange exchange, String company) throws IOException {
        Map<String, List<String>> form = Http.parseForm(Http.body(exchange));
        synchronized (this) {
            revokeRequests.add(form);
            String token = Http.first(form, "token");
            if (token != null && oauthSetting("clientId").equals(Http.first(form, "client_id"))) {
                revokedTokens.add(token);
                for (Map.Entry<String, Token> e : accessTokens.entrySet()) {
                    if (token.equals(e.getValue().refreshToken)) {
                        revokedTokens.add(e.getKey());
                    }
                }
            }
        }
        Http.send(exchange, 200, null, null);
    }

    // ----------------------------------------------------------------------------- exec

    /** POST {url}.jsapi/exec (pathCompany null) or {url}{company}/.jsapi/exec. */
    private void exec(HttpExchange exchange, String pathCompany) throws IOException {
        String body = Http.body(exchange);
        Map<String, List<String>> form = Http.parseForm(body);
        String scriptKey = Http.first(form, "scriptKey");
        String bearer = Http.bearer(exchange);
        String company = Http.first(form, "company");
        String workspaceId = Http.first(form, "workspace");
        String language = Http.first(form, "lc");
        JsonArray params = null;
        int status = 200;
        JsonObject answer;
        try {
            String paramsText = Http.first(form, "params");
            params = paramsText == null || paramsText.isEmpty() ? new JsonArray() : JsonParser.parseString(paramsText).getAsJsonArray();
        } catch (RuntimeException e) {
            params = null;
        }
        int forced = forcedStatus;
        if (unavailable) {
            status = 503;
            answer = error(10007, "Service not available");
        } else if (forced != 0) {
            status = forced;
            answer = forced == 403 ? error(602, "Login required") : forced == 410 ? error(10005, "Company not found")
                    : forced == 500 || forced == 503 ? error(10007, "Service not available") : error(1, "Forced status " + forced);
        } else if (pathCompany != null && data.company(pathCompany) == null) {
            status = 410;
            answer = error(10005, "Company not found: " + pathCompany);
        } else if (company != null && data.company(company) == null) {
            status = 410;
            answer = error(10005, "Company not found: " + company);
        } else {
            answer = runScript(pathCompany, company, workspaceId, language, bearer, scriptKey, params);
            // The REST scripts (the app's IZalbetiaRestApiAdapter sends no API version "av", unlike
            // the MAPI connector) get a failure as a REST server answers it: an HTTP error status.
            if (!form.containsKey("av") && answer.has("error")) {
                int code = answer.get("error").getAsInt();
                status = code == MapiScripts.INVALID_SESSION || code == MapiScripts.AUTHORIZATION_ERROR ? 403
                        : code == MapiScripts.MISSED_SCRIPT ? 404 : code == MapiScripts.EXECUTION_ERROR ? 500 : 400;
            }
        }
        synchronized (this) {
            calls.add(new ExecCall(exchange.getRequestURI().getPath(), scriptKey, params, workspaceId, company, language,
                    bearer, form, answer.has("error") ? answer.get("error").getAsInt() : 0));
        }
        Http.sendJson(exchange, status, answer);
    }

    private JsonObject runScript(String pathCompany, String company, String workspaceId, String language, String bearer,
                                 String scriptKey, JsonArray params) {
        Token token;
        synchronized (this) {
            token = bearer == null ? null : accessTokens.get(bearer);
            if (token == null || revokedTokens.contains(bearer) || token.expiresAt <= System.currentTimeMillis()) {
                return error(MapiScripts.INVALID_SESSION, "Invalid session: missing, unknown, expired or revoked access token");
            }
        }
        String callCompany = pathCompany != null ? pathCompany : company != null ? company : token.company;
        if (!token.company.equals(callCompany)) {
            return error(MapiScripts.AUTHORIZATION_ERROR, "The token is not valid for company " + callCompany);
        }
        JsonObject user = data.user(token.user);
        String ws = workspaceId == null || workspaceId.trim().isEmpty()
                ? (token.workspace != null ? token.workspace : user.get("primaryWorkspace").getAsString()) : workspaceId;
        boolean member = false;
        for (JsonElement w : user.getAsJsonArray("workspaces")) {
            member |= w.getAsString().equals(ws);
        }
        if (!member || data.workspace(ws) == null) {
            return error(MapiScripts.AUTHORIZATION_ERROR, "User " + token.user + " has no workspace " + ws);
        }
        if (scriptKey == null || scriptKey.isEmpty()) {
            return error(MapiScripts.MISSED_SCRIPT, "No scriptKey");
        }
        if (params == null) {
            return error(MapiScripts.PARSE_ERROR, "params is not a JSON array");
        }
        synchronized (this) {
            token.workspace = ws;
        }
        MapiScripts.CallContext context = new MapiScripts.CallContext(user, callCompany, data.workspace(ws),
                language == null ? "en" : language);
        try {
            JsonElement result;
            synchronized (data) {
                result = scripts.run(scriptKey, context, params);
            }
            JsonObject resultData = new JsonObject();
            resultData.addProperty("scriptId", scriptKey);
            resultData.add("result", result);
            JsonObject answer = new JsonObject();
            answer.add("data", resultData);
            return answer;
        } catch (MapiScripts.ScriptException e) {
            JsonObject answer = error(e.code, e.getMessage());
            answer.add("errorData", new JsonObject());
            answer.add("stackTrace", new JsonArray());
            return answer;
        }
    }

    // ----------------------------------------------------------------------------- share feedback

    /** POST /ess.feed: keeps the feedback (a JSON body, whatever the Content-Type says). */
    private void shareFeedback(HttpExchange exchange) throws IOException {
        String body = Http.body(exchange);
        JsonObject entry;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            entry = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            entry = new JsonObject();
            for (Map.Entry<String, List<String>> f : Http.parseForm(body).entrySet()) {
                entry.addProperty(f.getKey(), f.getValue().get(0));
            }
        }
        List<String> auth = Http.headers(exchange, "Authorization");
        // Any Basic credentials are accepted: only the "Basic " scheme prefix is checked, and the
        // user name and password are never compared with anything.
        boolean basic = !auth.isEmpty() && auth.get(0).startsWith("Basic ");
        if (!basic) {
            Http.sendJson(exchange, 401, error(4, "Basic authorization required"));
            return;
        }
        entry.addProperty("_authorization", auth.get(0));
        synchronized (this) {
            feedback.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("received", true);
        Http.sendJson(exchange, 200, answer);
    }

    /**
     * Starts a server for manual use: java ... com.zalbetia.stubs.StandInServer [port] [dataFile] [https]
     * ("https" adds an HTTPS listener on port+1, or an ephemeral one, with a throw-away certificate).
     */
    public static void main(String[] args) throws Exception {
        int port = 0;
        String file = null;
        boolean https = false;
        for (String arg : args) {
            if (arg.matches("\\d+")) {
                port = Integer.parseInt(arg);
            } else if ("https".equals(arg)) {
                https = true;
            } else {
                file = arg;
            }
        }
        StandInData data = file != null ? StandInData.load(new java.io.File(file)) : StandInData.load();
        StandInServer server = start(port, data);
        System.out.println("Stand-in server on " + server.baseUrl() + " (company id " + server.companyUrl("acme") + ")");
        if (https) {
            server.enableHttps(port == 0 ? 0 : port + 1, StandInTls.selfSigned().serverContext());
            System.out.println("HTTPS on " + server.httpsBaseUrl() + " (company id " + server.httpsBaseUrl() + "acme)");
        }
        System.out.println("Data: " + data.file().getAbsolutePath());
        Thread.currentThread().join();
    }
}

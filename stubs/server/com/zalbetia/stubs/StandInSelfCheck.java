/*
 * STAND-IN (test side only): a quick self-check of the local stand-in servers
 * (com.zalbetia.stubs). It starts both on ephemeral loopback ports, makes the calls the app makes
 * and stops them. Run: java -cp <classes>:<gson> com.zalbetia.stubs.StandInSelfCheck
 */
package com.zalbetia.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;

public final class StandInSelfCheck {

    private static int failures;

    private StandInSelfCheck() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(0);
        StandInTls tls = StandInTls.selfSigned();
        NebulaStandInServer nebula = NebulaStandInServer.start(0, StandInData.load(), tls.serverContext());
        try {
            checkCompany(server);
            checkNebula(nebula, tls);
        } finally {
            server.stop();
            nebula.stop();
        }
        System.out.println(failures == 0 ? "stand-in self-check: OK" : "stand-in self-check: " + failures + " failure(s)");
        if (failures > 0) {
            System.exit(1);
        }
    }

    private static void check(boolean ok, String what) {
        System.out.println((ok ? "ok   " : "FAIL ") + what);
        if (!ok) {
            failures++;
        }
    }

    private static void checkCompany(StandInServer server) throws Exception {
        String base = server.baseUrl();
        JsonObject info = json(request("GET", base + ".jsapi/info?co=acme&ak=mobile&sv=android_v3", null, null, null)[1]);
        check("Acme Corporation".equals(info.getAsJsonObject("data").get("companyName").getAsString()) && !info.has("error"),
                "probe answers the company name");
        String[] unknown = request("GET", base + ".jsapi/info?co=nobody&ak=mobile&sv=android_v3", null, null, null);
        check("404".equals(unknown[0]) && json(unknown[1]).has("error"), "probe of an unknown company fails");

        String verifier = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFG";
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        String redirect = Http.encode("com.zalbetia.mobile://oauth/callback");
        String[] auth = request("GET", base + "oauth/acme/authorize?response_type=code&client_id=zalbetia_mobile&redirect_uri="
                + redirect + "&state=st1&code_challenge=" + challenge + "&code_challenge_method=S256&company=acme", null, null, null);
        String location = auth[2];
        check("302".equals(auth[0]) && location.startsWith("com.zalbetia.mobile://oauth/callback?code=")
                && location.endsWith("state=st1"), "authorize redirects with code and state");
        String code = Http.decode(location.substring(location.indexOf("code=") + 5, location.indexOf('&')));
        JsonObject tokens = json(request("POST", base + "oauth/acme/token", "grant_type=authorization_code&code=" + Http.encode(code)
                + "&redirect_uri=" + redirect + "&client_id=zalbetia_mobile&code_verifier=" + verifier, null, null)[1]);
        String access = tokens.get("access_token").getAsString();
        String refresh = tokens.get("refresh_token").getAsString();
        check("Bearer".equals(tokens.get("token_type").getAsString()), "token endpoint issues a Bearer token");

        JsonObject user = exec(base, "", access, "getUserInfoFn", "[]", "");
        check("jdoe".equals(result(user).getAsJsonObject().get("userName").getAsString()), "getUserInfoFn answers the user");
        JsonObject page1 = exec(base, "acme/", access, "getLastResponsesFn", "[null,0,50,75,null]", "retail");
        JsonObject page2 = exec(base, "acme/", access, "getLastResponsesFn", "[null,50,50,75,null]", "retail");
        int total = result(page1).getAsJsonObject().get("count").getAsInt();
        check(total > 50 && result(page1).getAsJsonObject().getAsJsonArray("table").size() == 50
                && result(page2).getAsJsonObject().getAsJsonArray("table").size() == total - 50, "responses page by 50");
        JsonObject set = exec(base, "", access, "setFilterForModule",
                "[\"responses\",null,[{\"id\":\"period\",\"options\":[{\"optionIndex\":0,\"items\":[\"last30\"]}]}],5]", "retail");
        String data = result(set).getAsJsonObject().get("data").getAsString();
        JsonObject filtered = exec(base, "acme/", access, "getLastResponsesFn", "[null,0,50,75,\"" + data + "\"]", "retail");
        int count = result(filtered).getAsJsonObject().get("count").getAsInt();
        check(count > 0 && count < total && count == result(set).getAsJsonObject().get("resultCount").getAsInt(),
                "a time-period filter narrows the responses");
        exec(base, "", access, "executeActionFn", "[5001,\"ADD_NOTE\",{\"note\":\"called back\"}]", "retail");
        JsonObject form = exec(base, "acme/", access, "getResponseFormFn", "[5001]", null);
        check(result(form).toString().contains("called back"), "a note added is read back in the response form");
        JsonObject ranker1 = result(exec(base, "", access, "renderRanker", "[null,\"\",[],6,1,0,100]", "retail")).getAsJsonObject();
        JsonObject ranker2 = result(exec(base, "", access, "renderRanker", "[null,null,[],6,1,100,100]", "retail")).getAsJsonObject();
        check(ranker1.get("rowCount").getAsInt() > 100 && ranker1.getAsJsonArray("rows").size() == 100
                && ranker2.getAsJsonArray("rows").size() == ranker1.get("rowCount").getAsInt() - 100
                && ranker1.get("checksum").equals(ranker2.get("checksum")), "ranker pages by 100 with one checksum");
        JsonObject before = result(exec(base, "", access, "getNewResponsesSummary", "[null,86400000,\"8\",\"100\",\"200\"]", "retail"))
                .getAsJsonObject();
        server.data().addResponse("retail", null);
        JsonObject after = result(exec(base, "", access, "getNewResponsesSummary",
                "[\"" + before.get("syncMark").getAsLong() + "\",86400000,\"8\",\"100\",\"200\"]", "retail")).getAsJsonObject();
        check(after.get("count").getAsInt() == 1 && after.get("syncMark").getAsLong() > before.get("syncMark").getAsLong(),
                "a new response shows in the summary after the sync mark");
        check(exec(base, "", access, "noSuchScript", "[]", "retail").get("error").getAsInt() == 12, "an unknown script answers error 12");
        check(exec(base, "", null, "getMobileConfig", "[]", "retail").get("error").getAsInt() == 8, "a call without token answers error 8");
        check(exec(base, "", access, "getUserInfoFn", "[]", "nowhere").get("error").getAsInt() == 3, "a foreign workspace answers error 3");

        request("POST", base + "oauth/acme/revoke", "client_id=zalbetia_mobile&token_type_hint=refresh_token&token="
                + Http.encode(refresh), null, null);
        check(server.revokedTokens().contains(refresh), "revoke keeps the refresh token");
        check(exec(base, "", access, "getMobileConfig", "[]", "retail").get("error").getAsInt() == 8,
                "access tokens of a revoked refresh token fail");
        String[] again = request("POST", base + "oauth/acme/token", "grant_type=refresh_token&client_id=zalbetia_mobile&refresh_token="
                + Http.encode(refresh), null, null);
        check("400".equals(again[0]), "a revoked refresh token cannot be used");

        request("POST", base + "ess.feed", "{\"comment\":\"Nice\",\"overallScore\":9}", "Basic eDp5", null);
        check(server.receivedFeedback().size() == 1 && server.receivedFeedback().get(0).get("overallScore").getAsInt() == 9,
                "share feedback is kept");
    }

    private static void checkNebula(NebulaStandInServer nebula, StandInTls tls) throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.clientContext().getSocketFactory());
        JsonObject config = json(request("POST", nebula.configUrl() + "?propertyId=4711",
                "{\"token\":\"some-token\",\"deviceData\":{\"osType\":\"Android\"}}", null, "application/json;charset=UTF-8")[1]);
        check("SUCCESS".equals(config.get("resultCode").getAsString()) && config.getAsJsonArray("forms").size() == 2
                && config.getAsJsonObject("eventLoggerContract").get("loggerUrl").getAsString().startsWith("https://127.0.0.1:"),
                "SDK config answers forms and a loopback logger URL");
        JsonObject bad = json(request("POST", nebula.configUrl() + "?propertyId=4712", "{\"token\":\"t\"}", null, null)[1]);
        check("propertyTypeIsNotMobile".equals(bad.get("jalsanexId").getAsString()), "SDK config refuses a web property");
        String page = request("GET", config.getAsJsonArray("forms").get(0).getAsJsonObject().get("formHtmlUrl").getAsString(),
                null, null, null)[1];
        check(page.contains("NebulaForm"), "form page is served");
        request("POST", nebula.loggerUrl(), "{\"events\":[{\"event_name\":\"neb_mbSDK_android_init\"}]}", null,
                "application/x-www-form-urlencoded");
        check(nebula.loggerEvents().size() == 1, "logger events are kept");
    }

    private static JsonObject exec(String base, String companyPath, String token, String script, String params, String ws)
            throws IOException {
        String body = "scriptKey=" + Http.encode(script) + "&params=" + Http.encode(params) + "&sv=android_v3"
                + (ws == null ? "" : "&workspace=" + Http.encode(ws)) + "&company=acme&lc=en&apikey=mobile";
        return json(request("POST", base + companyPath + ".jsapi/exec", body, token == null ? null : "Bearer " + token, null)[1]);
    }

    private static com.google.gson.JsonElement result(JsonObject answer) {
        return answer.getAsJsonObject("data").get("result");
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Returns {status, body, Location}. */
    private static String[] request(String method, String url, String body, String authorization, String contentType)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod(method);
        if (authorization != null) {
            conn.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType != null ? contentType : "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
        }
        return new String[]{String.valueOf(status), new String(text.toByteArray(), StandardCharsets.UTF_8),
                conn.getHeaderField("Location")};
    }
}

/*
 * Wraps a remote script-execution API over HTTP. A company name entered by the user is resolved
 * into server URLs, a company id and an API version. An OAuth login then builds an ApiSession, and
 * later calls post form-encoded script requests using that session. The current session is the
 * shared state: every request reads it through getSession, while changeLanguage, changeWorkspace
 * and the login callback replace it with a new ApiSession and then notify the registered
 * listeners. Requests flow from doExecute to callServer to connect, and parseResult and fromJson
 * turn the JSON reply into the requested type.
 */
package com.zalbetia.mapi.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.zalbetia.common.Strings;
import com.zalbetia.common.Utils;
import com.zalbetia.mapi.api.error.ApiErrorCode;
import com.zalbetia.mapi.api.error.MapiException;
import com.zalbetia.mapi.support.ApiSession;
import com.zalbetia.mapi.support.SessionChangeListener;
import com.zalbetia.mobile.log.MLog;
import com.zalbetia.mobile.login.AuthorizationResolver;
import com.zalbetia.mobile.login.ZalbetiaAuth;
import com.zalbetia.mobile.login.ZalbetiaAuthStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.openid.appauth.AuthState;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapiConnector implements Mapi {

    /**
     * Sent as the token_type_hint value when revoking, telling the server that the posted token is
     * a refresh token.
     */
    public static final String TOKEN_TYPE = "refresh_token";
    private static final Pattern HOST_BY_COMPANY_NAME_PATTERN = Pattern.compile("^(_|(https?://)(.*)/|([^/]*)/)([^/]*)$");

    private static final String MAPI_LOG_ID = "mapi";

    private static final String APPLICATION_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";
    private static final String EXEC_SERVLET_URL = ".jsapi/exec";
    private static final String COMPANY_PARAM = "company";
    private static final String WORKSPACE_PARAM = "workspace";
    private static final String PLATFORM_PARAM = "p";
    private static final String APPLICATION_ID_PARAM = "ai";
    private static final String LOCALE_PARAM = "lc";
    private static final String APPLICATION_VERSION_PARAM = "v";
    private static final String API_KEY_PARAM = "apikey";
    private static final String REQ_PARAMS_SCRIPT_KEY = "scriptKey";
    private static final String REQ_PARAMS_SCRIPT_PARAMS = "params";
    private static final String API_VERSION = "av";
    private static final String IS_LOCAL_LOGIN = "useLocal";
    private static final String REQ_PARAMS_SCRIPT_VERSION = "sv";
    private static final String TOKEN_PARAM = "token";
    private static final String CLIENT_ID_PARAM = "client_id";
    private static final String TOKEN_TYPE_PARAM = "token_type_hint";
    private static final String JS_API_VERSION = "V1";
    private static final String APPLICATION_ID = "com.zalbetia.mobile" ;
    private static final String CLIENT_ID = "zalbetia_mobile" ;

    private static final MediaType MEDIA_TYPE_APPLICATION_X_WWW_FORM_URLENCODED =
            MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static final String UTF_8 = "utf-8";
    /**
     * Sixty seconds expressed in milliseconds, 60000, used for both the connect and the read
     * timeout of the lazily built client.
     */
    private static final int CONNECTION_READ_TIMEOUT_MILLIS
            = (int) TimeUnit.SECONDS.toMillis(60);

    /**
     * Supplied by the three-argument constructor or built on first use by getOkHttpClient.
     */
    private OkHttpClient okHttpClient;

    /**
     * The order matters, because addUrlWithSupportedDomains emits one URL per entry in exactly
     * this order.
     */
    private static final String[] SUPPORTED_DOMAINS = {"com", "eu", "ca", "com.au"};
    private static final Gson GSON = new Gson();
    private static final JsonParser JSON_PARSER = new JsonParser();

    /**
     * Static, so calling enableLogging on any instance turns log output on or off for all of them.
     */
    private static boolean sIsLoggingEnabled;

    /**
     * Keyed by the exact name the user entered. The pair's name is the company id to use and its
     * value is the server URL; a null URL makes getConnectionDataForCompany reject the name.
     */
    private static final Map<String, NameValuePair> COMPANY_NAME_EXCEPTIONS = new HashMap<>();

    /**
     * Copy-on-write, so a listener added during notifySessionChanged does not disturb the running
     * loop, and adding the same listener twice keeps only one entry.
     */
    private final Set<SessionChangeListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Read and written under this instance's monitor through getSession and setSession, and always
     * replaced whole with a new ApiSession.
     */
    private ApiSession session;

    private Context mContext;

    /**
     * Leaves the client, session and context null. The HTTP client is then built on demand, and
     * calls that need a session throw SESSION_NO_INITIALIZED until one is set.
     */
    public MapiConnector() {}

    public MapiConnector(ApiSession pSession, OkHttpClient pOkHttpClient, Context pContext) {
        okHttpClient = pOkHttpClient;
        // Goes through setSession so the assignment happens under the same lock that getSession
        // reads with; listeners are not notified here.
        setSession(pSession);
        mContext = pContext;
    }

    static {
        // Fills the exception table once when the class loads, before getConnectionDataForCompany
        // can look anything up. The first entry has a null URL, so entering exactly that name is
        // rejected as COMPANY_NOT_FOUND.
        addCompanyNameException("zurich", "zurich", null);
        addCompanyNameException("zurich.com", "zurich", "https://company-one.api.vendor-com.example/");
        addCompanyNameException("zurich.eu", "zurich", "https://company-one.api.vendor-eu.example/");
        addCompanyNameException("ice", "ice", "https://company-two.api.vendor-com.example/");
        addCompanyNameException("innogy", "ice", "https://company-two.api.vendor-eu.example/");
    }

    @Override
    public void addSessionChangeListener(SessionChangeListener pListener) {
        // The listener is called on whatever thread later replaces the session.
        listeners.add(pListener);
    }


    /**
     * Only the company and API version are taken from the parsed name, and the server address
     * comes from pInstanceUrl. For example, "acme#V2" logs in as company "acme" with version "V2".
     */
    @Override
    public void authenticate(final Context pContext,
                             final String pApiKey,
                             final String pPlatform,
                             final String pMobileSdkVersion,
                             final String pApplicationVersion,
                             final String pWorkspaceId,
                             final String pInstanceOrCompanyName,
                             final String pUsername,
                             final String pLocaleId,
                             final String pInstanceUrl,
                             final boolean pUseLocal) throws MapiException {

        ConnectionData connectionData = getConnectionDataForCompany(pInstanceOrCompanyName);

        doLogin(pContext, pApiKey, pPlatform, pMobileSdkVersion, pApplicationVersion, pWorkspaceId, connectionData.getCompany(), pUsername,
                connectionData.getVersion(), pLocaleId, pInstanceUrl, pUseLocal);
    }

    @Override
    public void enableLogging(boolean pEnabled) {
        // Affects only messages routed through log; the MLog calls in doExecute,
        // revokeRefreshToken and fromJson are written regardless.
        sIsLoggingEnabled = pEnabled;
    }

    @Override
    public void changeLanguage(String pLanguageId) throws MapiException {
        ApiSession old = getSession();

        if (old == null) {
            throw ApiErrorCode.SESSION_NO_INITIALIZED.createException("No session information.");
        }

        // Copies every field of the old session and swaps in only the language, so the session id,
        // URL and workspace stay the same.
        ApiSession session = ApiSession.fromData(
                old.getSessionId(), old.getUrl(), old.getCompany(), old.getLoginCompany(), old.getApiKey(),
                old.getWorkspace(), old.getApiVersion(), old.getPlatform(), old.getApplicationId(),
                old.getApplicationVersion(), pLanguageId);

        setSession(session);
        // The session is set before notifying, so a listener that calls getSession already sees
        // the new language.
        notifySessionChanged(session);
    }

    @Override
    public void changeWorkspace(String pWorkspaceId) throws MapiException {
        ApiSession old = getSession();

        if (old == null) {
            throw ApiErrorCode.SESSION_NO_INITIALIZED.createException("No session information.");
        }

        // Both scripts run against the new workspace before anything changes. If either throws,
        // the method exits with the old session still in place; their results are discarded.
        this.execute("getUserInfoFn", "android_v3", pWorkspaceId);
        this.execute("getMobileConfig", "android_v3", pWorkspaceId);

        // The same copy as in changeLanguage, but with the workspace replaced and the language
        // kept.
        ApiSession session = ApiSession.fromData(old.getSessionId(),old.getUrl(), old.getCompany(), old.getLoginCompany(),
                old.getApiKey(), pWorkspaceId, old.getApiVersion(), old.getPlatform(), old.getApplicationId(), old.getApplicationVersion(), old.getLanguage());
        setSession(session);
        notifySessionChanged(session);
    }

    @Override
    public void logout() {

        // The refresh token has to be read before the stored state is cleared, because afterwards
        // the store holds null.
        ZalbetiaAuthStore authStore = ZalbetiaAuthStore.getInstance();
        AuthState authState = authStore.getAuthState(mContext);
        String refreshToken = ( authState == null) ? null: authState.getRefreshToken();
        authStore.setAuthState(mContext, null);

        // Runs after local auth state is already cleared, so a failed revocation still leaves the
        // device logged out.
        revokeRefreshToken(refreshToken);
    }

    private void revokeRefreshToken(String pToken) {
        final ApiSession session = getSession();
        if (pToken != null && session != null) {

            String mapiUrl = session.getUrl() + "oauth/" + session.getCompany() + "/revoke";

            List<NameValuePair> postParameterPairs = new ArrayList<>();

            addParameter(postParameterPairs, CLIENT_ID_PARAM, CLIENT_ID);
            addParameter(postParameterPairs, TOKEN_TYPE_PARAM, TOKEN_TYPE);
            addParameter(postParameterPairs, TOKEN_PARAM, pToken);

            String urlParameters = URLEncodedUtils.format(postParameterPairs, UTF_8);

            try {

                // Passing false keeps the token out of the log. The response body is ignored, but
                // it is closed to release the connection.
                connect(mapiUrl, urlParameters, false).close();
            } catch (IOException e) {
                MLog.e("Revoke API failed with exception: " + e.getMessage());
            }
        }
    }

    /**
     * Calls the given server entry point with the list of name-value pairs given
     * @param pUrl The url to call
     * @param pUrlText The path appended to the url
     * @param pParams Command's parameters
     * @param pResponseClass The class of the response expected. The JSON response will be parsed based on this class.
     * @param <T> The class of the response expected
     * @return A wrapper that contains the metadata received in the response and the data deserialized base in the
     *         given response generic type.
     * @throws MapiException In case the request could not be processed or the server replied an error
     */
    protected <T> MapiResponse<T> callServer(final String pUrl,
                                             final String pUrlText,
                                             final List<NameValuePair> pParams,
                                             final Class<T> pResponseClass) throws MapiException {
        // The pairs become a form body such as "scriptKey=a&sv=b", percent-encoded as UTF-8.
        final String urlParameters = URLEncodedUtils.format(pParams, UTF_8);

        final String mapiUrl = pUrl + pUrlText;

        try (Response response = connect(mapiUrl, urlParameters, true)) {

            int responseCode = response.code();

            // 410 means the company is unknown on this host. Other status codes, including other
            // 4xx codes, fall through and are judged by their body.
            if (responseCode == 410) {

                throw ApiErrorCode.COMPANY_NOT_FOUND.createException("Company not found in " + pUrl, responseCode);
            }
            if (responseCode == 500 || responseCode == 503) {
                throw ApiErrorCode.SERVICE_NOT_AVAILABLE.createException("Service not available at " + pUrl, responseCode);
            }

            String responseStr = Strings.readFromStream(response.body().byteStream(), false);
            // This is written through log, so it is gated by enableLogging.
            log(String.format(Locale.US, "mapilog responseContent = [%s]", responseStr));

            // An empty body is treated like a missing company rather than as a parse error.
            if (Strings.isEmpty(responseStr)) {
                throw ApiErrorCode.COMPANY_NOT_FOUND.createException("Company not found in this URL", responseCode);
            }

            // Parsing runs inside the try, so an unchecked Gson error on a malformed body is
            // caught below and reported as NETWORK_ERROR.
            return parseResult(responseStr, pResponseClass);
        } catch (FileNotFoundException pNotFoundException) {
            // Reported with code 410, matching the explicit 410 check above.
            throw ApiErrorCode.COMPANY_NOT_FOUND.createException("FileNotFoundException at " + pUrl,
                    410, pNotFoundException);
        } catch (IOException | RuntimeException pExc) {
            // The message carries only the exception's cause, which may print as null; the
            // exception itself is attached.
            throw ApiErrorCode.NETWORK_ERROR.createException("Trying to communicate with " + pUrl + ": " + pExc.getCause(), 500, pExc);
        }
    }

    private OkHttpClient getOkHttpClient() {

        // A client passed to the constructor is used as is, without these timeouts applied.
        if (okHttpClient == null) {

            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .readTimeout(CONNECTION_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .build();
        }

        return okHttpClient;
    }

    /**
     * Sends a HTTP POST to the given url.
     *
     * @param fullUrl the HTTP url of the server
     * @param urlParameters the HTTP POST url parameters
     * @param mapiLog whether the url parameters may be written to the log
     * @return response the HTTP response to the request
     * @throws IOException if there is a problem communicating with the server, a timeout in the connection
     * 	       or can't establish the connection
     */
    private Response connect(final String fullUrl, final String urlParameters, boolean mapiLog) throws IOException{

        Response response;

        // Parameters of calls that are not logged (such as the token revocation) carry secrets
        log(String.format(Locale.US, "mapilog connect fullUrl = [%s] urlParameters = [%s]", fullUrl,
                mapiLog ? urlParameters : "<redacted>"));

        // A null parameter string posts an empty body instead of failing.
        final byte[] postDataBytes = Strings.nullToEmpty(urlParameters).getBytes(Charset.forName(UTF_8));
        final OkHttpClient okHttpClient = getOkHttpClient();

        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_APPLICATION_X_WWW_FORM_URLENCODED, postDataBytes);

        final Request request = new Request.Builder().url(fullUrl)
                .addHeader("Content-Type", APPLICATION_X_WWW_FORM_URLENCODED)
                .addHeader("charset", UTF_8)
                .addHeader("Content-Length", Integer.toString(postDataBytes.length))
                .post(requestBody).build();

        // Blocks the current thread until the reply arrives. The caller owns the returned response
        // and must close it.
        response = okHttpClient.newCall(request).execute();

        return response;
    }

    /**
     * Splits long messages into pieces of at most 4000 characters. A 9000-character message is
     * written as characters 0–4000, 4000–8000 and 8000–9000, and an empty message writes nothing.
     */
    private static void log(String pMessage) {

        if (!sIsLoggingEnabled) {
            return;
        }

        final int count = pMessage.length();

        for (int i = 0; i < count; i += 4000) {
            MLog.d("MapiConnector", pMessage.substring(i, i + Math.min(4000, count - i)));
        }
    }

    /**
     * Hands the OAuth flow to ZalbetiaAuth with the login extras. The session is created in the
     * resolver callback, not by this method itself.
     */
    private void doLogin(final Context pContext, final String pApiKey, final String pPlatform, final String pMobileSdkVersion,
                         final String pApplicationVersion, final String pWorkspaceId, final String pCompany, final String pUsername,
                         final String pMapiVersion,
                         final String pLocaleId, final String pInstanceUrl, final boolean pUseLocal)
            throws MapiException {

        log(String.format(Locale.US, "About to login (instance url='%s',company='%s',username='%s',apikey='%s',workspace='%s')",
                pInstanceUrl, pCompany, pUsername, pApiKey, pWorkspaceId));

        String authUrl = pInstanceUrl + "oauth/" + pCompany + "/authorize";
        String tokenUrl = pInstanceUrl + "oauth/" + pCompany + "/token";

        String redirectUri = "com.zalbetia.mobile://oauth/callback";

        HashMap<String, String> extras = new HashMap<>();

        extras.put(API_KEY_PARAM, pApiKey);

        extras.put(COMPANY_PARAM, pCompany);

        // The workspace extra is always present and is sent as "" when none is given, while
        // useLocal is only added when true.
        String workspace = pWorkspaceId == null ? "" : pWorkspaceId;
        extras.put(WORKSPACE_PARAM, workspace);
        extras.put(API_VERSION, pMapiVersion);
        extras.put(APPLICATION_ID_PARAM, "Mobile");
        extras.put(PLATFORM_PARAM, pPlatform);
        extras.put(APPLICATION_VERSION_PARAM, pApplicationVersion);
        extras.put(LOCALE_PARAM, pLocaleId);

        if (pUseLocal) {
            extras.put(IS_LOCAL_LOGIN, "true");
        }

        ZalbetiaAuth.getInstance().login(pContext, authUrl, tokenUrl, redirectUri, CLIENT_ID,
                extras, new AuthorizationResolver() {
                    @Override
                    public boolean resolveAuthorization(final boolean pIsAuthorize, @Nullable final Exception pException) throws MapiException {
                        // The exception message is read as a numeric code: -3 is reported as a
                        // cancelled authorization and -4 as a denied one. Any other exception
                        // becomes INTERNAL_ERROR.
                        if (pException != null && Integer.parseInt(pException.getMessage()) == -3  ) {
                            throw ApiErrorCode.INVALID_CREDENTIALS.createException("Authorization cancelled");
                        } else if (pException != null && Integer.parseInt(pException.getMessage()) == -4 ) {
                            throw ApiErrorCode.AUTHORIZATION_ERROR.createException("Authorization denied");
                        } else if ( pException != null ) {
                            throw ApiErrorCode.INTERNAL_ERROR.createException(pException.getMessage());
                        }

                        ZalbetiaAuthStore authStore = ZalbetiaAuthStore.getInstance();

                        // The access token saved by the auth flow becomes the session id; with no
                        // stored state the session id is null.
                        AuthState authState = authStore.getAuthState(pContext);

                        // The resolved company fills both the company and the login company. The
                        // API version is fixed to V1 rather than the pMapiVersion sent during
                        // login.
                        ApiSession session = ApiSession.fromData((authState == null) ? null : authState.getAccessToken(),
                                pInstanceUrl, pCompany, pCompany, pApiKey, pWorkspaceId, JS_API_VERSION, pPlatform, APPLICATION_ID,
                                pApplicationVersion, pLocaleId);

                        setSession(session);
                        notifySessionChanged(session);

                        // Returns the flag the auth flow passed in, unchanged.
                        return pIsAuthorize;
                    }
                });
    }

    /**
     * Calls listeners synchronously on the caller's thread. An exception from one listener stops
     * the remaining ones.
     */
    final void notifySessionChanged(final ApiSession pSession) {
        for (final SessionChangeListener l : listeners) {
            l.onSessionChanged(pSession);
        }
    }

    /**
     * A null value is always dropped, while an empty value is dropped only when pSkipEmpty is
     * true.
     */
    private void addParameter(final List<NameValuePair> pParams, final String pName, final String pValue,
                              final boolean pSkipEmpty) {
        if ((pValue == null) || (pValue.isEmpty() && pSkipEmpty)) {
            return;
        }

        pParams.add(new BasicNameValuePair(pName, pValue));
    }

    /**
     * Convenience form that drops both null and empty values.
     */
    private void addParameter(final List<NameValuePair> pParams, final String pName, final String pValue) {
        addParameter(pParams, pName, pValue, true);
    }

    @Override
    public <T> T execute(final String pScriptId, final String pScriptVersion, Class<T> pTypeResult, String pWorkspaceId,
                         final Object... pParams) throws MapiException {
        return doExecute(pScriptId, pScriptVersion, pWorkspaceId, pTypeResult, pParams);
    }

    @Override
    public JSONObject execute(final String pScriptId, final String pScriptVersion, String pWorkspaceId, final Object... pParams)
            throws MapiException {
        // Without a type, the result is requested as a JSONObject; parseResult builds one only
        // when the server's result is a JSON object.
        return doExecute(pScriptId, pScriptVersion, pWorkspaceId, JSONObject.class, pParams);
    }

    /**
     * The session supplies the company, platform, app version, language, API key and base URL. The
     * caller supplies the script key, version and arguments, which are sent JSON-encoded.
     */
    private <T> T doExecute(final String pScriptKey, final String pScriptVersion, String pWorkspace, final Class<T> pResultClass, final Object... pParams)
            throws MapiException {
        final ApiSession session = getSession();

        if (session == null) {
            throw ApiErrorCode.SESSION_NO_INITIALIZED.createException("No session was created yet");
        }

        final List<NameValuePair> urlParams = new ArrayList<>();
        addParameter(urlParams, REQ_PARAMS_SCRIPT_KEY, pScriptKey);
        // getJsonParams rewrites nested Object[] arguments in the caller's own array into
        // JSONArray instances, in place.
        addParameter(urlParams, REQ_PARAMS_SCRIPT_PARAMS, getJsonParams(pParams));
        addParameter(urlParams, REQ_PARAMS_SCRIPT_VERSION, pScriptVersion);
        // A null, empty or whitespace-only workspace falls back to the session's workspace.
        if (pWorkspace == null || pWorkspace.trim().length() == 0) {
            pWorkspace = session.getWorkspace();
        }
        addParameter(urlParams, WORKSPACE_PARAM, pWorkspace);
        addParameter(urlParams, COMPANY_PARAM, session.getCompany());
        addParameter(urlParams, WORKSPACE_PARAM, pWorkspace, false);
        // The API version sent here is the fixed "android_v3", not the session's API version.
        addParameter(urlParams, API_VERSION, "android_v3");
        addParameter(urlParams, APPLICATION_ID_PARAM, "Mobile");
        addParameter(urlParams, PLATFORM_PARAM, session.getPlatform());
        addParameter(urlParams, APPLICATION_VERSION_PARAM, session.getApplicationVersion());
        addParameter(urlParams, LOCALE_PARAM, session.getLanguage());
        addParameter(urlParams, API_KEY_PARAM, session.getApiKey());

        MLog.v(MAPI_LOG_ID, "Executing script on " + EXEC_SERVLET_URL + " script: " + "" + pScriptKey + "...");
        final MapiResponse<T> response = callServer(session.getUrl(), EXEC_SERVLET_URL, urlParams, pResultClass);

        // The numeric error field of the envelope is mapped to an ApiErrorCode, and only OK gets
        // past the checks below.
        ApiErrorCode errorCode = ApiErrorCode.valueOf(response.error);

        // An invalid session is reported to callers as INVALID_CREDENTIALS.
        if (errorCode == ApiErrorCode.INVALID_SESSION) {
            final String message = "Could not communicate to the server with the existing credentials. scriptKey = " + pScriptKey;
            throw ApiErrorCode.INVALID_CREDENTIALS.createException(message);
        } else if (errorCode == ApiErrorCode.MISSED_SCRIPT) {
            MLog.i(MAPI_LOG_ID, "Missed script caching. A script that is cached on the client side was not found in the server side. Sending full text.");
            throw errorCode.createException(response.errorMsg, response.stackTrace, null);
        } else if (errorCode != ApiErrorCode.OK) {
            throw errorCode.createException(response.errorMsg, response.stackTrace, null);
        }

        T result = null;
        // The result stays null when the envelope has no data, or has no result and the caller did
        // not ask for void.
        if ((response.data != null) && ((response.data.result != null) || Void.TYPE.equals(pResultClass))) {
            result = response.data.result;
            MLog.v(MAPI_LOG_ID, "data set received is " + result + " and the script executed is " + response.data.scriptId);
        } else {
            // Only the first line of the script key is logged: "abc\ndef" is logged as "abc", and
            // a key without a newline is logged whole.
            MLog.v(MAPI_LOG_ID, String.format(Locale.US,"No data or Result was received when executing script %s",
                    Strings.isEmpty(pScriptKey) ? "null" : pScriptKey.substring(0, pScriptKey.indexOf('\n')
                            < 0 ? pScriptKey.length() : pScriptKey.indexOf('\n'))));
        }

        return result;
    }

    /**
     * Works depth-first, so inner arrays are converted before their parent is wrapped: {1, {2,
     * {3}}} becomes [1,[2,[3]]]. Only Object[] is converted; primitive arrays such as int[] are
     * left as they are.
     */
    private void arrayToJsonArray(final Object[] pParams) {
        if (pParams == null) {
            return;
        }

        for (int paramIndex = 0; paramIndex < pParams.length; paramIndex++) {
            final Object param = pParams[paramIndex];

            if (param instanceof Object[]) {
                final Object[] paramArray = (Object[]) param;

                arrayToJsonArray(paramArray);
                pParams[paramIndex] = new JSONArray(Arrays.asList(paramArray));
            }
        }
    }

    private String getJsonParams(final Object[] pParams) {
        arrayToJsonArray(pParams);
        // The top-level arguments are wrapped as one JSONArray, so the arguments (1, "a") are sent
        // as [1,"a"].
        return new JSONArray(Arrays.asList(pParams)).toString();
    }

    /**
     * Gson first fills the whole envelope. The result is then rebuilt from the raw JSON according
     * to pDataClass, since the generic type built here names only the type variable T, which is
     * erased at runtime.
     */
    private static <T> MapiResponse<T> parseResult(final String pMapiResponse,
                                                   final Class<T> pDataClass) throws MapiException {
        try {
            final JsonObject jsonResponse = JSON_PARSER.parse(pMapiResponse).getAsJsonObject();
            final Type responseType = new TypeToken<MapiResponse<T>>() {}.getType();
            final MapiResponse<T> mapiResponse = GSON.fromJson(jsonResponse, responseType);

            final JsonElement dataRaw = jsonResponse.get("data");

            // A null class, or a missing or JSON-null result, leaves whatever Gson produced in
            // place.
            if ((dataRaw != null) && (pDataClass != null)) {
                final JsonElement resultRaw = dataRaw.getAsJsonObject().get("result");

                if (resultRaw != null && !resultRaw.isJsonNull()) {
                    // Objects and arrays become org.json types only when the requested class is
                    // JSONObject or JSONArray (or a subclass) and the raw value has the matching
                    // shape. Every other case goes through fromJson.
                    if (JSONObject.class.isAssignableFrom(pDataClass) && resultRaw.isJsonObject()) {
                        mapiResponse.data.result = Utils.uncheckedCast(new JSONObject(resultRaw.toString()));
                    } else if (JSONArray.class.isAssignableFrom(pDataClass) && resultRaw.isJsonArray()) {
                        mapiResponse.data.result = Utils.uncheckedCast(new JSONArray(resultRaw.toString()));
                    } else {
                        // For a void result, any value the server sent is discarded.
                        if (pDataClass.equals(Void.TYPE) || pDataClass.equals(Void.class)) {
                            mapiResponse.data.result = null;
                        } else {
                            mapiResponse.data.result = fromJson(pDataClass, resultRaw);
                        }
                    }
                }
            }
            return mapiResponse;
        } catch (final JSONException e) {
            throw ApiErrorCode.INTERNAL_ERROR.createException("Unable to parse JSON processing response", e);
        }
    }

    /**
     * A JSON primitive "undefined" yields null. Otherwise a public static fromJson(String) on the
     * class, found through getMethod and so possibly inherited, receives the raw JSON text. If
     * that method is missing or not static, plain Gson binding is used, and errors from either
     * path become INTERNAL_ERROR.
     */
    private static <T> T fromJson(final Class<T> pDataClass, final JsonElement pRaw) throws MapiException {
        T result = null;

        if (!pRaw.isJsonPrimitive() || !"undefined".equals(pRaw.getAsString())) {
            Method fromJson = null;

            try {
                fromJson = pDataClass.getMethod("fromJson", String.class);
            } catch (final NoSuchMethodException ignored) {
                // fromJson will still be null
            }

            if ((fromJson != null) && !Modifier.isStatic(fromJson.getModifiers())) {
                fromJson = null;
            }

            if (fromJson != null) {
                try {
                    // Invoked with a null receiver, which works only for static methods, hence the
                    // check above.
                    result = Utils.uncheckedCast(fromJson.invoke(null, pRaw.toString()));
                } catch (final IllegalAccessException e) {
                    throw ApiErrorCode.INTERNAL_ERROR.createException("Exception parsing results from the server: could not " + "access fromJson method", e);
                } catch (InvocationTargetException e) {
                    throw ApiErrorCode.INTERNAL_ERROR.createException("Exception parsing results from the server.", e);
                }
            } else {
                MLog.v(MAPI_LOG_ID, String.format(Locale.US, "No fromJson method found in %s, will use default Gson", pDataClass.getName()));

                try {
                    result = GSON.fromJson(pRaw, pDataClass);
                } catch (JsonSyntaxException e) {
                    throw ApiErrorCode.INTERNAL_ERROR.createException("Unable to parse JSON " + pRaw, e);
                }
            }
        }

        return result;
    }

    @Override
    public synchronized ApiSession getSession() {
        return session;
    }

    private final Object mSetSessionLock = new Object();

    /**
     * Only updates the field; callers that want listeners informed call notifySessionChanged
     * afterwards.
     */
    final void setSession(final ApiSession pSession) {
        synchronized (this) {
            session = pSession;
        }
    }

    @Override
    public String getWorkspace() {
        final ApiSession session = getSession();
        // Returns "" rather than null when no session exists.
        return (session == null) ? "" : session.getWorkspace();
    }

    /**
     * A later call with the same entered name replaces the earlier entry.
     */
    private static void addCompanyNameException(final String pEntertedName, final String pCompanyId, final String pUrl) {
        COMPANY_NAME_EXCEPTIONS.put(pEntertedName, new BasicNameValuePair(pCompanyId, pUrl));
    }

    /**
     * Returns the server urls, company name and API version for the given company instance name.
     * The company name may be preceded by a host: "https://host/company" uses that host, while
     * "host/company" uses the QA servers of that host. After a "#" the API version can be given.
     * Some company names are mapped to a fixed server.
     *
     * If the company name doesn't include the host, we assume the default company URLs.
     *
     * @param pInstanceName the company name. Pattern should be (url)(company)(#version)
     *
     * @return ConnectionData, or null if the name is null or empty.
     * 
     * @throws com.zalbetia.mapi.api.error.MapiException
     *             In case the company name is not valid
     */
    public static ConnectionData getConnectionDataForCompany(final String pInstanceName) throws MapiException {
        if (pInstanceName == null || pInstanceName.isEmpty()) {
            return null;
        }

        String instanceName = pInstanceName;
        String versionToUse = JS_API_VERSION;

        // Everything after the first "#" is the version: "acme#V2" gives "V2". "acme#" splits into
        // one piece because split drops trailing empties, so the default V1 is kept.
        final String[] split = instanceName.split("#");
        instanceName = split[0];

        if(split.length > 1){
            versionToUse = split[1];
        }

        final Matcher m = HOST_BY_COMPANY_NAME_PATTERN.matcher(instanceName);

        String company;
        List<String> urls = new ArrayList<>();

        // Because of the anchors, the whole name has to match the pattern.
        if (m.find()) {
            if ("http://".equalsIgnoreCase(m.group(2)) || "https://".equalsIgnoreCase(m.group(2))) {
                company = m.group(5);
                urls.add(m.group(1));
            } else {
                company = m.group(4);
                addUrlWithSupportedDomains(urls, "https://" + company + ".qa.vendor");
                company = m.group(5);
            }
        } else {
            // Plain names are looked up exactly, case-sensitive, in the exception table before the
            // default pattern is used.
            if (COMPANY_NAME_EXCEPTIONS.containsKey(instanceName)) {
                final NameValuePair nvp = COMPANY_NAME_EXCEPTIONS.get(instanceName);

                if (nvp.getValue() == null) {
                    throw ApiErrorCode.COMPANY_NOT_FOUND.createException("Invalid company name");
                }

                company = nvp.getName();
                urls.add(nvp.getValue());
            } else {
                company = instanceName;
                addUrlWithSupportedDomains(urls, "https://" + company + ".api.vendor");
            }
        }

        return ConnectionData.connectionDataForCompany(urls, company, versionToUse);
    }

    /**
     * Adds the base url combined with each of the supported domains to the list.
     * @param urls List with urls
     * @param baseUrl Base url
     */
    private static void addUrlWithSupportedDomains(List<String> urls, String baseUrl) {
        // One URL per supported domain, each ending in "/", appended after whatever the list
        // already holds.
        for (String SUPPORTED_DOMAIN : SUPPORTED_DOMAINS) {
            urls.add(baseUrl + "." + SUPPORTED_DOMAIN + "/");
        }
    }

    /**
     * Class that contains the list of URLs to use to try to authenticate with the API,
     * the name of the company and its version.
     */
    public static class ConnectionData {

        /**
         * Stored as given, so getUrls returns the same list instance the caller passed in.
         */
        private final List<String> urls;
        private final String company;
        private final String version;

        private ConnectionData(final List<String> pUrls, final String pCompany, final String pVersion){
            urls = pUrls;
            company = pCompany;
            version = pVersion;
        }

        public static ConnectionData connectionDataForCompany(final List<String> pUrls, final String pCompany, final String pVersion){
            return new ConnectionData(pUrls, pCompany, pVersion);
        }

        public List<String> getUrls(){
            return urls;
        }

        public String getCompany(){
            return company;
        }

        public String getVersion(){
            return version;
        }
    }

    /**
     * Raw server response object. Fields will be deserialized
     * using Gson.
     */
    static class MapiResponse<T> {

        /**
         * Field names match the JSON keys Gson binds by name; data.result is later replaced by
         * parseResult for the requested type.
         */
        public Data<T> data;
        /**
         * Numeric error code that doExecute maps to an ApiErrorCode.
         */
        public int error;
        public Map<String, String> errorData;
        public String errorMsg;
        public List<String> stackTrace;

        /**
         * Private, but Gson can still call it reflectively when deserializing.
         */
        private MapiResponse() {}

        public static class Data<T> {

            public String scriptId;
            /**
             * Holds whatever Gson produced until parseResult overwrites it with the requested
             * type.
             */
            public T result;
            public String companyUrlName;
            public String refreshToken;
            public String sessionId;
            public String locale;
        }
    }
}

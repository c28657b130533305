/*
 * Singleton client for the SDK's REST config endpoint. init stores the property ID and builds the
 * base URL from a subdomain, and getConfig must be called after it. getConfig posts a body built
 * by ConfigMapper, with the property ID as a parameter, then rejects recognized failure replies
 * and parses the rest into a FormState. JSON and I/O failures both surface as NebulaException with
 * code 10012.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NebulaServer {
    private ConfigMapper requestBuilder;
    private ServerHttpClient httpClient;

    private String apiEndPoint;
    private boolean initialized = false;
    private int propertyId;

    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares one
     * init state.
     */
    private static final NebulaServer instance = new NebulaServer();

    public static NebulaServer getInstance() {
        return instance;
    }

    private NebulaServer() {
        this.requestBuilder = new ConfigMapper();
        this.httpClient = new ServerHttpClient();
    }
    
    public void init(String subdomain, String token, int propertyId, JSONObject contextJson) throws NebulaException {
        this.propertyId = propertyId;
        // The base URL ends with a slash, so getConfig appends "config" directly to it.
        this.apiEndPoint = new StringBuilder("https://").append(subdomain).append(".jalsanex.com/feedback/api/sdk/mobile/").toString();
        NebulaLog.log("NebulaServer | init | apiEndPoint: " + apiEndPoint, 40);
        this.initialized = true;
    }

    public FormState getConfig(String token, JSONObject configuration) throws NebulaException {
        String response;
        // Without a prior init the endpoint is unset, so the call fails here before any request is
        // made.
        if(!initialized) throw new NebulaException(ErrorProvider.getInstance().createError("Nebula REST API module was not initialized"));
        try {
            String configRequest = requestBuilder.buildRequestBody(token, configuration);
            NebulaLog.log("NebulaServer | getConfig | configRequest: " + configRequest, 40);
            HashMap<String,Object> parameters = new HashMap<>();
            parameters.put("propertyId", propertyId);
            response = httpClient.doPost(this.apiEndPoint + "config", configRequest, parameters);
            NebulaLog.log("NebulaServer | getConfig | configResponse: " + response, 40);

            // Runs before parsing, so a FAILURE reply with a recognized id becomes a specific
            // error rather than a parsed config.
            checkResponse(response);
            return requestBuilder.parseConfig(response);
        } catch (JSONException e) {
            throw new NebulaException(ErrorProvider.getInstance().getError(10012), e);
        } catch (IOException e) {
            throw new NebulaException(ErrorProvider.getInstance().getError(10012), e);
        }
    }

    /**
     * For a FAILURE resultCode, tokenIsInvalid gives 10021, and invalidId or
     * propertyTypeIsNotMobile give 10020. A FAILURE with any other or no jalsanexId passes, as does
     * a response without resultCode.
     */
    private void checkResponse(String response) throws NebulaException {
        try {
            // A body that is not a JSON object throws JSONException here and is reported with the
            // same code as transport failures.
            JSONObject json = new JSONObject(response);
            if(json.has("resultCode") && "FAILURE".equals(json.getString("resultCode"))) {
                if(json.has("jalsanexId") && "tokenIsInvalid".equals(json.getString("jalsanexId"))) {
                    throw new NebulaException(ErrorProvider.getInstance().getError(10021));
                } else if (json.has("jalsanexId") && ("invalidId".equals(json.getString("jalsanexId")) || "propertyTypeIsNotMobile".equals(json.getString("jalsanexId")))) {
                    throw new NebulaException(ErrorProvider.getInstance().getError(10020));
                }
            }
        } catch (JSONException e) {
            throw new NebulaException(ErrorProvider.getInstance().getError(10012), e);
        }
    }
}

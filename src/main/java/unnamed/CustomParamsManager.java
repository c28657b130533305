/*
 * Holds app-supplied custom parameters in a process-wide singleton map and re-runs generic rules
 * when one changes. setCustomParams stores the value and logs the whole map as JSON. Once the SDK
 * is initialized, it has the Generic rule of each intercept form evaluate and then asks
 * RuleEvaluationManager to display forms. GenericTriggerRule reads this same map through getParams
 * during that evaluation. Before initialization, values are only stored.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomParamsManager {
    private static CustomParamsManager instance;
    /**
     * A later put under the same name replaces the earlier value, and entries are never removed.
     */
    private Map<String, Object> params = new HashMap<>();

    public static synchronized CustomParamsManager getInstance() {
        if (instance == null) {
            instance = new CustomParamsManager();
        }
        return instance;
    }

    public void setCustomParams(String customParamName, Object customParamValue) {
        params.put(customParamName, customParamValue);
        NebulaLog.log("CustomParamsManager | setCustomParams | json: " + toJsonString(), 40);
        if (NebulaStateManager.isInitialized()) {
            evaluateGenericRules();
            RuleEvaluationManager.getInstance().displayAllForms();
        }
    }


    /**
     * Returns the live map, not a copy, and GenericTriggerRule reads it directly.
     */
    Map<String, Object> getParams() {
        return params;
    }

    /**
     * A value that JSONObject rejects, such as a non-finite double, is skipped after its stack
     * trace is printed, so the string can lack some keys.
     */
    String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        for (String key : this.params.keySet()) {
            try {
                jsonObject.put(key, this.params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Runs for its side effects only. GenericTriggerRule.isEnabled records its outcome in
     * SdkStateStore, and forms with no rules map or no Generic entry are only logged.
     */
    public void evaluateGenericRules() {
        List<Form> forms;
        forms = FormManager.getFormsByType(FormType.mobileInvitation);

        if (!forms.isEmpty()) {
            for (Form form : forms) {
                NebulaLog.log("CustomParamsManager | evaluateGenericRules | Trying to evaluate Generic rule for form with id = " + form.getId(), 40);
                HashMap<TriggerType, ConfigProvider> rules = form.getRules();
                if (rules != null && !rules.isEmpty()) {
                    ConfigProvider configProvider = rules.get(TriggerType.Generic);
                    if (configProvider != null) {
                        // The isEnabled call inside the log message is the evaluation itself, not
                        // just a read of a cached value.
                        NebulaLog.log("CustomParamsManager | evaluateGenericRules | Generic rule evaluation result:  " + configProvider.isEnabled(), 40);
                    } else {
                        NebulaLog.log("CustomParamsManager | evaluateGenericRules | There is no generic rules for form with id = " + form.getId(), 40);
                    }
                } else {
                    NebulaLog.log("CustomParamsManager | evaluateGenericRules | There is no intercept rules for form with id = " + form.getId(), 40);
                }

            }
        } else {
            NebulaLog.log("CustomParamsManager | evaluateGenericRules | There is no intercept form", 40);
        }
    }
}

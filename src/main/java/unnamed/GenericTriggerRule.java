/*
 * Rule for the Generic trigger that tests a parsed condition against the app's custom parameters.
 * isEnabled copies the current custom params into its own map. If any field the condition refers
 * to is missing, it returns false and saves nothing. Otherwise it matches the condition, stores
 * the outcome in SdkStateStore under the form id, and caches it for isActive.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A criteria rule becomes CriteriaRule, and any other type becomes ConjunctionRule. Invalid JSON
 * surfaces as RuleException.
 */
@SuppressWarnings({"unused"})
class GenericTriggerRule implements ConfigProvider, Serializable {
    private GenericRule config;
    // Entries are only added or overwritten across calls, never cleared.
    private HashMap<String, Object> params;
    private boolean evaluated = false;
    private int formId;

    public GenericTriggerRule(int formId, JSONObject json) throws RuleException {
        this.formId = formId;
        GenericRule rule = new GenericRule(json);
        if (rule.getType() == RuleType.criteria) {
            this.config = new CriteriaRule(json);
        } else {
            this.config = new ConjunctionRule(json);
        }
        this.params = new HashMap<>();
    }

    @Override
    public TriggerType getConfig() {
        return TriggerType.Generic;
    }

    @Override
    public boolean isEnabled() {
        NebulaLog.log("GenericRule | Evaluation", 40);
        for (Map.Entry<String, Object> entry : CustomParamsManager.getInstance().getParams().entrySet())
            this.params.put(entry.getKey(), entry.getValue());
        // every field the rule refers to must be present among the custom params
        for (String key : this.config.collectFields())
            if (!this.params.containsKey(key))
                return false;

        evaluated = this.config.matches(this.params);
        SdkStateStore.putFormFlag(formId, evaluated);
        NebulaLog.log("GenericRule | Evaluation result: " + this.isActive(), 40);
        return evaluated;

    }

    @Override
    public boolean isActive() {
        return evaluated;
    }
}

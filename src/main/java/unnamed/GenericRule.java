/*
 * Base rule parsed from JSON: it checks that a type key is present, resolves it case-insensitively
 * to a RuleType, and otherwise matches everything and reports no fields. Subclasses override
 * matches and collectFields and reuse checkRequiredKeys with their own key lists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * genericGroup
 */
class GenericRule implements Serializable {
    protected RuleType type;

    protected ArrayList<String> requiredKeys = new ArrayList<String>() {{
        add("type");
    }};

    public GenericRule(JSONObject ruleJson) throws RuleException {
        //check json min structure

        checkRequiredKeys(ruleJson, this.requiredKeys);

        //get type from json
        try {
            // "Criteria" resolves to criteria. If the type value is not a string, getString throws
            // JSONException, which is swallowed below, so getType then returns null.
            for (RuleType type : RuleType.values()) {
                if (ruleJson.getString("type").toLowerCase().equals(type.toString().toLowerCase())) {
                    this.type = type;
                    break;
                }
            }
            if (this.type == null) {
                throw (new RuleException("Invalid type in json genericRule"));
            }
        }

        catch (JSONException e) {
            // an unreadable type is ignored
        }
    }

    public boolean matches(HashMap<String, Object> attrs) {
        return (true);
    }

    public HashSet<String> collectFields() {
        return (new HashSet<String>());
    }

    public RuleType getType() {
        return (this.type);
    }

    /**
     * Stops at the first absent key and names it in the exception message.
     */
    protected void checkRequiredKeys(JSONObject rule, ArrayList<String> requiredKeys) throws RuleException {
        //check json min structure
        for (String key : requiredKeys) {
            if (!rule.has(key)) {
                throw (new RuleException("Not have field: '" + key + "' in rule json!"));
            }
        }
    }

}

/*
 * Parses a JSON rule group into a logic operator and a tree of child rules, then evaluates that
 * tree against an attribute map. The constructor recurses: a child typed criteria becomes a
 * CriteriaRule, and any other child becomes a nested group. matches folds the children's results
 * with AND or OR, and collectFields unions the fields reported by every child.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * conjunctionGroup
 */
class ConjunctionRule extends GenericRule {

    protected LogicOperator conjunction;

    protected ArrayList<GenericRule> children;

    private ArrayList<String> ruleKeys = new ArrayList<String>() {{
        add("conjunction");
        add("childrenCriterias");
    }};

    public ConjunctionRule(JSONObject rule) throws RuleException {
        super(rule);

        checkRequiredKeys(rule, this.ruleKeys);

        JSONArray childrenJsons;

        children = new ArrayList<>();

        try {
            //get conjunction
            for (LogicOperator type : LogicOperator.values()) {
                // Names are compared case-insensitively on both sides; a name that matches no
                // operator leaves conjunction null, which raises RuleException just below.
                if (rule.getString("conjunction").toLowerCase().equals(type.toString().toLowerCase())) {
                    this.conjunction = type;
                    break;
                }
            }
            if (this.conjunction == null) {
                throw (new RuleException("Invalid type in json genericRule"));
            }

            //get children
            childrenJsons = rule.getJSONArray("childrenCriterias");
            GenericRule tmpRule;
            for (int i = 0; i < childrenJsons.length(); i++) {
                JSONObject childJson = childrenJsons.getJSONObject(i);

                // Parsed once as GenericRule only to read its type. criteria becomes CriteriaRule;
                // any other type, null included, becomes a nested ConjunctionRule.
                tmpRule = new GenericRule(childJson);
                if (tmpRule.getType() == RuleType.criteria) {
                    this.children.add(new CriteriaRule(childJson));
                } else {
                    this.children.add(new ConjunctionRule(childJson));
                }

            }
        } catch (JSONException e) {
            // Any JSON access error, such as a non-string conjunction or a child that is not an
            // object, is reported as RuleException.
            throw (new RuleException("Can't parse rule JSON!"));
        }

    }

    public boolean matches(HashMap<String, Object> attrs) {
        // The start value is true for AND and false for OR, so an empty AND group matches and an
        // empty OR group does not. Children true and false give false under AND and true under OR,
        // and every child is evaluated.
        boolean ret = LogicOperator.OR != conjunction;//in case of empty children list (only for 'or')
        boolean tmp;

        for (GenericRule child : children) {
            tmp = child.matches(attrs);
            if (LogicOperator.AND == this.conjunction) {
                ret = ret && tmp;
            } else {
                ret = ret || tmp;
            }
        }

        return (ret);
    }

    public HashSet<String> collectFields() {
        HashSet<String> ret = new HashSet<>();

        for (GenericRule child : children) {
            ret.addAll(child.collectFields());
        }

        return ret;
    }
}

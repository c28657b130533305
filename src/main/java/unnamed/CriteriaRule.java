/*
 * Evaluates one JSON-defined condition against a map of named parameters. The constructor checks
 * the required keys and maps fieldType and condition onto ValueType and Operator, ignoring case.
 * It then calls validate, which rejects unusable pairs such as ordering a text field. matches
 * checks the Java type of the named parameter and then compares its string form with the expected
 * value according to the field type. A parameter absent from the map makes the rule pass.
 * collectFields reports the single field the rule reads.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

class  CriteriaRule extends GenericRule {

    /**
     * These keys are checked by checkRequiredKeys before any of them is read by getString.
     */
    protected ArrayList<String> criteriaRequiredKeys = new ArrayList<String>() {{
        add("value");
        add("condition");
        add("fieldName");
        add("fieldType");
    }};

    protected Operator condition;
    protected ValueType fieldType;
    protected String fieldName;
    /**
     * Kept as the raw JSON string and parsed again on each call to matches, for example as a Long
     * or Double for number rules.
     */
    protected String expectedValue;

    public CriteriaRule(JSONObject jsonObject) throws RuleException {
        super(jsonObject);
        checkRequiredKeys(jsonObject, criteriaRequiredKeys);
        try {
            expectedValue = jsonObject.getString("value");
            fieldName = jsonObject.getString("fieldName");
            // Compares the JSON text with each constant's toString, ignoring case. When nothing
            // matches, fieldType stays null and is caught by the check below.
            for (ValueType fieldType : ValueType.values()) {
                if (jsonObject.getString("fieldType").toLowerCase().equals(fieldType.toString().toLowerCase())) {
                    this.fieldType = fieldType;
                    break;
                }
            }
            for (Operator conditionStr : Operator.values()) {
                if (jsonObject.getString("condition").toLowerCase().equals(conditionStr.toString().toLowerCase())) {
                    condition = conditionStr;
                    break;
                }
            }
            // An unrecognized type or condition fails construction instead of leaving a null field
            // for matches to meet.
            if (fieldType == null || condition == null) {
                throw new RuleException("Invalid type in json genericRule");
            }
            // Runs only after both enums are set, because validate dereferences them in its
            // messages.
            validate();
        } catch (JSONException e) {
        }
    }

    @Override
    public boolean matches(HashMap<String, Object> params) {
        boolean result = true;
        // When the field is missing from params, result stays true and the rule passes.
        if (params.containsKey(fieldName)) {
            // The raw object is type-checked before any string conversion. For ruleNumber the Long
            // 5 passes, but the String "5" fails and the rule returns false.
            boolean isParamHasCorrectType = isValueOfType(fieldType, params.get(fieldName));
            if (!isParamHasCorrectType) {
                NebulaLog.log("GenericRule | evaluation | isParamHasCorrectType: " + isParamHasCorrectType + ". Type: " + fieldType + ", Value: " + params.get(fieldName) + ", ValueType: " + params.get(fieldName).getClass().getName(), 40);
                return false;
            }
            // Every comparison below works on this string form; for example Double 2.5 becomes
            // "2.5".
            String paramValue = String.valueOf(params.get(fieldName));
            // validate lets booleans through only with equals or doesNotEqual. parseBoolean
            // ignores case, so a param of true matches an expected "TRUE" under equals.
            if (fieldType == ValueType.ruleBoolean) {
                if (condition == Operator.hasValue) {
                    if (paramValue == null) {
                        result = false;
                    }
                } else {
                    try {
                        boolean a = Boolean.parseBoolean(paramValue);
                        boolean b = Boolean.parseBoolean(expectedValue);
                        if (condition == Operator.equals) {
                            result = a == b;
                        } else if (condition == Operator.doesNotEqual) {
                            result = a != b;
                        } else {
                            result = false;
                        }
                    } catch (NumberFormatException e) {
                        result = false;
                    }
                }
            } else if (fieldType == ValueType.ruleText) {
                // Text conditions use case-sensitive String methods; hasValue holds for any
                // non-empty string.
                if (condition == Operator.contains) {
                    result = paramValue.contains(expectedValue);
                } else if (condition == Operator.doesNotContain) {
                    result = !paramValue.contains(expectedValue);
                } else if (condition == Operator.startsWith) {
                    result = paramValue.startsWith(expectedValue);
                } else if (condition == Operator.endsWith) {
                    result = paramValue.endsWith(expectedValue);
                } else if (condition == Operator.equals) {
                    result = paramValue.equals(expectedValue);
                } else if (condition == Operator.doesNotEqual) {
                    result = !paramValue.equals(expectedValue);
                } else if (condition == Operator.hasValue) {
                    result = !TextUtils.isEmpty(paramValue);
                } else {
                    result = false;
                }
            } else if (fieldType == ValueType.ruleNumber) {
                if (condition == Operator.hasValue) {
                    if (paramValue == null) {
                        result = false;
                    }
                } else {
                    // Long parsing is tried first so whole numbers compare exactly. If either side
                    // fails, both are reparsed as Double: param 3 against "2.5" compares 3.0 >
                    // 2.5, and Double 3.0 ("3.0") equals expected "3" as 3.0.
                    Number aL = null, bL = null;
                    try {
                        aL = new Long(paramValue);
                        bL = new Long(expectedValue);
                    } catch (NumberFormatException e) {
                        // not whole numbers, retried as decimals below
                    }
                    if (aL != null && bL != null) {
                        result = compareNumbers(aL, bL, condition);
                    } else {
                        try {
                            Double aD = new Double(paramValue);
                            Double bD = new Double(expectedValue);
                            result = compareNumbers(aD, bD, condition);
                        } catch (NumberFormatException e) {
                            // the params or the expectedParams are not numbers
                            result = false;
                        }
                    }
                }
            } else if (fieldType == ValueType.ruleDatetime) {
                // Both sides must parse as whole Longs. The comparison is numeric, so laterThan
                // means a larger value.
                try {
                    Long aL = new Long(paramValue);
                    Long bL = new Long(expectedValue);
                    result = compareNumbers(aL, bL, condition);
                } catch (NumberFormatException e) {
                    // the params or the expectedParams are not numbers
                    result = false;
                }
            } else {
                // Any other ValueType fails the rule.
                result = false;
            }
        }
        return result;
    }

    @Override
    public HashSet<String> collectFields() {
        // A criteria rule reads exactly one parameter, so the set holds only fieldName.
        HashSet<String> s = new HashSet<String>();
        s.add(fieldName);
        return s;
    }

    /**
     * Shared by number and datetime rules. laterThan and greaterThan both mean a > b, earlierThan
     * and smallerThan both mean a < b, and any other operator yields false. Every call passes two
     * values of the same boxed type, Long with Long or Double with Double, so equals and compareTo
     * compare like with like.
     */
    private <T extends Number> boolean compareNumbers(T a, T b, Operator condition) {
        boolean result = true;
        if (condition == Operator.equals) {
            result = a.equals(b);
        } else if (condition == Operator.doesNotEqual) {
            result = !a.equals(b);
        } else if (condition == Operator.laterThan) {
            result = ((Comparable) a).compareTo(b) > 0;
        } else if (condition == Operator.earlierThan) {
            result = ((Comparable) a).compareTo(b) < 0;
        } else if (condition == Operator.greaterThan) {
            result = ((Comparable) a).compareTo(b) > 0;
        } else if (condition == Operator.smallerThan) {
            result = ((Comparable) a).compareTo(b) < 0;
        } else {
            result = false;
        }

        return result;
    }

    // rejects field type and condition combinations that are not allowed
    private void validate() throws RuleException {
        // Booleans accept only equals and doesNotEqual, text rejects the four ordering operators,
        // and numbers and datetimes reject the four substring operators. Every other pair,
        // hasValue on text or numbers included, is accepted.
        if (fieldType == ValueType.ruleBoolean && condition != Operator.doesNotEqual && condition != Operator.equals) {
            throw new RuleException("Wrong condition for: '" + fieldType.toString() + "', condition: '" + condition.toString() + "'" + " in rule json!");
        } else if (fieldType == ValueType.ruleText && (condition == Operator.greaterThan || condition == Operator.smallerThan ||
                condition == Operator.earlierThan || condition == Operator.laterThan)) {
            throw new RuleException("Wrong condition for: '" + fieldType.toString() + "', condition: '" + condition.toString() + "'" + " in rule json!");
        } else if (fieldType == ValueType.ruleDatetime && (condition == Operator.contains || condition == Operator.doesNotContain ||
                condition == Operator.startsWith || condition == Operator.endsWith)) {
            throw new RuleException("Wrong condition for: '" + fieldType.toString() + "', condition: '" + condition.toString() + "'" + " in rule json!");
        } else if (fieldType == ValueType.ruleNumber && (condition == Operator.contains || condition == Operator.doesNotContain ||
                condition == Operator.startsWith || condition == Operator.endsWith)) {
            throw new RuleException("Wrong condition for: '" + fieldType.toString() + "', condition: '" + condition.toString() + "'" + " in rule json!");
        }

    }

    /**
     * A number must be an Integer, Long, Float or Double; Short or BigDecimal fail. A datetime
     * must be a whole Long or Integer, as its comparison parses. Any other type yields false.
     */
    private boolean isValueOfType(ValueType type, Object value) {
        boolean isValueOfType = false;
        if (type == ValueType.ruleText) {
            isValueOfType = String.class.isInstance(value);
        } else if (type == ValueType.ruleBoolean) {
            isValueOfType = Boolean.class.isInstance(value);
        } else if (type == ValueType.ruleNumber) {
            isValueOfType = Integer.class.isInstance(value) || Long.class.isInstance(value) || Float.class.isInstance(value) || Double.class.isInstance(value);
        } else if (type == ValueType.ruleDatetime) {
            isValueOfType = Long.class.isInstance(value) || Integer.class.isInstance(value);
        }
        return isValueOfType;
    }

}

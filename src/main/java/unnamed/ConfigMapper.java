/*
 * Converts between the SDK and the configuration service's JSON. buildRequestBody wraps a token
 * and device data for the request, and parseConfig turns the response into a FormState holding
 * forms, trigger rules, provisions, event-logger settings and retry settings. Optional keys are
 * read only when present and non-null, otherwise model defaults stay. A form whose formType is not
 * a FormType constant is dropped, a bad rule condition falls back to equals, and a failing generic
 * rule is left out; required keys throw JSONException to the caller.
 */
package unnamed;

import com.jalsanex.logger.config.LoggerConfig.Builder;
import com.jalsanex.nebulacxsdk.TriggerType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigMapper {
    /**
     * Produces {"token":..., "deviceData":{...}}; a null argument leaves its key out, because
     * JSONObject.put with null removes the key.
     */
    public String buildRequestBody(String serialId, JSONObject deviceData) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", serialId);
        json.put("deviceData", deviceData);

        return json.toString();
    }

    public FormState parseConfig(String response) throws JSONException {
        FormState config = new FormState();

        JSONObject jsonObject = new JSONObject(response);
        // The sessionInactivityTime value is stored through FormState.setFormId.
        if (jsonObject.has("sessionInactivityTime") && !jsonObject.isNull("sessionInactivityTime")) {
            config.setFormId(jsonObject.getInt("sessionInactivityTime"));
        }

        // The forms key is mandatory: getJSONArray throws JSONException when it is absent or not
        // an array, aborting the whole parse, while an empty array yields an empty form list.
        JSONArray jsonForms = jsonObject.getJSONArray("forms");
        List<Form> forms = new ArrayList<>();
        // Forms keep array order, and each field of a fresh Form keeps its default when its key is
        // missing or null.
        for (int i = 0; i < jsonForms.length(); i++) {
            JSONObject jsonForm = jsonForms.getJSONObject(i);

            Form form = new Form();
            if (jsonForm.has("formId") && !jsonForm.isNull("formId")) {
                form.setId(jsonForm.getInt("formId"));
            }
            if (jsonForm.has("formHtmlUrl") && !jsonForm.isNull("formHtmlUrl")) {
                form.setHtmlUrl(jsonForm.getString("formHtmlUrl"));
            }
            if (jsonForm.has("formType") && !jsonForm.isNull("formType")) {
                // valueOf needs an exact, case-sensitive constant name, so a value such as "Code"
                // instead of "code" throws IllegalArgumentException.
                try {
                    form.setType(FormType.valueOf(jsonForm.getString("formType")));
                } catch (Exception e) {
                    NebulaLog.log("ConfigMapper | Form | FormID: " + form.getId() + ", formType received: " + jsonForm.getString("formType"), 10);
                    NebulaLog.log("ConfigMapper | Form | FormID: " + form.getId() + ",  formType expected: " + FormType.code.name() + " OR " + FormType.mobileInvitation.name(), 10);
                    // The continue drops the whole form, even if its other fields are valid.
                    continue;
                }
            }
            if (jsonForm.has("title") && !jsonForm.isNull("title")) {
                form.setTitle(jsonForm.getString("title"));
            }
            // The key-to-setter pairing fills Form: titleTextColor goes into the description field
            // and titleBackgroundColor into the footer field.
            if (jsonForm.has("titleTextColor") && !jsonForm.isNull("titleTextColor")) {
                form.setDescription(jsonForm.getString("titleTextColor"));
            }
            if (jsonForm.has("titleBackgroundColor") && !jsonForm.isNull("titleBackgroundColor")) {
                form.setFooter(jsonForm.getString("titleBackgroundColor"));
            }
            // The inviteData keys map onto FormConfig with their own pairing, for example
            // provideButtonText via setImageUrl and doSkipInvitation via setMandatory; getBoolean
            // also accepts the strings "true" and "false".
            if (jsonForm.has("inviteData") && !jsonForm.isNull("inviteData")) {
                JSONObject jsonFormConfig = jsonForm.getJSONObject("inviteData");
                FormConfig formConfig = new FormConfig();
                if (jsonFormConfig.has("invitationHeadline") && !jsonFormConfig.isNull("invitationHeadline")) {
                    formConfig.setTitle(jsonFormConfig.getString("invitationHeadline"));
                }
                if (jsonFormConfig.has("invitationText") && !jsonFormConfig.isNull("invitationText")) {
                    formConfig.setBody(jsonFormConfig.getString("invitationText"));
                }
                if (jsonFormConfig.has("provideButtonText") && !jsonFormConfig.isNull("provideButtonText")) {
                    formConfig.setImageUrl(jsonFormConfig.getString("provideButtonText"));
                }
                if (jsonFormConfig.has("declineButtonText") && !jsonFormConfig.isNull("declineButtonText")) {
                    formConfig.setButtonText(jsonFormConfig.getString("declineButtonText"));
                }
                if (jsonFormConfig.has("laterButtonText") && !jsonFormConfig.isNull("laterButtonText")) {
                    formConfig.setCancelText(jsonFormConfig.getString("laterButtonText"));
                }
                if (jsonFormConfig.has("doSkipInvitation") && !jsonFormConfig.isNull("doSkipInvitation")) {
                    formConfig.setMandatory(jsonFormConfig.getBoolean("doSkipInvitation"));
                }
                form.setConfig(formConfig);
            }
            if (jsonForm.has("triggerData") && !jsonForm.isNull("triggerData")) {
                JSONObject jsonTriggers = jsonForm.getJSONObject("triggerData");
                // Rules are keyed by TriggerType, so a form holds at most one rule per type, and
                // the map is set even when triggerData has none of the known keys.
                HashMap<TriggerType, ConfigProvider> rules = new HashMap<>();
                if (jsonTriggers.has("percentageOfSessions") && !jsonTriggers.isNull("percentageOfSessions")) {
                    JSONObject percentageOfSessions = jsonTriggers.getJSONObject("percentageOfSessions");
                    // The prec key is required here, and a missing value throws JSONException out
                    // of parseConfig.
                    RulePercentageOfSession rule = new RulePercentageOfSession(percentageOfSessions.getDouble("prec"));
                    rules.put(TriggerType.PercentageOfSession, rule);
                }
                if (jsonTriggers.has("timeInForeground") && !jsonTriggers.isNull("timeInForeground")) {
                    JSONObject timeInForeground = jsonTriggers.getJSONObject("timeInForeground");
                    // Takes form.getId() as parsed so far, which keeps the Form default if formId
                    // was absent; time is required.
                    TimeInForegroundRule rule = new TimeInForegroundRule(timeInForeground.getInt("time"), form.getId());
                    // An unrecognised compareString, such as "Equals" when the constant is equals,
                    // is logged and replaced by RuleCondition.equals, so the rule is still added.
                    try {
                        rule.setComparison(RuleCondition.valueOf(timeInForeground.getString("compareString")));
                    } catch (Exception e) {
                        NebulaLog.log("ConfigMapper | Form | FormID: " + form.getId() + ", timeInForeground rule have wrong condition: " + timeInForeground.getString("compareString"), 10);
                        rule.setComparison(RuleCondition.equals);
                    }
                    rules.put(TriggerType.TimeInForeground, rule);
                }
                if (jsonTriggers.has("numberOfAppSession") && !jsonTriggers.isNull("numberOfAppSession")) {
                    JSONObject numberOfAppSession = jsonTriggers.getJSONObject("numberOfAppSession");
                    RuleNumberOfAppSessions rule = new RuleNumberOfAppSessions(numberOfAppSession.getInt("number"));
                    // Uses the same fallback as the time rule, so an unknown condition becomes
                    // equals and the rule is kept.
                    try {
                        rule.setCondition(RuleCondition.valueOf(numberOfAppSession.getString("compareString")));
                    } catch (Exception e) {
                        NebulaLog.log("ConfigMapper | Form | FormID: " + form.getId() + ", numberOfAppSession rule have wrong condition: " + numberOfAppSession.getString("compareString"), 10);
                        rule.setCondition(RuleCondition.equals);
                    }
                    rules.put(TriggerType.NumberOfAppSessions, rule);
                }
                if (jsonTriggers.has("submitted") && !jsonTriggers.isNull("submitted")) {
                    JSONObject submitted = jsonTriggers.getJSONObject("submitted");
                    // Submit and decline rules each get their own new CoolingPeriodModule, and
                    // days is required.
                    SubmitPeriodRule rule = new SubmitPeriodRule(submitted.getInt("days"), new CoolingPeriodModule());
                    rules.put(TriggerType.SubmitPeriod, rule);
                }
                if (jsonTriggers.has("declined") && !jsonTriggers.isNull("declined")) {
                    JSONObject declined = jsonTriggers.getJSONObject("declined");
                    DeclinePeriodRule rule = new DeclinePeriodRule(declined.getInt("days"), new CoolingPeriodModule());
                    rules.put(TriggerType.DeclinePeriod, rule);
                }
                if (jsonTriggers.has("genericRule") && !jsonTriggers.isNull("genericRule")) {
                    // genericRule arrives as a string with escaped quotes, so replacing
                    // backslash-quote with a plain quote turns {\"a\":1} into {"a":1}; text that
                    // is still not JSON throws from the constructor below, outside the try,
                    // failing the whole parse.
                    String jsonGenericString = jsonTriggers.getString("genericRule").replace("\\\"", "\"");
                    JSONObject genericRule = new JSONObject(jsonGenericString);
                    // Only RuleException is caught, so this rule is logged and omitted while the
                    // form and its other rules are kept.
                    try {
                        GenericTriggerRule rule = new GenericTriggerRule(form.getId(), genericRule);
                        rules.put(TriggerType.Generic, rule);
                    } catch (RuleException e) {
                        NebulaLog.log("ConfigMapper | Form | FormID: " + form.getId() + ", genericRule rule error: " + e.getMessage(), 10);
                    }
                }
                form.setRules(rules);
            }
            forms.add(form);
        }
        config.setForms(forms);

        if (jsonObject.has("provisions") && !jsonObject.isNull("provisions")) {
            JSONObject jsonLoggerSettings = jsonObject.getJSONObject("provisions");
            // The provisions object is kept as its raw JSON string via setTitle and is not parsed
            // further.
            config.setTitle(jsonLoggerSettings.toString());
        }

        // When eventLoggerContract is present, every key read below is required; without it, a
        // LoggerConfig from a default Builder is used.
        if (jsonObject.has("eventLoggerContract") && !jsonObject.isNull("eventLoggerContract")) {
            JSONObject jsonLoggerConfig = jsonObject.getJSONObject("eventLoggerContract");
            Builder builder = new Builder();
            builder.setSendTimerTime(jsonLoggerConfig.getInt("sendTimerTime"));
            builder.setDropQueueToDbTimerTime(jsonLoggerConfig.getInt("dropQueueToDbTimerTime"));
            builder.setSizeEventsQueue(jsonLoggerConfig.getInt("sizeEventsQueue"));
            builder.setSizeEventsDB(jsonLoggerConfig.getInt("sizeEventsDB"));
            builder.setSendEventsCount(jsonLoggerConfig.getInt("sendEvenetsCount"));
            builder.setCooladataUrl(jsonLoggerConfig.getString("loggerUrl"));
            builder.setEnabled(jsonLoggerConfig.getBoolean("isEnabled"));
            config.setConfig(builder.build());
        } else {
            config.setConfig(new Builder().build());
        }
        NebulaLog.log("ConfigMapper | EventLoggerConfig | Config: " + config.getConfig().toString(), 40);

        // Within loadConfig, preload and open are each optional, but once present both retries and
        // timeout are required; absent sections keep the RetryConfigBuilder defaults.
        if (jsonObject.has("loadConfig") && !jsonObject.isNull("loadConfig")) {
            JSONObject jsonLoadConfig = jsonObject.getJSONObject("loadConfig");
            RetryConfigBuilder builder = new RetryConfigBuilder();
            if (jsonLoadConfig.has("preload") && !jsonLoadConfig.isNull("preload")) {
                JSONObject jsonPreloadConfig = jsonLoadConfig.getJSONObject("preload");
                builder.withPreloadRetryCount(jsonPreloadConfig.getInt("retries"));
                builder.withPreloadRetryTimeout(jsonPreloadConfig.getLong("timeout"));
            }
            if (jsonLoadConfig.has("open") && !jsonLoadConfig.isNull("open")) {
                JSONObject jsonOpenConfig = jsonLoadConfig.getJSONObject("open");
                builder.withShowRetryCount(jsonOpenConfig.getInt("retries"));
                builder.withShowRetryTimeout(jsonOpenConfig.getLong("timeout"));
            }
            builder.build();
            config.setSettings(builder.build());
        } else {
            config.setSettings(new RetryConfigBuilder().build());
        }
        NebulaLog.log("ConfigMapper | RetryConfig | Config: " + config.getSettings().toString(), 40);

        return config;
    }
}

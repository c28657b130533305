/*
 * Serializable description of one form. It holds a numeric id, a type, display texts, an HTML URL,
 * a display config, and a map from trigger type to the rule that applies to it. FormManager
 * filters forms by type and id, and rule evaluation reaches the rules through getRules or getRule.
 */
package unnamed;

import com.jalsanex.nebulacxsdk.TriggerType;

import java.io.Serializable;
import java.util.HashMap;

public class Form implements Serializable {
    private int id;
    private FormType type;
    private String title;
    private String description;
    private String footer;

    private String htmlUrl;
    private FormConfig config;
    /**
     * Stays null until setRules is called, and holds at most one rule per trigger type.
     * CustomParamsManager checks it for null and empty before use.
     */
    private HashMap<TriggerType, ConfigProvider> rules;

    Form() {
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public FormConfig getConfig() {
        return config;
    }

    public void setConfig(FormConfig config) {
        this.config = config;
    }

    public HashMap<TriggerType, ConfigProvider> getRules() {
        return rules;
    }

    public void setRules(HashMap<TriggerType, ConfigProvider> rules) {
        this.rules = rules;
    }

    public FormType getType() {
        return type;
    }

    public void setType(FormType type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    /**
     * Reads the map directly, so setRules must have been called first. A type with no rule gives
     * null.
     */
    public ConfigProvider getRule(TriggerType ruleType) {
        return this.rules.get(ruleType);
    }
}

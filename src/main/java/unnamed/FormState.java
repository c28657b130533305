/*
 * Mutable holder for the loaded configuration: a form id, a title, the form list, a logger config
 * and the retry settings that FormShowModule reads through SdkStateStore.
 */
package unnamed;

import com.jalsanex.logger.config.LoggerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * State containing available forms.
 */
public class FormState {
    private int formId;
    private String title;
    /**
     * Starts as an empty list, but setForms can replace it with any list, including null. getForms
     * returns this list itself, not a copy.
     */
    private List<Form> forms = new ArrayList<Form>();
    private LoggerConfig config;
    /**
     * Stays null until setSettings runs. showWithRetry dereferences it without a check.
     */
    private RetryConfig settings;

    FormState() {
    }

    public int getFormId() {
        return formId;
    }

    void setFormId(int formId) {
        this.formId = formId;
    }

    List<Form> getForms() {
        return forms;
    }

    void setForms(List<Form> forms) {
        this.forms = forms;
    }

    /**
     * state title
     */
    void setTitle(String title) {
        this.title = title;
    }

    LoggerConfig getConfig() {
        return config;
    }

    void setConfig(LoggerConfig config) {
        this.config = config;
    }

    RetryConfig getSettings() {
        return settings;
    }

    void setSettings(RetryConfig settings) {
        this.settings = settings;
    }
}

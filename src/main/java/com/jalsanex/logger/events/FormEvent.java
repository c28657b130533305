/*
 * Pairs a payload with a form id, read through getFormId; the inherited toJsonString does not
 * write it.
 */
package com.jalsanex.logger.events;

public class FormEvent extends EventPayload {

    private int formId;

    public FormEvent(int formId, EventSource source) {
        super(source);
        this.formId = formId;
    }

    public int getFormId() {
        return formId;
    }
}

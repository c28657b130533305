package com.jalsanex.nebulacxsdk;

/**
 * Interface that define all form events.
 */
public interface NebulaFormShowListener {

    /**
     * Notification that a form triggered and shown.
     *
     * @param formId the id of a specific form which was shown.
     */
    void onFormShowSuccess(int formId);

    /**
     * Notification that a form triggered but not shown, catch error in this listener.
     *
     * @param formId the id of a specific form which failed to show.
     * @param error  the error that happened in this event.
     */
    void onFormShowFailed(int formId, NebulaError error);

    /**
     * Notification that user submitted a form, catch this event in this listener.
     *
     * @param formId the id of a specific form which user submitted.
     */
    void onFormSubmitted(int formId);

    /**
     * Notification that user dismissed/closed a form, catch this event in this listener.
     *
     * @param formId the id of a specific form which user closed without submit.
     */
    void onFormDismissed(int formId);
}

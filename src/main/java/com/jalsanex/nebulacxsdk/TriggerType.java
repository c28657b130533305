package com.jalsanex.nebulacxsdk;

/**
 * Type of Trigger on the form.
 */
public enum TriggerType {
    /**
     * Trigger on precentage of session.
     */
    PercentageOfSession,
    /**
     * Trigger on time of a foreground.
     */
    TimeInForeground,
    /**
     * Trigger on number of application sessions.
     */
    NumberOfAppSessions,
    /**
     * Trigger on submit period.
     */
    SubmitPeriod,
    /**
     * Trigger on decline period.
     */
    DeclinePeriod,
    /**
     * Any other generic trigger that doesn't fit the cases above.
     */
    Generic;
}

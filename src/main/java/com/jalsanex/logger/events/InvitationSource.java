/*
 * Supplies invitation values through abstract getters and packs them into a new
 * InvitationAttributes block on each call, for events that include invitation data.
 */
package com.jalsanex.logger.events;

public abstract class InvitationSource {

    public JsonSerializable buildAttributes() {
        InvitationAttributes invitationAttributes = new InvitationAttributes();

        // Concatenating with an empty string turns each number into its decimal text; for example,
        // a percentage of 25 becomes "25". The rule-eval value is already a string and is passed
        // unchanged.
        invitationAttributes.setPercentage(getPercentage() + "");
        invitationAttributes.setNumOfSessions(getNumOfSessions() + "");
        invitationAttributes.setLastDeclineTimestamp(getLastDeclineTimestamp() + "");
        invitationAttributes.setLastSubmitTimestamp(getLastSubmitTimestamp() + "");
        invitationAttributes.setTimeInForeground(getTimeInForeground() + "");
        invitationAttributes.setCustomParamRuleEval(getCustomParamRuleEval());

        return invitationAttributes;
    }

    public abstract Integer getPercentage();

    public abstract Integer getNumOfSessions();

    public abstract Long getLastDeclineTimestamp();

    public abstract Long getLastSubmitTimestamp();

    public abstract Long getTimeInForeground();

    public abstract String getCustomParamRuleEval();
}

package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A base class for hub messages. Contains a topic field.
 */
public class HubMessage implements IServerApiConstants {

    /**
     * The key "topic" is the same text as the inherited TOPIC constant. Subclasses add their own
     * payload fields.
     */
    @SerializedName("topic") protected String mTopic;

    public String getTopic() {
        return mTopic;
    }

    public void setTopic(String data) {
        mTopic = data;
    }

    public HubMessage() {}

}

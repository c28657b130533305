/*
 * Hub message that adds a destination key to the topic inherited from HubMessage; both are plain
 * strings, null until set or deserialized.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

/**
 * A hub message DTO carrying a navigation destination.
 */
public class NavigationHubMessageDto extends HubMessage implements IServerApiConstants {

    @SerializedName("destination") protected String mDestination;

    public String getDestination() {
        return mDestination;
    }

    public void setDestination(String data) {
        mDestination = data;
    }

    public NavigationHubMessageDto() {}

}

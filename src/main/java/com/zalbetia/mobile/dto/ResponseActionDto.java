/*
 * Gson model that adds a moduleData object, read from the JSON key of that name, to what
 * NavigationHubMessageDto carries.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ResponseActionDto extends NavigationHubMessageDto implements IServerApiConstants {

    @SerializedName("moduleData")
    protected ResponseActionModuleDataDto mModuleData;

    public ResponseActionModuleDataDto getModuleData() {
        return mModuleData;
    }

    public void setModuleData(ResponseActionModuleDataDto moduleData) {
        mModuleData = moduleData;
    }
}

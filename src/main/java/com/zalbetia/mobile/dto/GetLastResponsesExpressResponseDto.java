/*
 * Express response envelope: the inherited error code and message sit beside a data member parsed
 * as GetLastResponsesResponseDto, which carries the script id and result.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

public class GetLastResponsesExpressResponseDto extends ExpressResponseBaseDto {

    @SerializedName("data") private GetLastResponsesResponseDto data;

    public GetLastResponsesExpressResponseDto() {}

    public GetLastResponsesResponseDto getData() {
        return data;
    }

    public void setData(GetLastResponsesResponseDto data) {
        this.data = data;
    }
}

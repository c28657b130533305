/*
 * Express response envelope whose data member is parsed as GetScorecardResponseDto, alongside the
 * error code and message it inherits from ExpressResponseBaseDto.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

public class GetScorecardExpressResponseDto extends ExpressResponseBaseDto {

    @SerializedName("data") private GetScorecardResponseDto data;

    public GetScorecardExpressResponseDto() {}

    public GetScorecardResponseDto getData() {
        return data;
    }

    public void setData(GetScorecardResponseDto data) {
        this.data = data;
    }

}

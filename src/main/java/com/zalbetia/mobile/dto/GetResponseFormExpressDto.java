/*
 * Express response envelope whose data member is a GetResponseFormDto, next to the error code and
 * message inherited from ExpressResponseBaseDto.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

public class GetResponseFormExpressDto extends ExpressResponseBaseDto {

    @SerializedName("data") private GetResponseFormDto data;

    public GetResponseFormExpressDto() {}

    public GetResponseFormDto getData() {
        return data;
    }

    public void setData(GetResponseFormDto data) {
        this.data = data;
    }
}

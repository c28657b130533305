/*
 * Express response envelope: the error code and message inherited from ExpressResponseBaseDto sit
 * beside data, whose result holds the MobileConfigDto, reached as getData().getResult().
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

//Holds the info for a mobile config message.
public class MobileConfigExpressResponseDto extends ExpressResponseBaseDto {

    @SerializedName("data") private MobileConfigExpressResultDto data;

    public MobileConfigExpressResponseDto() {}

    public MobileConfigExpressResultDto getData() {
        return data;
    }

    public void setData(MobileConfigExpressResultDto data) {
        this.data = data;
    }

}

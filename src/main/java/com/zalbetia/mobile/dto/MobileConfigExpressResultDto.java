/*
 * Inner result of the mobile config reply: the inherited scriptId plus a result member
 * deserialized as MobileConfigDto, null until set.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

public class MobileConfigExpressResultDto extends ExpressResultBaseDto {
    @SerializedName("result") private MobileConfigDto result;

    public MobileConfigExpressResultDto() {}

    public MobileConfigDto getResult() {
        return result;
    }

    public void setResult(MobileConfigDto result) {
        this.result = result;
    }
}

/*
 * Express response envelope keeping the data member as a raw Gson JsonElement tree next to the
 * error code and message inherited from ExpressResponseBaseDto.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

//An express response message that has unparsed data.
public class ExpressResponseDto extends ExpressResponseBaseDto {

    @SerializedName("data") private JsonElement data;

    public ExpressResponseDto() {}

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

}

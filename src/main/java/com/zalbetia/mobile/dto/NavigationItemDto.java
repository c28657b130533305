/*
 * Serializable navigation entry whose type name, id and title come from the __typename, _id and
 * title keys, plus its list of pages.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NavigationItemDto implements Serializable {

    @SerializedName("__typename") public String typeName;
    @SerializedName("_id") public String id;
    @SerializedName("title") public String title;

    @SerializedName("pages") public List<NavigationPageDto> pages;

    public NavigationItemDto() {
    }
}

/*
 * Serializable navigation leaf with the same __typename, _id and title keys as NavigationItemDto
 * but no children.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NavigationPageDto implements Serializable {

    @SerializedName("__typename") public String typeName;
    @SerializedName("_id") public String id;
    @SerializedName("title") public String title;

    public NavigationPageDto() {
    }
}

/*
 * Serializable holder for a single id, read from the _id key.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NavigationReportDto implements Serializable {

    @SerializedName("_id") public String id;

}

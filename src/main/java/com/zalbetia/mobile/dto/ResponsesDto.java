/*
 * Paged response holding a total count and raw JSON rows that callers must map themselves.
 */
package com.zalbetia.mobile.dto;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsesDto {


  @SerializedName("count")
  private Integer count;

  /**
   * Rows stay as untyped JsonElement values. There is no setter, so only Gson fills this list.
   */
  @SerializedName("table")
  private List<JsonElement> table;

  public Integer getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public List<JsonElement> getTable() {
    return table;
  }
}

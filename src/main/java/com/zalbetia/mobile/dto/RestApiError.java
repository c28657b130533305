/*
 * Plain error body with public fields, filled directly by deserialization.
 */
package com.zalbetia.mobile.dto;

public class RestApiError {
  public String type;
  public String message;
  public int code;
}

package com.zalbetia.common.json;

import org.json.JSONObject;

/**
 * Implemented by types that can turn their own state into a JSONObject.
 */
public interface JSONConvertible {
  
  /**
   * Convert this instance to JSON
   * @return this instance to JSON
   */
  public JSONObject toJson();
  
}

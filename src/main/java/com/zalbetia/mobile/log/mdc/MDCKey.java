package com.zalbetia.mobile.log.mdc;

/**
 * List of keys for commonly used information (ex: user_hash, company_id) in log messages
 */
public interface MDCKey {
  /**
   * Each value is the key string stored in the logging context, so renaming one changes the field
   * name that logs carry.
   */
  String COMPANY_NAME = "company_name";
  String WORKSPACE_NAME = "workspace_name";
  String VERTICAL_NAME = "vertical_name";
  String ROLE_NAME = "role_name";
  String COMPANY_ID = "company_id";
  String USER_HASH = "user_hash";
  String USER_HASH_MM2 = "user_hash_mm2";
  String NOTIFICATIONS_AVAILABLE = "notifications_available";
  String HAS_CERTIFICATE_PINNING = "has_certificate_pinning";
  String HAS_CUSTOM_CHROME_TABS = "has_custom_chrome_tabs";
  String ANALYTICS_ENABLE = "analytics_enable";
}

package com.zalbetia.mobile.sidenav;

/**
   * Class used to determine SideNav rows that have different appearances
   */
  public enum SideNavItem$RowType {
    /**
     * These ordinals double as ListView view types, and NUM_TYPES counts them.
     */
    TYPE_HEADER_ROW,
    TYPE_TOP_LEVEL_ROW,
    TYPE_HELP_TEXT,
    TYPE_EMAIL_APP_FEEDBACK,
    TYPE_LOGOUT,
    TYPE_DISABLED_TOP_LEVEL,
    TYPE_SMALL_TEXT_ACTION,
    TYPE_SEPARATOR
  }

/*
 * Holds IDs for plural resources, with type byte 0x0c and entries 0 to 5; the platform's
 * getQuantityString takes such an ID together with a count to pick the matching wording.
 */
package com.zalbetia.mobile;

public final class R$plurals {
  public static final int filters_list_header_applied=0x7f0c0000;
  public static final int filters_list_header_results=0x7f0c0001;
  public static final int new_alerts_and_responses_notification_title=0x7f0c0002;
  public static final int new_alerts_notification_title=0x7f0c0003;
  public static final int new_responses_notification_title=0x7f0c0004;
  public static final int scorecard_migration_failed_title=0x7f0c0005;
}

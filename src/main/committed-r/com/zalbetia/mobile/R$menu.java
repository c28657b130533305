/*
 * Holds the integer IDs of the menu resources, each a compile-time constant of the form 0x7f14
 * plus an entry index, so edit is entry 0 and test_network is entry 0x0a, the eleventh.
 */
package com.zalbetia.mobile;

public final class R$menu {
  public static final int edit=0x7f140000;
  public static final int filter=0x7f140001;
  public static final int global=0x7f140002;
  public static final int nav_drawer=0x7f140003;
  public static final int notifications_settings_watches_context=0x7f140004;
  public static final int scorecard=0x7f140005;
  public static final int scorecard_edit_menu=0x7f140006;
  public static final int scorecards_fragment=0x7f140007;
  public static final int send_feedback_menu=0x7f140008;
  public static final int social_media_response_action_menu=0x7f140009;
  public static final int test_network=0x7f14000a;
}

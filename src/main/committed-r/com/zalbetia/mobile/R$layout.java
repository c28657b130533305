/*
 * Maps each layout resource name to the integer ID the Android resource system uses to find that
 * layout, the kind of value APIs such as LayoutInflater.inflate accept. Every value starts with
 * 0x7f04, so each ID splits into package byte 0x7f, type byte 0x04 and a 16-bit entry index, and
 * the entries here rise by one from 0x0000 to 0x00bc. Each field is a compile-time constant, so
 * javac copies its value into every class that reads it, and a changed value only reaches callers
 * that are recompiled.
 */
package com.zalbetia.mobile;

/**
 * Final and holding nothing but static constants, so it serves purely as a lookup table; nothing
 * here creates instances or subclasses it.
 */
public final class R$layout {
  /**
   * Entry 0x0000 is the first index of the type, and each later field is one more than the field
   * above it, so ab_indeterminate_progress is entry 0 and abc_action_bar_title_item is entry 1.
   */
  public static final int ab_indeterminate_progress=0x7f040000;
  public static final int abc_action_bar_title_item=0x7f040001;
  public static final int abc_action_bar_up_container=0x7f040002;
  public static final int abc_action_bar_view_list_nav_layout=0x7f040003;
  public static final int abc_action_menu_item_layout=0x7f040004;
  public static final int abc_action_menu_layout=0x7f040005;
  public static final int abc_action_mode_bar=0x7f040006;
  public static final int abc_action_mode_close_item_material=0x7f040007;
  public static final int abc_activity_chooser_view=0x7f040008;
  public static final int abc_activity_chooser_view_list_item=0x7f040009;
  public static final int abc_alert_dialog_button_bar_material=0x7f04000a;
  public static final int abc_alert_dialog_material=0x7f04000b;
  public static final int abc_alert_dialog_title_material=0x7f04000c;
  public static final int abc_dialog_title_material=0x7f04000d;
  public static final int abc_expanded_menu_layout=0x7f04000e;
  public static final int abc_list_menu_item_checkbox=0x7f04000f;
  public static final int abc_list_menu_item_icon=0x7f040010;
  public static final int abc_list_menu_item_layout=0x7f040011;
  public static final int abc_list_menu_item_radio=0x7f040012;
  public static final int abc_popup_menu_header_item_layout=0x7f040013;
  public static final int abc_popup_menu_item_layout=0x7f040014;
  public static final int abc_screen_content_include=0x7f040015;
  public static final int abc_screen_simple=0x7f040016;
  public static final int abc_screen_simple_overlay_action_mode=0x7f040017;
  public static final int abc_screen_toolbar=0x7f040018;
  public static final int abc_search_dropdown_item_icons_2line=0x7f040019;
  public static final int abc_search_view=0x7f04001a;
  public static final int abc_select_dialog_material=0x7f04001b;
  /**
   * Entry 0x1c is 28, so exactly twenty-eight layouts come before activity_case_editor in this
   * table, indices 0 through 27.
   */
  public static final int activity_case_editor=0x7f04001c;
  public static final int activity_choose_pin=0x7f04001d;
  public static final int activity_fp_or_pin=0x7f04001e;
  public static final int activity_fp_pin_authentication=0x7f04001f;
  public static final int activity_fragment_container=0x7f040020;
  public static final int activity_fragment_container_with_toolbar=0x7f040021;
  public static final int activity_key_value_table=0x7f040022;
  public static final int activity_login=0x7f040023;
  public static final int activity_nav_drawer=0x7f040024;
  public static final int activity_nav_filter_drawer=0x7f040025;
  public static final int activity_notification_test=0x7f040026;
  public static final int activity_preferences_toolbar=0x7f040027;
  public static final int activity_response_form=0x7f040028;
  public static final int activity_settings_choose_pin=0x7f040029;
  public static final int activity_settings_fp_pin_authentication=0x7f04002a;
  public static final int activity_share_feedback=0x7f04002b;
  public static final int activity_single_sign_on=0x7f04002c;
  public static final int activity_social_media_response=0x7f04002d;
  public static final int activity_support_and_help=0x7f04002e;
  public static final int activity_webview_container=0x7f04002f;
  public static final int app_bar_main=0x7f040030;
  /**
   * The numbers carry no meaning beyond identity: a lookup only works if each one agrees with the
   * compiled resource table that ships with the app, so editing a value by hand breaks that link.
   */
  public static final int banner_new_feature_layout=0x7f040031;
  public static final int banner_success_layout=0x7f040032;
  public static final int banner_view=0x7f040033;
  public static final int banner_warning_layout=0x7f040034;
  public static final int bottom_navigation_item=0x7f040035;
  public static final int bottom_navigation_small_item=0x7f040036;
  /**
   * Because these are constant expressions, they can serve as case labels in a switch on a layout
   * ID; data_entry_date through data_entry_text_multiline take entries 0x37 to 0x3d, that is 55 to
   * 61.
   */
  public static final int data_entry_date=0x7f040037;
  public static final int data_entry_decimal_number=0x7f040038;
  public static final int data_entry_email_address=0x7f040039;
  public static final int data_entry_integer=0x7f04003a;
  public static final int data_entry_spinner=0x7f04003b;
  public static final int data_entry_text=0x7f04003c;
  public static final int data_entry_text_multiline=0x7f04003d;
  /**
   * Names run in sorted order and the IDs rise with them, so design_bottom_navigation_item at 0x3e
   * directly follows data_entry_text_multiline at 0x3d.
   */
  public static final int design_bottom_navigation_item=0x7f04003e;
  public static final int design_bottom_sheet_dialog=0x7f04003f;
  public static final int design_layout_snackbar=0x7f040040;
  public static final int design_layout_snackbar_include=0x7f040041;
  public static final int design_layout_tab_icon=0x7f040042;
  public static final int design_layout_tab_text=0x7f040043;
  public static final int design_menu_item_action_area=0x7f040044;
  public static final int design_navigation_item=0x7f040045;
  public static final int design_navigation_item_header=0x7f040046;
  public static final int design_navigation_item_separator=0x7f040047;
  public static final int design_navigation_item_subheader=0x7f040048;
  public static final int design_navigation_menu=0x7f040049;
  public static final int design_navigation_menu_item=0x7f04004a;
  public static final int design_text_input_password_icon=0x7f04004b;
  /**
   * Entry 0x4c is 76, matching dialog_confirm_fingerprint's place as the seventy-seventh field
   * when counting from zero at ab_indeterminate_progress.
   */
  public static final int dialog_confirm_fingerprint=0x7f04004c;
  public static final int dialog_custom_title=0x7f04004d;
  public static final int dialog_paging_spinner=0x7f04004e;
  public static final int editing_action_bar=0x7f04004f;
  public static final int filter_dual_option=0x7f040050;
  public static final int filter_multi_segment_options=0x7f040051;
  public static final int filter_multi_segment_single_option=0x7f040052;
  public static final int filter_option_list_fragment=0x7f040053;
  public static final int filter_option_list_header=0x7f040054;
  public static final int filter_option_list_item=0x7f040055;
  public static final int filter_segment_list_fragment=0x7f040056;
  public static final int filter_single_option=0x7f040057;
  public static final int filter_text=0x7f040058;
  public static final int filter_unit=0x7f040059;
  public static final int filterbar=0x7f04005a;
  public static final int filterbar_item=0x7f04005b;
  /**
   * fragment_nav_drawer and fragment_navigation_drawer below are separate layouts with separate
   * entries 0x60 and 0x61; similar names never share a number, since each field gets its own
   * entry.
   */
  public static final int fragment_case_management_editor=0x7f04005c;
  public static final int fragment_filtered_webview_container=0x7f04005d;
  public static final int fragment_login=0x7f04005e;
  public static final int fragment_login_logo=0x7f04005f;
  public static final int fragment_nav_drawer=0x7f040060;
  public static final int fragment_navigation_drawer=0x7f040061;
  public static final int fragment_notification_settings_watch_edit=0x7f040062;
  public static final int fragment_ranker=0x7f040063;
  public static final int fragment_response_list=0x7f040064;
  public static final int fragment_scorecard=0x7f040065;
  public static final int fragment_scorecards=0x7f040066;
  public static final int fragment_segment_selector=0x7f040067;
  public static final int fragment_social_media_response=0x7f040068;
  public static final int fragment_survey_header=0x7f040069;
  public static final int fragment_webview_container=0x7f04006a;
  public static final int full_screen_toast_layout=0x7f04006b;
  public static final int horizontal_divider=0x7f04006c;
  /**
   * Entries 0x6d to 0x77, that is 109 to 119, cover the eleven include_ layouts, which use the
   * same 0x7f04 form as the full screens above.
   */
  public static final int include_choose_pin=0x7f04006d;
  public static final int include_choose_pin_bottom=0x7f04006e;
  public static final int include_choose_pin_top=0x7f04006f;
  public static final int include_empty_response_list=0x7f040070;
  public static final int include_enter_company_id=0x7f040071;
  public static final int include_login_button_with_progress=0x7f040072;
  public static final int include_login_contact_zalbetia_support_button=0x7f040073;
  public static final int include_login_logo_spacer_bottom=0x7f040074;
  public static final int include_login_logo_spacer_top=0x7f040075;
  public static final int include_login_view_bottom_margin=0x7f040076;
  public static final int include_next_button_with_progress=0x7f040077;
  public static final int list_footer_loading=0x7f040078;
  public static final int list_header_filter=0x7f040079;
  public static final int list_item_multiple_choice=0x7f04007a;
  public static final int list_item_single_choice=0x7f04007b;
  public static final int list_item_three_views=0x7f04007c;
  /**
   * The notification_ fields take entries 0x7d through 0x8b, fifteen consecutive values, so a
   * range check on the number alone would also need updating if any of them moved.
   */
  public static final int notification_action=0x7f04007d;
  public static final int notification_action_tombstone=0x7f04007e;
  public static final int notification_media_action=0x7f04007f;
  public static final int notification_media_cancel_action=0x7f040080;
  public static final int notification_template_big_media=0x7f040081;
  public static final int notification_template_big_media_custom=0x7f040082;
  public static final int notification_template_big_media_narrow=0x7f040083;
  public static final int notification_template_big_media_narrow_custom=0x7f040084;
  public static final int notification_template_custom_big=0x7f040085;
  public static final int notification_template_icon_group=0x7f040086;
  public static final int notification_template_lines_media=0x7f040087;
  public static final int notification_template_media=0x7f040088;
  public static final int notification_template_media_custom=0x7f040089;
  public static final int notification_template_part_chronometer=0x7f04008a;
  public static final int notification_template_part_time=0x7f04008b;
  public static final int notifications_global_section_container=0x7f04008c;
  public static final int notifications_preferences=0x7f04008d;
  public static final int notifications_single_unit_watch=0x7f04008e;
  public static final int notifications_watch_container=0x7f04008f;
  public static final int preference_item=0x7f040090;
  public static final int preference_list_content=0x7f040091;
  /**
   * The double underscores are part of these names as they stand; Java allows them in identifiers,
   * and the IDs continue the same sequence at 0x92 and 0x93.
   */
  public static final int qrh__listview_container=0x7f040092;
  public static final int qrh__scrollview_container=0x7f040093;
  public static final int ranker_empty=0x7f040094;
  public static final int ranker_header_toolbar=0x7f040095;
  public static final int ranker_list=0x7f040096;
  public static final int ranker_list_header=0x7f040097;
  public static final int ranker_row=0x7f040098;
  public static final int ranker_toolbar_item=0x7f040099;
  public static final int read_only_text=0x7f04009a;
  /**
   * Fields with matching names in different classes are unrelated because the type byte keeps them
   * apart: scorecard here is 0x7f04009b, while scorecard in the menu table is 0x7f140005.
   */
  public static final int scorecard=0x7f04009b;
  public static final int scorecard_editor=0x7f04009c;
  public static final int scorecard_editor_question_row=0x7f04009d;
  public static final int scorecard_row=0x7f04009e;
  public static final int scorecards_empty=0x7f04009f;
  public static final int segment_selector_list=0x7f0400a0;
  public static final int select_dialog_item_material=0x7f0400a1;
  public static final int select_dialog_multichoice_material=0x7f0400a2;
  public static final int select_dialog_singlechoice_material=0x7f0400a3;
  public static final int side_filter=0x7f0400a4;
  /**
   * The four side_nav_ layouts hold entries 0xa5 to 0xa8, 165 to 168, continuing without gaps from
   * side_filter at 0xa4.
   */
  public static final int side_nav_separator_row=0x7f0400a5;
  public static final int side_nav_system_row=0x7f0400a6;
  public static final int side_nav_top_row=0x7f0400a7;
  public static final int side_nav_workspace_item=0x7f0400a8;
  public static final int support_simple_spinner_dropdown_item=0x7f0400a9;
  public static final int switch_layout=0x7f0400aa;
  public static final int toolbar_cancel_done_with_progress_spinner=0x7f0400ab;
  public static final int tooltip=0x7f0400ac;
  public static final int undobar=0x7f0400ad;
  public static final int unit_selector_fragment=0x7f0400ae;
  public static final int unit_selector_list_item=0x7f0400af;
  public static final int unit_selector_list_item_recent=0x7f0400b0;
  /**
   * The view_ layouts run from 0xb1 to 0xba; view_list_item_response at 0xb2 is a different entry
   * from list_item_three_views at 0x7c even though both name list items.
   */
  public static final int view_enter_company_id=0x7f0400b1;
  public static final int view_list_item_response=0x7f0400b2;
  public static final int view_login_progress_indicator=0x7f0400b3;
  public static final int view_ranker_row=0x7f0400b4;
  public static final int view_response_header=0x7f0400b5;
  public static final int view_retry_error=0x7f0400b6;
  public static final int view_scorecard=0x7f0400b7;
  public static final int view_scorecard_row=0x7f0400b8;
  public static final int view_tooltip=0x7f0400b9;
  public static final int view_unit=0x7f0400ba;
  public static final int watch_list_add=0x7f0400bb;
  /**
   * The last entry, 0xbc or 188, gives 189 layouts in all, indices 0 through 188, one per field.
   */
  public static final int watch_list_item=0x7f0400bc;
}

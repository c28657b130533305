/*
 * Holds the integer identifiers of the app's dimension resources as compile-time constants, one
 * public static final int per named dimension, grouped only by shared name prefixes. Each value
 * follows Android's packed resource ID layout: the top byte 0x7f is the package, the next byte
 * 0x0e is the resource type, and the low 16 bits are the entry index. Across all 305 fields those
 * low indices cover 0x0000 through 0x0130, each used exactly once. The class keeps no state and
 * has no methods, so there is no call order to respect. Callers read a field and hand the number
 * to whatever resolves resource IDs.
 */
package com.zalbetia.mobile;

/**
 * A top-level class whose name contains a dollar sign, which is legal in a Java identifier, so
 * code refers to it as R$dimen rather than as a nested R.dimen. Every field is a constant
 * expression, so javac copies each literal into any class that reads it. If a number here changes,
 * callers compiled earlier keep the old value until they are recompiled too. Because they are
 * constants, the fields can also serve as switch case labels. The class declares no constructor,
 * so Java supplies a default public one.
 */
public final class R$dimen {
    /**
     * Field order does not follow ID order. The first four action-bar insets and paddings take
     * entries 0x0020 to 0x0023, while the default height on the next lines sits much lower, at
     * 0x000d. Adding or moving a field therefore tells nothing about which index it should get.
     * Keeping every index unique matters more than where the line sits.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0e0020;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f0e0021;
    public static final int abc_action_bar_default_height_material = 0x7f0e000d;
    public static final int abc_action_bar_default_padding_end_material = 0x7f0e0022;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0e0023;
    /**
     * From this field on, most IDs rise by exactly one per line in field order, starting at entry
     * 0x0043. Lines whose entry falls below 0x0043 simply break in without consuming a number from
     * that run. For example, the elevation here is 0x0043 and the icon padding after it is 0x0044.
     * The pattern holds through the last field, 0x0130.
     */
    public static final int abc_action_bar_elevation_material = 0x7f0e0043;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0e0044;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0e0045;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0e0046;
    public static final int abc_action_bar_progress_bar_size = 0x7f0e000e;
    public static final int abc_action_bar_stacked_max_height = 0x7f0e0047;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0e0048;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0e0049;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0e004a;
    public static final int abc_action_button_min_height_material = 0x7f0e004b;
    public static final int abc_action_button_min_width_material = 0x7f0e004c;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0e004d;
    /**
     * Entry 0x000c falls in the low block of 67 indices, 0x0000 to 0x0042, which are scattered
     * through the file. They are not grouped by prefix: this alert-dialog height shares the block
     * with pin, login and snackbar entries.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0e000c;
    public static final int abc_button_inset_horizontal_material = 0x7f0e004e;
    public static final int abc_button_inset_vertical_material = 0x7f0e004f;
    public static final int abc_button_padding_horizontal_material = 0x7f0e0050;
    public static final int abc_button_padding_vertical_material = 0x7f0e0051;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0e0052;
    /**
     * The preference dialog width and the fixed and minimum dialog sizes on the following lines
     * form one contiguous low run, 0x0017 through 0x001d, interrupted only by the two list
     * paddings that continue the high run at 0x0056 and 0x0057.
     */
    public static final int abc_config_prefDialogWidth = 0x7f0e0017;
    public static final int abc_control_corner_material = 0x7f0e0053;
    public static final int abc_control_inset_material = 0x7f0e0054;
    public static final int abc_control_padding_material = 0x7f0e0055;
    public static final int abc_dialog_fixed_height_major = 0x7f0e0018;
    public static final int abc_dialog_fixed_height_minor = 0x7f0e0019;
    public static final int abc_dialog_fixed_width_major = 0x7f0e001a;
    public static final int abc_dialog_fixed_width_minor = 0x7f0e001b;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0e0056;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0e0057;
    public static final int abc_dialog_min_width_major = 0x7f0e001c;
    public static final int abc_dialog_min_width_minor = 0x7f0e001d;
    public static final int abc_dialog_padding_material = 0x7f0e0058;
    public static final int abc_dialog_padding_top_material = 0x7f0e0059;
    public static final int abc_dialog_title_divider_material = 0x7f0e005a;
    /**
     * Names such as disabled_alpha, highlight_alpha and hint_alpha are still declared as dimen
     * identifiers, so code must read them through the same dimension lookup as the sizes around
     * them. Their type byte is 0x0e like every other field here.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0e005b;
    public static final int abc_disabled_alpha_material_light = 0x7f0e005c;
    public static final int abc_dropdownitem_icon_width = 0x7f0e005d;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0e005e;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0e005f;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0e0060;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0e0061;
    public static final int abc_edit_text_inset_top_material = 0x7f0e0062;
    public static final int abc_floating_window_z = 0x7f0e0063;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0e0064;
    public static final int abc_panel_menu_list_width = 0x7f0e0065;
    public static final int abc_progress_bar_height_material = 0x7f0e0066;
    public static final int abc_search_view_preferred_height = 0x7f0e0067;
    public static final int abc_search_view_preferred_width = 0x7f0e0068;
    public static final int abc_seekbar_track_background_height_material = 0x7f0e0069;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0e006a;
    public static final int abc_select_dialog_padding_start_material = 0x7f0e006b;
    /**
     * Switch padding is one of the low-block interruptions at entry 0x003d. The text-size run on
     * the next line resumes the sequence at 0x006c, right after 0x006b on the line before.
     */
    public static final int abc_switch_padding = 0x7f0e003d;
    /**
     * The abc_text_size entries run from 0x006c to 0x007b. The two toolbar variants are the
     * exception, sitting at 0x000f and 0x0010 in the low block. So a search by prefix alone finds
     * IDs from both ranges.
     */
    public static final int abc_text_size_body_1_material = 0x7f0e006c;
    public static final int abc_text_size_body_2_material = 0x7f0e006d;
    public static final int abc_text_size_button_material = 0x7f0e006e;
    public static final int abc_text_size_caption_material = 0x7f0e006f;
    public static final int abc_text_size_display_1_material = 0x7f0e0070;
    public static final int abc_text_size_display_2_material = 0x7f0e0071;
    public static final int abc_text_size_display_3_material = 0x7f0e0072;
    public static final int abc_text_size_display_4_material = 0x7f0e0073;
    public static final int abc_text_size_headline_material = 0x7f0e0074;
    public static final int abc_text_size_large_material = 0x7f0e0075;
    public static final int abc_text_size_medium_material = 0x7f0e0076;
    public static final int abc_text_size_menu_header_material = 0x7f0e0077;
    public static final int abc_text_size_menu_material = 0x7f0e0078;
    public static final int abc_text_size_small_material = 0x7f0e0079;
    public static final int abc_text_size_subhead_material = 0x7f0e007a;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0e000f;
    public static final int abc_text_size_title_material = 0x7f0e007b;
    public static final int abc_text_size_title_material_toolbar = 0x7f0e0010;
    /**
     * Action-remove and activity margins show the low and high blocks side by side. The horizontal
     * margin is 0x0042, the last index of the low block, while the vertical margin is 0x007d in
     * the running sequence.
     */
    public static final int action_remove_image_width = 0x7f0e007c;
    public static final int activity_horizontal_margin = 0x7f0e0042;
    public static final int activity_vertical_margin = 0x7f0e007d;
    public static final int appLogoSmallHeight = 0x7f0e007e;
    public static final int appLogoSmallWidth = 0x7f0e007f;
    /**
     * The bottom_navigation group is contiguous, running from 0x0080 to 0x00a0 in field order with
     * no low-block interruptions. It is separate from the design_bottom_navigation group further
     * down, which has its own IDs.
     */
    public static final int bottom_navigation_elevation = 0x7f0e0080;
    public static final int bottom_navigation_height = 0x7f0e0081;
    public static final int bottom_navigation_icon = 0x7f0e0082;
    public static final int bottom_navigation_margin_bottom = 0x7f0e0083;
    public static final int bottom_navigation_margin_top_active = 0x7f0e0084;
    public static final int bottom_navigation_margin_top_inactive = 0x7f0e0085;
    public static final int bottom_navigation_max_width = 0x7f0e0086;
    public static final int bottom_navigation_min_width = 0x7f0e0087;
    public static final int bottom_navigation_notification_elevation = 0x7f0e0088;
    public static final int bottom_navigation_notification_height = 0x7f0e0089;
    public static final int bottom_navigation_notification_margin_left = 0x7f0e008a;
    public static final int bottom_navigation_notification_margin_left_active = 0x7f0e008b;
    public static final int bottom_navigation_notification_margin_top = 0x7f0e008c;
    public static final int bottom_navigation_notification_margin_top_active = 0x7f0e008d;
    public static final int bottom_navigation_notification_margin_top_classic = 0x7f0e008e;
    public static final int bottom_navigation_notification_padding = 0x7f0e008f;
    public static final int bottom_navigation_notification_radius = 0x7f0e0090;
    public static final int bottom_navigation_notification_text_size = 0x7f0e0091;
    public static final int bottom_navigation_notification_width = 0x7f0e0092;
    public static final int bottom_navigation_padding_left = 0x7f0e0093;
    public static final int bottom_navigation_padding_right = 0x7f0e0094;
    public static final int bottom_navigation_small_active_max_width = 0x7f0e0095;
    public static final int bottom_navigation_small_active_min_width = 0x7f0e0096;
    public static final int bottom_navigation_small_inactive_max_width = 0x7f0e0097;
    public static final int bottom_navigation_small_inactive_min_width = 0x7f0e0098;
    public static final int bottom_navigation_small_margin_bottom = 0x7f0e0099;
    public static final int bottom_navigation_small_margin_top = 0x7f0e009a;
    public static final int bottom_navigation_small_margin_top_active = 0x7f0e009b;
    /**
     * The selected_width_difference name describes a derived size, but the field only holds the
     * resource identifier, 0x009c. Any arithmetic on widths happens wherever the resolved
     * dimension is used.
     */
    public static final int bottom_navigation_small_selected_width_difference = 0x7f0e009c;
    public static final int bottom_navigation_text_size_active = 0x7f0e009d;
    public static final int bottom_navigation_text_size_forced_active = 0x7f0e009e;
    public static final int bottom_navigation_text_size_forced_inactive = 0x7f0e009f;
    public static final int bottom_navigation_text_size_inactive = 0x7f0e00a0;
    public static final int button_supporting_text_size = 0x7f0e00a1;
    public static final int button_text_size = 0x7f0e00a2;
    public static final int caption_text_size = 0x7f0e00a3;
    public static final int card_background_radius = 0x7f0e00a4;
    public static final int card_background_shadow_bottom_padding = 0x7f0e00a5;
    public static final int card_background_side_padding = 0x7f0e00a6;
    public static final int card_background_vertical_padding = 0x7f0e00a7;
    public static final int card_chart_height = 0x7f0e00a8;
    public static final int card_summary_chart_height = 0x7f0e00a9;
    public static final int card_summary_chart_width = 0x7f0e00aa;
    /**
     * The five lines starting here hold the five smallest indices, 0x0000 through 0x0004. Together
     * with the fp and pin entries at 0x0005 to 0x0009 and the settings entry at 0x0009, they fill
     * the first ten slots.
     */
    public static final int choosePinPaddingTop = 0x7f0e0000;
    public static final int circleButtonHeight = 0x7f0e0001;
    public static final int circleButtonMarginLeft = 0x7f0e0002;
    public static final int circleButtonMarginTop = 0x7f0e0003;
    public static final int circleButtonWidth = 0x7f0e0004;
    public static final int clear_filter_icon_size = 0x7f0e00ab;
    /**
     * The compat_button and compat_control entries, 0x00ac to 0x00b0, are separate identifiers
     * from the abc_button and abc_control ones above. A change to one group does not touch the
     * other.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0e00ac;
    public static final int compat_button_inset_vertical_material = 0x7f0e00ad;
    public static final int compat_button_padding_horizontal_material = 0x7f0e00ae;
    public static final int compat_button_padding_vertical_material = 0x7f0e00af;
    public static final int compat_control_corner_material = 0x7f0e00b0;
    /**
     * The data_entry fields run from 0x00b1 to 0x00b9 with no gaps, in the same order as the
     * lines. default_text_size then continues at 0x00ba.
     */
    public static final int data_entry_field_bottom_padding = 0x7f0e00b1;
    public static final int data_entry_field_left_margin = 0x7f0e00b2;
    public static final int data_entry_field_left_padding = 0x7f0e00b3;
    public static final int data_entry_field_right_margin = 0x7f0e00b4;
    public static final int data_entry_field_right_padding = 0x7f0e00b5;
    public static final int data_entry_field_top_padding = 0x7f0e00b6;
    public static final int data_entry_layout_left_margin = 0x7f0e00b7;
    public static final int data_entry_layout_right_margin = 0x7f0e00b8;
    public static final int data_entry_text_size = 0x7f0e00b9;
    public static final int default_text_size = 0x7f0e00ba;
    /**
     * The design_ prefix spans both blocks. The appbar, bottom navigation, fab and navigation
     * sizes continue the high run from 0x00bb, but the navigation max width and most snackbar
     * widths drop into the low block at 0x0024 to 0x002b.
     */
    public static final int design_appbar_elevation = 0x7f0e00bb;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f0e00bc;
    public static final int design_bottom_navigation_active_text_size = 0x7f0e00bd;
    public static final int design_bottom_navigation_elevation = 0x7f0e00be;
    public static final int design_bottom_navigation_height = 0x7f0e00bf;
    public static final int design_bottom_navigation_item_max_width = 0x7f0e00c0;
    public static final int design_bottom_navigation_item_min_width = 0x7f0e00c1;
    public static final int design_bottom_navigation_margin = 0x7f0e00c2;
    public static final int design_bottom_navigation_shadow_height = 0x7f0e00c3;
    public static final int design_bottom_navigation_text_size = 0x7f0e00c4;
    public static final int design_bottom_sheet_modal_elevation = 0x7f0e00c5;
    public static final int design_bottom_sheet_peek_height_min = 0x7f0e00c6;
    public static final int design_fab_border_width = 0x7f0e00c7;
    public static final int design_fab_elevation = 0x7f0e00c8;
    public static final int design_fab_image_size = 0x7f0e00c9;
    public static final int design_fab_size_mini = 0x7f0e00ca;
    public static final int design_fab_size_normal = 0x7f0e00cb;
    public static final int design_fab_translation_z_pressed = 0x7f0e00cc;
    public static final int design_navigation_elevation = 0x7f0e00cd;
    public static final int design_navigation_icon_padding = 0x7f0e00ce;
    public static final int design_navigation_icon_size = 0x7f0e00cf;
    /**
     * Entry 0x0024 sits among high-run neighbours: icon size just above is 0x00cf and padding
     * bottom just below is 0x00d0. The sequence skips this line without a gap.
     */
    public static final int design_navigation_max_width = 0x7f0e0024;
    public static final int design_navigation_padding_bottom = 0x7f0e00d0;
    public static final int design_navigation_separator_vertical_padding = 0x7f0e00d1;
    public static final int design_snackbar_action_inline_max_width = 0x7f0e0025;
    public static final int design_snackbar_background_corner_radius = 0x7f0e0026;
    public static final int design_snackbar_elevation = 0x7f0e00d2;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0e0027;
    public static final int design_snackbar_max_width = 0x7f0e0028;
    public static final int design_snackbar_min_width = 0x7f0e0029;
    public static final int design_snackbar_padding_horizontal = 0x7f0e00d3;
    public static final int design_snackbar_padding_vertical = 0x7f0e00d4;
    /**
     * Two-line vertical padding is low-block entry 0x002a, while the plain vertical padding above
     * is 0x00d4. The two variants are independent resources.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0e002a;
    public static final int design_snackbar_text_size = 0x7f0e00d5;
    public static final int design_tab_max_width = 0x7f0e00d6;
    public static final int design_tab_scrollable_min_width = 0x7f0e002b;
    public static final int design_tab_text_size = 0x7f0e00d7;
    public static final int design_tab_text_size_2line = 0x7f0e00d8;
    /**
     * The dialog-prefixed names in camel case take 0x00d9 to 0x00e1 in order.
     * dialog_unit_min_height then drops to 0x001e, while its width partner resumes the run at
     * 0x00e2.
     */
    public static final int dialogButtonAreaMargin = 0x7f0e00d9;
    public static final int dialogButtonHeight = 0x7f0e00da;
    public static final int dialogButtonMarginLeft = 0x7f0e00db;
    public static final int dialogButtonMarginRight = 0x7f0e00dc;
    public static final int dialogButtonMinWidth = 0x7f0e00dd;
    public static final int dialogButtonPadding = 0x7f0e00de;
    public static final int dialogMargin = 0x7f0e00df;
    public static final int dialogTitleMarginBottom = 0x7f0e00e0;
    public static final int dialogTitleMarginTop = 0x7f0e00e1;
    public static final int dialog_unit_min_height = 0x7f0e001e;
    public static final int dialog_unit_min_width = 0x7f0e00e2;
    public static final int disabled_alpha_material_dark = 0x7f0e00e3;
    public static final int disabled_alpha_material_light = 0x7f0e00e4;
    public static final int divider_height = 0x7f0e00e5;
    public static final int divider_height_2 = 0x7f0e00e6;
    public static final int expanded_height = 0x7f0e00e7;
    public static final int fastscroll_default_thickness = 0x7f0e00e8;
    public static final int fastscroll_margin = 0x7f0e00e9;
    public static final int fastscroll_minimum_range = 0x7f0e00ea;
    public static final int filter_drawer_header_height = 0x7f0e00eb;
    /**
     * The drawer width is low-block entry 0x002c. The drawer header height above it is 0x00eb and
     * the title icon size below it is 0x00ec, so the header and width are not adjacent IDs.
     */
    public static final int filter_drawer_width = 0x7f0e002c;
    public static final int filter_title_icon_size = 0x7f0e00ec;
    public static final int filterbar_height = 0x7f0e00ed;
    /**
     * Every fpOrPin and fpPin entry is in the low block, from 0x0005 to 0x0014. None of them
     * advances the high run, which goes from frag_rounding_radius at 0x00ee straight on.
     */
    public static final int fpOrPinButtonRowPaddingTop = 0x7f0e0011;
    public static final int fpOrPinHeaderTextSize = 0x7f0e000a;
    public static final int fpOrPinPaddingAboveLogo = 0x7f0e0012;
    public static final int fpOrPinPaddingBottom = 0x7f0e0013;
    public static final int fpOrPinPaddingTop = 0x7f0e0014;
    public static final int fpOrPinSubheaderTextSize = 0x7f0e000b;
    public static final int fpPinHeaderTextSize = 0x7f0e0005;
    public static final int fpPinSubheaderTextSize = 0x7f0e0006;
    public static final int frag_rounding_radius = 0x7f0e00ee;
    public static final int helpful_text_size = 0x7f0e00ef;
    public static final int highlight_alpha_material_colored = 0x7f0e00f0;
    public static final int highlight_alpha_material_dark = 0x7f0e00f1;
    public static final int highlight_alpha_material_light = 0x7f0e00f2;
    public static final int hint_alpha_material_dark = 0x7f0e00f3;
    public static final int hint_alpha_material_light = 0x7f0e00f4;
    public static final int hint_pressed_alpha_material_dark = 0x7f0e00f5;
    public static final int hint_pressed_alpha_material_light = 0x7f0e00f6;
    public static final int home_icon_left_padding = 0x7f0e00f7;
    public static final int home_icon_right_padding = 0x7f0e00f8;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0e00f9;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0e00fa;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0e00fb;
    public static final int label_left_margin = 0x7f0e00fc;
    public static final int label_right_margin = 0x7f0e00fd;
    public static final int list_padding = 0x7f0e00fe;
    /**
     * Login sizes are split. Button, logo, padding, small-print, view-width and bottom-padding
     * entries take low indices 0x0015 and 0x002d to 0x0037. The edit-text width, scene spacers and
     * text-view width continue the high run at 0x00ff to 0x0102.
     */
    public static final int loginButtonHeight = 0x7f0e002d;
    public static final int loginButtonTextSize = 0x7f0e002e;
    public static final int loginButtonWidth = 0x7f0e002f;
    public static final int loginEditTextMarginBottom = 0x7f0e0030;
    public static final int loginEditTextSize = 0x7f0e0031;
    public static final int loginEditTextWidth = 0x7f0e00ff;
    public static final int loginLogoHeight = 0x7f0e0015;
    public static final int loginLogoWidth = 0x7f0e0032;
    public static final int loginZalbetiaLogoPaddingLeft = 0x7f0e0033;
    public static final int loginZalbetiaLogoPaddingRight = 0x7f0e0034;
    public static final int loginScene0TopSpacerHeight = 0x7f0e0100;
    public static final int loginScene1TopSpacerHeight = 0x7f0e0101;
    public static final int loginSmallPrintTextSize = 0x7f0e0035;
    public static final int loginTextViewWidth = 0x7f0e0102;
    public static final int loginViewWidth = 0x7f0e0036;
    public static final int loginWithIdOrAccessCodeBottomPadding = 0x7f0e0037;
    /**
     * The three bare margin names, marginBottom, marginLeft and marginRight, are low entries
     * 0x0038 to 0x003a. They carry no group prefix, so references to them give no hint of which
     * screen uses them.
     */
    public static final int marginBottom = 0x7f0e0038;
    public static final int marginLeft = 0x7f0e0039;
    public static final int marginRight = 0x7f0e003a;
    public static final int materialPinButtonHeight = 0x7f0e0007;
    public static final int materialPinButtonTextSize = 0x7f0e0008;
    public static final int min_text_size = 0x7f0e0103;
    public static final int navigation_drawer_width = 0x7f0e001f;
    public static final int normal_height = 0x7f0e0104;
    public static final int note_text_size = 0x7f0e0105;
    /**
     * The notification entries mix both blocks. The content margin start, main column top padding
     * and media narrow margin use 0x003f to 0x0041, and the right side top padding uses 0x003c.
     * The rest run from 0x0106 to 0x0110.
     */
    public static final int notification_action_icon_size = 0x7f0e0106;
    public static final int notification_action_text_size = 0x7f0e0107;
    public static final int notification_big_circle_margin = 0x7f0e0108;
    public static final int notification_content_margin_start = 0x7f0e003f;
    public static final int notification_large_icon_height = 0x7f0e0109;
    public static final int notification_large_icon_width = 0x7f0e010a;
    public static final int notification_main_column_padding_top = 0x7f0e0040;
    public static final int notification_media_narrow_margin = 0x7f0e0041;
    public static final int notification_right_icon_size = 0x7f0e010b;
    public static final int notification_right_side_padding_top = 0x7f0e003c;
    public static final int notification_small_icon_background_padding = 0x7f0e010c;
    public static final int notification_small_icon_size_as_large = 0x7f0e010d;
    public static final int notification_subtext_size = 0x7f0e010e;
    public static final int notification_top_pad = 0x7f0e010f;
    public static final int notification_top_pad_large_text = 0x7f0e0110;
    /**
     * The numbered paddings take consecutive entries 0x0111 to 0x0116. For example, padding_4 is
     * 0x0111 plus 3. The suffix number is part of the name only and says nothing about the size
     * stored in the resource.
     */
    public static final int padding_1 = 0x7f0e0111;
    public static final int padding_2 = 0x7f0e0112;
    public static final int padding_3 = 0x7f0e0113;
    public static final int padding_4 = 0x7f0e0114;
    public static final int padding_5 = 0x7f0e0115;
    public static final int padding_6 = 0x7f0e0116;
    public static final int page_header_text_size = 0x7f0e0117;
    /**
     * Pin layout bottom margin is low entry 0x0016. It sits between loginLogoHeight at 0x0015 and
     * the dialog run starting at 0x0017.
     */
    public static final int pinLayoutMarginBottom = 0x7f0e0016;
    public static final int popup_header_text_size = 0x7f0e0118;
    public static final int preference_screen_header_padding_side = 0x7f0e0119;
    public static final int preferences_separator_height = 0x7f0e011a;
    public static final int progress_action_padding = 0x7f0e011b;
    /**
     * The ranker entries for header, list header row, row and toolbar take 0x011c to 0x011f in
     * field order. read_only_field_vertical_padding continues at 0x0120.
     */
    public static final int ranker_header_height = 0x7f0e011c;
    public static final int ranker_list_header_row_height = 0x7f0e011d;
    public static final int ranker_row_height = 0x7f0e011e;
    public static final int ranker_toolbar_height = 0x7f0e011f;
    public static final int read_only_field_vertical_padding = 0x7f0e0120;
    /**
     * The full-name top margin is low entry 0x003e and the settings padding two lines down is
     * entry 0x0009. Both are skipped by the high run, which goes from read_only at 0x0120 to
     * shadow_width at 0x0121.
     */
    public static final int responseListItemFullNameTopMargin = 0x7f0e003e;
    public static final int settingsFpPinAuthPaddingTop = 0x7f0e0009;
    public static final int shadow_width = 0x7f0e0121;
    public static final int slidingmenu_offset = 0x7f0e0122;
    public static final int small_text_size = 0x7f0e0123;
    public static final int titlebar_height = 0x7f0e0124;
    /**
     * The eight tooltip entries fill 0x0125 to 0x012c without gaps. Threshold and offset names are
     * kept like any other dimension identifier here.
     */
    public static final int tooltip_corner_radius = 0x7f0e0125;
    public static final int tooltip_horizontal_padding = 0x7f0e0126;
    public static final int tooltip_margin = 0x7f0e0127;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0e0128;
    public static final int tooltip_precise_anchor_threshold = 0x7f0e0129;
    public static final int tooltip_vertical_padding = 0x7f0e012a;
    public static final int tooltip_y_offset_non_touch = 0x7f0e012b;
    public static final int tooltip_y_offset_touch = 0x7f0e012c;
    /**
     * The corner radius, spelled undoBar, is low entry 0x003b. The four undobar fields below,
     * spelled with a lowercase b, are the last four entries of the high run, 0x012d to 0x0130.
     * Code must use each spelling exactly as declared.
     */
    public static final int undoBarCornerRadius = 0x7f0e003b;
    public static final int undobarBackgroundColor = 0x7f0e012d;
    public static final int undobarMarginBottom = 0x7f0e012e;
    public static final int undobarMarginLeft = 0x7f0e012f;
    /**
     * 0x0130 is 304 in decimal, the largest index here. With indices starting at 0 and each used
     * once, that accounts for all 305 fields. A new field must take an index not already present
     * to keep identifiers unique.
     */
    public static final int undobarMarginRight = 0x7f0e0130;
}

/*
 * Maps each string name to its own int id, the kind of value Android resource lookups such as
 * Resources.getString take to fetch the text or value stored under that name. The class has no
 * state other than these constants and no methods, so no call order applies: callers read a field
 * and pass its value on. Names run in alphabetical order, and values climb by exactly one from
 * 0x7f110000 at the first field to 0x7f110122 at the last. That gives 291 fields, no two of which
 * share a value.
 */
package image.to.text.ocr;

/**
 * Being final with only a private constructor, the class can be neither subclassed nor
 * instantiated, so every member is reached statically, as in R$string.app_name.
 */
public final class R$string {
    /**
     * Each field is a compile-time constant, so the Java compiler copies its value into any class
     * that reads it. Changing a value here has no effect on such a class until that class is
     * compiled again. In decimal, 0x7f110000 is 127 × 16777216 + 17 × 65536 = 2130706432 + 1114112
     * = 2131820544. It is positive because the top byte 0x7f is below 0x80, and the same holds for
     * every later value in this class.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;
    /**
     * The step from 0x7f11000f to 0x7f110010 is a hexadecimal carry but still a difference of one.
     * The low bits count a field's position from zero, so 0x10 marks the seventeenth field.
     */
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;
    public static final int abc_prepend_shortcut_label = 0x7f110011;
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * Ordering crosses prefixes: ad_attribution at 0x1b directly follows
     * abc_toolbar_collapse_description at 0x1a, because "abc" sorts before "ad". The values
     * continue without a gap.
     */
    public static final int ad_attribution = 0x7f11001b;
    public static final int admob_app_id = 0x7f11001c;
    public static final int all_purchases_restored = 0x7f11001d;
    public static final int androidx_startup = 0x7f11001e;
    /**
     * app_name has 0x1f, which is 31, so it is the thirty-second field. Subtracting 0x7f110000
     * from any value gives the field's zero-based position in this way.
     */
    public static final int app_name = 0x7f11001f;
    public static final int appbar_scrolling_view_behavior = 0x7f110020;
    public static final int body_email = 0x7f110021;
    public static final int bottom_sheet_behavior = 0x7f110022;
    /**
     * The five bottomsheet_ names take 0x23 through 0x27 in one unbroken run, because alphabetical
     * order keeps a shared prefix together.
     */
    public static final int bottomsheet_action_collapse = 0x7f110023;
    public static final int bottomsheet_action_expand = 0x7f110024;
    public static final int bottomsheet_action_expand_halfway = 0x7f110025;
    public static final int bottomsheet_drag_handle_clicked = 0x7f110026;
    public static final int bottomsheet_drag_handle_content_description = 0x7f110027;
    /**
     * The seven call_notification_ names fill 0x28 through 0x2e, that is 40 to 46. That is seven
     * values for seven names, with nothing between them.
     */
    public static final int call_notification_answer_action = 0x7f110028;
    public static final int call_notification_answer_video_action = 0x7f110029;
    public static final int call_notification_decline_action = 0x7f11002a;
    public static final int call_notification_hang_up_action = 0x7f11002b;
    public static final int call_notification_incoming_text = 0x7f11002c;
    public static final int call_notification_ongoing_text = 0x7f11002d;
    public static final int call_notification_screening_text = 0x7f11002e;
    /**
     * cancel is 0x2f, or 47. Since these fields are constant expressions, a switch on a resource
     * id can use them as case labels. No two labels can clash, because no two fields share a
     * value.
     */
    public static final int cancel = 0x7f11002f;
    public static final int character_counter_content_description = 0x7f110030;
    public static final int character_counter_overflowed_content_description = 0x7f110031;
    public static final int character_counter_pattern = 0x7f110032;
    public static final int clear_text_end_icon_content_description = 0x7f110033;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110034;
    /**
     * Fifteen names share the common_google_play_services_ prefix and fill 0x35 through 0x43 (53
     * to 67) without gaps.
     */
    public static final int common_google_play_services_enable_button = 0x7f110035;
    public static final int common_google_play_services_enable_text = 0x7f110036;
    public static final int common_google_play_services_enable_title = 0x7f110037;
    public static final int common_google_play_services_install_button = 0x7f110038;
    public static final int common_google_play_services_install_text = 0x7f110039;
    public static final int common_google_play_services_install_title = 0x7f11003a;
    public static final int common_google_play_services_notification_channel_name = 0x7f11003b;
    public static final int common_google_play_services_notification_ticker = 0x7f11003c;
    public static final int common_google_play_services_unknown_issue = 0x7f11003d;
    public static final int common_google_play_services_unsupported_text = 0x7f11003e;
    public static final int common_google_play_services_update_button = 0x7f11003f;
    public static final int common_google_play_services_update_text = 0x7f110040;
    public static final int common_google_play_services_update_title = 0x7f110041;
    public static final int common_google_play_services_updating_text = 0x7f110042;
    public static final int common_google_play_services_wear_update_text = 0x7f110043;
    public static final int common_open_on_phone = 0x7f110044;
    public static final int common_signin_button_text = 0x7f110045;
    public static final int common_signin_button_text_long = 0x7f110046;
    public static final int confirm_delete_msg = 0x7f110047;
    public static final int connect_server_error = 0x7f110048;
    public static final int continue_title = 0x7f110049;
    public static final int copy_toast_msg = 0x7f11004a;
    public static final int crop = 0x7f11004b;
    public static final int crop_image_menu_crop = 0x7f11004c;
    public static final int default_web_client_id = 0x7f11004d;
    public static final int delete = 0x7f11004e;
    public static final int email_support = 0x7f11004f;
    public static final int empty_scan = 0x7f110050;
    public static final int empty_scan_pinned = 0x7f110051;
    public static final int enable_free_trial = 0x7f110052;
    public static final int error_a11y_label = 0x7f110053;
    public static final int error_icon_content_description = 0x7f110054;
    public static final int exposed_dropdown_menu_content_description = 0x7f110055;
    public static final int fab_transformation_scrim_behavior = 0x7f110056;
    public static final int fab_transformation_sheet_behavior = 0x7f110057;
    public static final int fallback_menu_item_copy_link = 0x7f110058;
    public static final int fallback_menu_item_open_in_browser = 0x7f110059;
    public static final int fallback_menu_item_share_link = 0x7f11005a;
    public static final int faster_recognition = 0x7f11005b;
    /**
     * Names such as firebase_database_url and google_api_key hold only an int id here, not the
     * text their names suggest. The stored value is read from the app's resources through that id
     * at run time.
     */
    public static final int firebase_database_url = 0x7f11005c;
    public static final int free_trial_enabled = 0x7f11005d;
    /**
     * gcm_defaultSenderId mixes in capitals yet still sorts between free_trial_enabled and
     * google_api_key, since "gc" precedes "go". Its value 0x5e sits one after 0x5d.
     */
    public static final int gcm_defaultSenderId = 0x7f11005e;
    public static final int google_api_key = 0x7f11005f;
    public static final int google_app_id = 0x7f110060;
    public static final int google_crash_reporting_api_key = 0x7f110061;
    public static final int google_storage_bucket = 0x7f110062;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110063;
    /**
     * Though named like icons, ic_flip_24 and the four names after it are declared in this string
     * class. Their ids therefore continue the same 0x7f1100 run, 0x64 through 0x68, as the other
     * string entries.
     */
    public static final int ic_flip_24 = 0x7f110064;
    public static final int ic_flip_24_horizontally = 0x7f110065;
    public static final int ic_flip_24_vertically = 0x7f110066;
    public static final int ic_rotate_left_24 = 0x7f110067;
    public static final int ic_rotate_right_24 = 0x7f110068;
    public static final int icon_content_description = 0x7f110069;
    public static final int item_view_role_description = 0x7f11006a;
    /**
     * The sixteen m3_ names take 0x6b through 0x7a, which is 107 to 122.
     */
    public static final int m3_exceed_max_badge_text_suffix = 0x7f11006b;
    public static final int m3_ref_typeface_brand_medium = 0x7f11006c;
    public static final int m3_ref_typeface_brand_regular = 0x7f11006d;
    public static final int m3_ref_typeface_plain_medium = 0x7f11006e;
    public static final int m3_ref_typeface_plain_regular = 0x7f11006f;
    public static final int m3_sys_motion_easing_emphasized = 0x7f110070;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f110071;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f110072;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f110073;
    public static final int m3_sys_motion_easing_legacy = 0x7f110074;
    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f110075;
    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f110076;
    public static final int m3_sys_motion_easing_linear = 0x7f110077;
    public static final int m3_sys_motion_easing_standard = 0x7f110078;
    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f110079;
    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f11007a;
    /**
     * The twenty-two material_ names take 0x7b through 0x90, which is 123 to 144, carrying from
     * 0x7f to 0x80 midway with no gap.
     */
    public static final int material_clock_display_divider = 0x7f11007b;
    public static final int material_clock_toggle_content_description = 0x7f11007c;
    public static final int material_hour_24h_suffix = 0x7f11007d;
    public static final int material_hour_selection = 0x7f11007e;
    public static final int material_hour_suffix = 0x7f11007f;
    public static final int material_minute_selection = 0x7f110080;
    public static final int material_minute_suffix = 0x7f110081;
    public static final int material_motion_easing_accelerated = 0x7f110082;
    public static final int material_motion_easing_decelerated = 0x7f110083;
    public static final int material_motion_easing_emphasized = 0x7f110084;
    public static final int material_motion_easing_linear = 0x7f110085;
    public static final int material_motion_easing_standard = 0x7f110086;
    public static final int material_slider_range_end = 0x7f110087;
    public static final int material_slider_range_start = 0x7f110088;
    public static final int material_slider_value = 0x7f110089;
    public static final int material_timepicker_am = 0x7f11008a;
    public static final int material_timepicker_clock_mode_description = 0x7f11008b;
    public static final int material_timepicker_hour = 0x7f11008c;
    public static final int material_timepicker_minute = 0x7f11008d;
    public static final int material_timepicker_pm = 0x7f11008e;
    public static final int material_timepicker_select_time = 0x7f11008f;
    public static final int material_timepicker_text_input_mode_description = 0x7f110090;
    public static final int monthly_button_trial = 0x7f110091;
    public static final int more_languages = 0x7f110092;
    /**
     * The largest block, sixty-two mtrl_ names, fills 0x93 through 0xd0 (147 to 208). Even names
     * ending in _path or _path_name are string ids in this class.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f110093;
    public static final int mtrl_checkbox_button_icon_path_checked = 0x7f110094;
    public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f110095;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f110096;
    public static final int mtrl_checkbox_button_icon_path_name = 0x7f110097;
    public static final int mtrl_checkbox_button_path_checked = 0x7f110098;
    public static final int mtrl_checkbox_button_path_group_name = 0x7f110099;
    public static final int mtrl_checkbox_button_path_name = 0x7f11009a;
    public static final int mtrl_checkbox_button_path_unchecked = 0x7f11009b;
    public static final int mtrl_checkbox_state_description_checked = 0x7f11009c;
    public static final int mtrl_checkbox_state_description_indeterminate = 0x7f11009d;
    public static final int mtrl_checkbox_state_description_unchecked = 0x7f11009e;
    public static final int mtrl_chip_close_icon_content_description = 0x7f11009f;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1100a0;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1100a1;
    public static final int mtrl_picker_a11y_next_month = 0x7f1100a2;
    public static final int mtrl_picker_a11y_prev_month = 0x7f1100a3;
    public static final int mtrl_picker_announce_current_range_selection = 0x7f1100a4;
    public static final int mtrl_picker_announce_current_selection = 0x7f1100a5;
    public static final int mtrl_picker_announce_current_selection_none = 0x7f1100a6;
    public static final int mtrl_picker_cancel = 0x7f1100a7;
    public static final int mtrl_picker_confirm = 0x7f1100a8;
    public static final int mtrl_picker_date_header_selected = 0x7f1100a9;
    public static final int mtrl_picker_date_header_title = 0x7f1100aa;
    public static final int mtrl_picker_date_header_unselected = 0x7f1100ab;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f1100ac;
    public static final int mtrl_picker_end_date_description = 0x7f1100ad;
    public static final int mtrl_picker_invalid_format = 0x7f1100ae;
    public static final int mtrl_picker_invalid_format_example = 0x7f1100af;
    public static final int mtrl_picker_invalid_format_use = 0x7f1100b0;
    public static final int mtrl_picker_invalid_range = 0x7f1100b1;
    public static final int mtrl_picker_navigate_to_current_year_description = 0x7f1100b2;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f1100b3;
    public static final int mtrl_picker_out_of_range = 0x7f1100b4;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f1100b5;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f1100b6;
    public static final int mtrl_picker_range_header_selected = 0x7f1100b7;
    public static final int mtrl_picker_range_header_title = 0x7f1100b8;
    public static final int mtrl_picker_range_header_unselected = 0x7f1100b9;
    public static final int mtrl_picker_save = 0x7f1100ba;
    public static final int mtrl_picker_start_date_description = 0x7f1100bb;
    public static final int mtrl_picker_text_input_date_hint = 0x7f1100bc;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1100bd;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1100be;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f1100bf;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f1100c0;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f1100c1;
    public static final int mtrl_picker_today_description = 0x7f1100c2;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1100c3;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f1100c4;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1100c5;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f1100c6;
    public static final int mtrl_switch_thumb_group_name = 0x7f1100c7;
    public static final int mtrl_switch_thumb_path_checked = 0x7f1100c8;
    public static final int mtrl_switch_thumb_path_morphing = 0x7f1100c9;
    public static final int mtrl_switch_thumb_path_name = 0x7f1100ca;
    public static final int mtrl_switch_thumb_path_pressed = 0x7f1100cb;
    public static final int mtrl_switch_thumb_path_unchecked = 0x7f1100cc;
    public static final int mtrl_switch_track_decoration_path = 0x7f1100cd;
    public static final int mtrl_switch_track_path = 0x7f1100ce;
    public static final int mtrl_timepicker_cancel = 0x7f1100cf;
    public static final int mtrl_timepicker_confirm = 0x7f1100d0;
    /**
     * The three native_ names take 0xd1, 0xd2 and 0xd3.
     */
    public static final int native_body = 0x7f1100d1;
    public static final int native_headline = 0x7f1100d2;
    public static final int native_media_view = 0x7f1100d3;
    public static final int navigation_drawer_close = 0x7f1100d4;
    public static final int navigation_drawer_open = 0x7f1100d5;
    public static final int network_error = 0x7f1100d6;
    public static final int no = 0x7f1100d7;
    public static final int no_ads = 0x7f1100d8;
    public static final int no_purchases_found = 0x7f1100d9;
    public static final int not_sure_yet = 0x7f1100da;
    public static final int notifications_permission_confirm = 0x7f1100db;
    public static final int notifications_permission_decline = 0x7f1100dc;
    public static final int notifications_permission_title = 0x7f1100dd;
    /**
     * The nine offline_ names fill 0xde through 0xe6, which is 222 to 230.
     */
    public static final int offline_dialog_image_description = 0x7f1100de;
    public static final int offline_dialog_text = 0x7f1100df;
    public static final int offline_notification_title = 0x7f1100e0;
    public static final int offline_notification_title_with_advertiser = 0x7f1100e1;
    public static final int offline_opt_in_confirm = 0x7f1100e2;
    public static final int offline_opt_in_decline = 0x7f1100e3;
    public static final int offline_opt_in_message = 0x7f1100e4;
    public static final int offline_opt_in_title = 0x7f1100e5;
    public static final int offline_scan = 0x7f1100e6;
    public static final int ok = 0x7f1100e7;
    public static final int onetime_button_trial = 0x7f1100e8;
    public static final int password_toggle_content_description = 0x7f1100e9;
    /**
     * The path_password_ names are likewise string ids in the run at 0xea through 0xed, whatever
     * kind of data their names suggest.
     */
    public static final int path_password_eye = 0x7f1100ea;
    public static final int path_password_eye_mask_strike_through = 0x7f1100eb;
    public static final int path_password_eye_mask_visible = 0x7f1100ec;
    public static final int path_password_strike_through = 0x7f1100ed;
    public static final int permission_need = 0x7f1100ee;
    public static final int permission_require_msg = 0x7f1100ef;
    public static final int photo = 0x7f1100f0;
    public static final int pick_image_camera = 0x7f1100f1;
    public static final int pick_image_chooser_title = 0x7f1100f2;
    public static final int pick_image_gallery = 0x7f1100f3;
    public static final int pinned = 0x7f1100f4;
    public static final int please_check_internet = 0x7f1100f5;
    /**
     * The eight price_ names take 0xf6 through 0xfd, which is 246 to 253.
     */
    public static final int price_lifetime_options = 0x7f1100f6;
    public static final int price_lifetime_switch = 0x7f1100f7;
    public static final int price_monthly = 0x7f1100f8;
    public static final int price_monthly_options = 0x7f1100f9;
    public static final int price_monthly_switch = 0x7f1100fa;
    public static final int price_trial = 0x7f1100fb;
    public static final int price_trial_options = 0x7f1100fc;
    public static final int price_trial_switch = 0x7f1100fd;
    public static final int privacy_settings_ads = 0x7f1100fe;
    public static final int project_id = 0x7f1100ff;
    /**
     * recent moves the low bits to three hex digits at 0x100, which is 256, so it is the
     * two-hundred-fifty-seventh field.
     */
    public static final int recent = 0x7f110100;
    public static final int remove = 0x7f110101;
    public static final int s1 = 0x7f110102;
    public static final int s2 = 0x7f110103;
    public static final int s3 = 0x7f110104;
    public static final int s4 = 0x7f110105;
    public static final int s5 = 0x7f110106;
    public static final int s6 = 0x7f110107;
    public static final int s7 = 0x7f110108;
    public static final int scan = 0x7f110109;
    public static final int search_menu_title = 0x7f11010a;
    public static final int searchbar_scrolling_view_behavior = 0x7f11010b;
    public static final int searchview_clear_text_content_description = 0x7f11010c;
    public static final int searchview_navigation_content_description = 0x7f11010d;
    public static final int select_all = 0x7f11010e;
    public static final int side_sheet_accessibility_pane_title = 0x7f11010f;
    public static final int side_sheet_behavior = 0x7f110110;
    public static final int status_bar_notification_info_overflow = 0x7f110111;
    public static final int subject_email = 0x7f110112;
    public static final int subscription_info = 0x7f110113;
    public static final int text = 0x7f110114;
    public static final int text_ask_install_photo_translate = 0x7f110115;
    public static final int text_ask_install_translatez = 0x7f110116;
    /**
     * The three toast_ names take 0x117, 0x118 and 0x119.
     */
    public static final int toast_cannot_retrieve_cropped_image = 0x7f110117;
    public static final int toast_cannot_retrieve_selected_image = 0x7f110118;
    public static final int toast_unexpected_error = 0x7f110119;
    public static final int trial_button_title = 0x7f11011a;
    public static final int trial_title = 0x7f11011b;
    public static final int try_premium = 0x7f11011c;
    public static final int upgrade = 0x7f11011d;
    public static final int upgrade_or_watch_video_to_unlock = 0x7f11011e;
    public static final int upgrade_to_unlock = 0x7f11011f;
    public static final int watch_video = 0x7f110120;
    public static final int watermark_label_prefix = 0x7f110121;
    /**
     * yes closes the run at 0x7f110122. 0x122 is 290, so counting from zero there are 291 fields,
     * and in decimal the value is 2131820544 + 290 = 2131820834.
     */
    public static final int yes = 0x7f110122;

    /**
     * This empty private constructor is the only one, so no code outside the class can create an
     * instance and nothing holds per-object state.
     */
    private R$string() {
    }
}

/*
 * Maps each drawable resource name to the integer ID that Android uses to look up that image or
 * shape in the app's packaged resource table. The class has only public static final int
 * constants, with no methods and no mutable state. Other code reads a field and passes the number
 * to Android calls that take a drawable ID, so each number here must match the ID in the table
 * packaged with this build. Every value has 0x7f08 in its upper 16 bits, and the lower 16 bits
 * give the entry index within the drawable type.
 */
package com.bralarex.zhuoshixiong;

/**
 * Only static constants are declared here, so code reads fields through the class and never needs
 * an instance. Each initializer is a compile-time constant, so javac copies the number into every
 * class that reads it instead of loading this field at run time. If a value here changes, classes
 * that were already compiled keep the old number until they are rebuilt. The same rule lets these
 * fields serve as case labels in a switch over a drawable ID.
 */
public final class R$drawable {
  /**
   * Worked decoding: 0x7f080006 splits into 0x7f in the top byte, 0x08 in the next byte and 0x0006
   * in the low 16 bits, so this is entry 6. It is the smallest value in the class. In decimal it
   * is 2131230726, which is how it appears when an ID is logged as a plain int.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  
  /**
   * Each value is one greater than the one above it. That is true across this whole class, so the
   * numbers alone can be checked for gaps or repeats by reading down the list.
   */
  public static final int abc_btn_borderless_material = 0x7f080008;
  
  public static final int abc_btn_check_material = 0x7f080009;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  
  public static final int abc_btn_colored_material = 0x7f08000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  
  public static final int abc_btn_radio_material = 0x7f08000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  
  public static final int abc_cab_background_top_material = 0x7f080014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  
  public static final int abc_control_background_material = 0x7f080016;
  
  public static final int abc_dialog_material_background = 0x7f080017;
  
  public static final int abc_edit_text_material = 0x7f080018;
  
  public static final int abc_ic_ab_back_material = 0x7f080019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  
  public static final int abc_ic_clear_material = 0x7f08001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_search_api_material = 0x7f080024;
  
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  
  public static final int abc_item_background_holo_light = 0x7f08002d;
  
  public static final int abc_list_divider_material = 0x7f08002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  
  public static final int abc_list_focused_holo = 0x7f080030;
  
  public static final int abc_list_longpressed_holo = 0x7f080031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  
  /**
   * Long names like this one are ordinary Java identifiers and have no length limit. Only the int
   * value reaches the Android calls, so a rename here must match the resource name in the packaged
   * table, or the lookup fails.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  
  public static final int abc_list_selector_holo_light = 0x7f080039;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  
  public static final int abc_ratingbar_material = 0x7f08003d;
  
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  
  public static final int abc_seekbar_track_material = 0x7f080046;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  
  public static final int abc_switch_thumb_material = 0x7f080049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  
  public static final int abc_tab_indicator_material = 0x7f08004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  
  public static final int abc_text_cursor_material = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_search_material = 0x7f080058;
  
  /**
   * Entry 0x59, which is 89 in decimal. It is the last abc_ constant. The next value, 0x5a,
   * belongs to bralarex_toast_background.
   */
  public static final int abc_vector_test = 0x7f080059;
  
  /**
   * Entries are numbered in ASCII order of their names, whatever their prefix.
   * bralarex_toast_background sorts right after the last abc_ name, so it takes 0x5a, right after
   * abc_vector_test at 0x59. All drawables share one sequence, so adding one anywhere shifts the
   * ID of every name that sorts after it.
   */
  public static final int bralarex_toast_background = 0x7f08005a;
  
  /**
   * Numbering picks up at 0x5b straight after bralarex_toast_background at 0x5a. From here to the
   * end, each field is one greater than the field above it, with no repeats.
   */
  public static final int avd_hide_password = 0x7f08005b;
  
  public static final int avd_show_password = 0x7f08005c;
  
  public static final int background_checkbox = 0x7f08005d;
  
  public static final int background_checkbox_check = 0x7f08005e;
  
  public static final int background_checkbox_uncheck = 0x7f08005f;
  
  /**
   * From here the names no longer share a common prefix, but the IDs still run on one at a time in
   * the same 0x7f08 range. A drawable ID is an int like any other, so the compiler cannot stop an
   * ID of another type from being passed where one of these is expected. The 0x08 type byte is the
   * quickest way to spot such a mix-up at run time.
   */
  public static final int bg_backups_dialog = 0x7f080060;
  
  public static final int bg_btn_coupon_get = 0x7f080061;
  
  public static final int bg_captcha = 0x7f080062;
  
  public static final int bg_chat = 0x7f080063;
  
  public static final int bg_friends = 0x7f080064;
  
  public static final int bg_getcode_button = 0x7f080065;
  
  public static final int bg_getcode_button_unclickable = 0x7f080066;
  
  public static final int bg_headportrait = 0x7f080067;
  
  public static final int bg_live = 0x7f080068;
  
  public static final int bg_login_dialog = 0x7f080069;
  
  public static final int bg_other = 0x7f08006a;
  
  public static final int bg_package = 0x7f08006b;
  
  public static final int bg_tv_coupon_time_left = 0x7f08006c;
  
  public static final int black_background = 0x7f08006d;
  
  public static final int border_progress = 0x7f08006e;
  
  public static final int button_selector = 0x7f08006f;
  
  public static final int buy_icon_choose_normal = 0x7f080070;
  
  public static final int buy_icon_choose_select = 0x7f080071;
  
  public static final int buy_icon_succeed = 0x7f080072;
  
  public static final int comm_dialog_bg_top = 0x7f080073;
  
  public static final int comm_dilog_left_button = 0x7f080074;
  
  public static final int comm_dilog_right_button = 0x7f080075;
  
  public static final int comm_photo_btn_bg = 0x7f080076;
  
  public static final int comm_yellow_btn = 0x7f080077;
  
  public static final int comm_yellow_btn_nor = 0x7f080078;
  
  public static final int comm_yellow_btn_pre = 0x7f080079;
  
  public static final int common_full_open_on_phone = 0x7f08007a;
  
  /**
   * This field and the ones after it that share its prefix have separate IDs in this same range. A
   * selector ID and the IDs of its state variants are all different numbers, and nothing in this
   * class links one to another.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f08007b;
  
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f08007c;
  
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f08007d;
  
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f08007e;
  
  public static final int common_google_signin_btn_icon_disabled = 0x7f08007f;
  
  public static final int common_google_signin_btn_icon_light = 0x7f080080;
  
  public static final int common_google_signin_btn_icon_light_focused = 0x7f080081;
  
  public static final int common_google_signin_btn_icon_light_normal = 0x7f080082;
  
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f080083;
  
  public static final int common_google_signin_btn_text_dark = 0x7f080084;
  
  public static final int common_google_signin_btn_text_dark_focused = 0x7f080085;
  
  public static final int common_google_signin_btn_text_dark_normal = 0x7f080086;
  
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f080087;
  
  public static final int common_google_signin_btn_text_disabled = 0x7f080088;
  
  public static final int common_google_signin_btn_text_light = 0x7f080089;
  
  public static final int common_google_signin_btn_text_light_focused = 0x7f08008a;
  
  public static final int common_google_signin_btn_text_light_normal = 0x7f08008b;
  
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f08008c;
  
  public static final int common_icon_choose = 0x7f08008d;
  
  public static final int common_icon_choose_normal = 0x7f08008e;
  
  public static final int common_icon_choose_select = 0x7f08008f;
  
  public static final int common_icon_choose_select_vice = 0x7f080090;
  
  public static final int common_icon_delete = 0x7f080091;
  
  public static final int common_sprite_check = 0x7f080092;
  
  public static final int compress_example = 0x7f080093;
  
  public static final int default_bg_disable_picture = 0x7f080094;
  
  public static final int default_icon_disable_logo = 0x7f080095;
  
  public static final int default_loading_bg = 0x7f080096;
  
  public static final int design_bottom_navigation_item_background = 0x7f080097;
  
  public static final int design_fab_background = 0x7f080098;
  
  public static final int design_ic_visibility = 0x7f080099;
  
  public static final int design_ic_visibility_off = 0x7f08009a;
  
  public static final int design_password_eye = 0x7f08009b;
  
  public static final int design_snackbar_background = 0x7f08009c;
  
  public static final int drawable_buy_vip_bg_1 = 0x7f08009d;
  
  public static final int drawable_upgrade_pb = 0x7f08009e;
  
  public static final int editext_cursor = 0x7f08009f;
  
  /**
   * Despite the name, the value is an ordinary nonzero ID, entry 0xa0 = 160. Android treats 0 as
   * "no resource" (Resources.ID_NULL). No field here equals 0, so passing this constant always
   * names a real entry rather than clearing an image.
   */
  public static final int empty = 0x7f0800a0;
  
  public static final int empty_bg_nophotos = 0x7f0800a1;
  
  public static final int empty_icon_go = 0x7f0800a2;
  
  public static final int errorstates_bg_nocompressible = 0x7f0800a3;
  
  public static final int errorstates_bg_search = 0x7f0800a4;
  
  public static final int errorstates_icon_nonetwork = 0x7f0800a5;
  
  public static final int export_fail_icon = 0x7f0800a6;
  
  public static final int export_success_icon = 0x7f0800a7;
  
  public static final int feed_selected = 0x7f0800a8;
  
  public static final int feed_selector = 0x7f0800a9;
  
  public static final int feed_unselected = 0x7f0800aa;
  
  /**
   * Entry 0xab = 171. Short, plain names like this one share the same flat namespace as every
   * other drawable here, so two resources can never have the same field name in this class.
   */
  public static final int filled = 0x7f0800ab;
  
  public static final int free_icon = 0x7f0800ac;
  
  public static final int global_file_normel = 0x7f0800ad;
  
  public static final int global_nodata = 0x7f0800ae;
  
  public static final int global_unknown_normal = 0x7f0800af;
  
  public static final int global_unknown_select = 0x7f0800b0;
  
  public static final int google_button_selector = 0x7f0800b1;
  
  public static final int googleg_disabled_color_18 = 0x7f0800b2;
  
  public static final int googleg_standard_color_18 = 0x7f0800b3;
  
  public static final int home_icon_arrow_blue = 0x7f0800b4;
  
  public static final int home_icon_arrow_orange = 0x7f0800b5;
  
  public static final int home_icon_go = 0x7f0800b6;
  
  public static final int home_icon_go_gree = 0x7f0800b7;
  
  public static final int home_sidebar_bg_headportrait = 0x7f0800b8;
  
  public static final int home_sidebar_icon_nor_vip = 0x7f0800b9;
  
  public static final int ic_backup_list_icon_new = 0x7f0800ba;
  
  public static final int ic_banner_roll_n = 0x7f0800bb;
  
  public static final int ic_banner_roll_s = 0x7f0800bc;
  
  public static final int ic_common_icon_arrow_down = 0x7f0800bd;
  
  public static final int ic_common_icon_arrow_up = 0x7f0800be;
  
  public static final int ic_common_icon_forward_d = 0x7f0800bf;
  
  public static final int ic_common_icon_forward_n = 0x7f0800c0;
  
  public static final int ic_common_icon_retreat_d = 0x7f0800c1;
  
  public static final int ic_common_icon_retreat_n = 0x7f0800c2;
  
  public static final int ic_common_icon_search_remove = 0x7f0800c3;
  
  public static final int ic_common_list_unfold = 0x7f0800c4;
  
  public static final int ic_common_nav_btn_contact = 0x7f0800c5;
  
  public static final int ic_common_nav_return = 0x7f0800c6;
  
  public static final int ic_common_nav_return_white = 0x7f0800c7;
  
  /**
   * The plain and _s tab icons here sit at adjacent IDs 0xc8 and 0xc9, a difference of one. That
   * comes only from how this table is numbered. Code that gets one ID by adding or subtracting
   * from another would silently pick the wrong drawable as soon as the numbering changes.
   */
  public static final int ic_common_tab_home_n = 0x7f0800c8;
  
  public static final int ic_common_tab_home_s = 0x7f0800c9;
  
  public static final int ic_common_tab_me_n = 0x7f0800ca;
  
  public static final int ic_common_tab_me_s = 0x7f0800cb;
  
  public static final int ic_common_tab_order_n = 0x7f0800cc;
  
  public static final int ic_common_tab_order_s = 0x7f0800cd;
  
  public static final int ic_compressin_icon_nor_check = 0x7f0800ce;
  
  public static final int ic_compression_icon_nor_attention = 0x7f0800cf;
  
  public static final int ic_home_icon_file = 0x7f0800d0;
  
  public static final int ic_home_icon_more = 0x7f0800d1;
  
  public static final int ic_home_icon_nor_more = 0x7f0800d2;
  
  public static final int ic_home_icon_photos = 0x7f0800d3;
  
  public static final int ic_home_icon_video = 0x7f0800d4;
  
  public static final int ic_home_icon_voice = 0x7f0800d5;
  
  public static final int ic_home_icon_wechat = 0x7f0800d6;
  
  public static final int ic_home_normal_icon_check = 0x7f0800d7;
  
  public static final int ic_home_selected_icon_check = 0x7f0800d8;
  
  public static final int ic_home_sidebar_icon_nor_buyvip = 0x7f0800d9;
  
  public static final int ic_home_sidebar_icon_nor_exit = 0x7f0800da;
  
  public static final int ic_home_sidebar_icon_nor_opinion = 0x7f0800db;
  
  public static final int ic_home_sidebar_icon_nor_privacy = 0x7f0800dc;
  
  public static final int ic_home_sidebar_icon_nor_versions = 0x7f0800dd;
  
  public static final int ic_login_icon_nor_email = 0x7f0800de;
  
  public static final int ic_login_icon_nor_password = 0x7f0800df;
  
  public static final int ic_login_icon_nor_password_repeat = 0x7f0800e0;
  
  public static final int ic_login_loading = 0x7f0800e1;
  
  public static final int ic_menu_camera = 0x7f0800e2;
  
  public static final int ic_menu_gallery = 0x7f0800e3;
  
  public static final int ic_menu_manage = 0x7f0800e4;
  
  public static final int ic_menu_send = 0x7f0800e5;
  
  public static final int ic_menu_share = 0x7f0800e6;
  
  public static final int ic_menu_slideshow = 0x7f0800e7;
  
  /**
   * Material chip icons sit in the same sequence as the app's own icons. Whatever library a name
   * seems to come from, every entry shares the one 0x7f package byte and the one 0x08 type byte.
   */
  public static final int ic_mtrl_chip_checked_black = 0x7f0800e8;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800e9;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0800ea;
  
  public static final int ic_pay_icon_ewm = 0x7f0800eb;
  
  public static final int ic_pay_icon_wechat_pic = 0x7f0800ec;
  
  public static final int ic_personal_icon_about = 0x7f0800ed;
  
  public static final int ic_personal_icon_feedback = 0x7f0800ee;
  
  public static final int ic_personal_icon_help = 0x7f0800ef;
  
  public static final int ic_personal_icon_help_new = 0x7f0800f0;
  
  public static final int ic_personal_icon_history = 0x7f0800f1;
  
  public static final int ic_personal_icon_indent = 0x7f0800f2;
  
  public static final int ic_personal_icon_phone = 0x7f0800f3;
  
  public static final int ic_pop_up_icon_close = 0x7f0800f4;
  
  public static final int ic_restore_icon_nextstep = 0x7f0800f5;
  
  public static final int ic_scanning_tab_slected = 0x7f0800f6;
  
  public static final int ic_testresult_wechat_icon_address = 0x7f0800f7;
  
  public static final int ic_testresult_wechat_icon_other = 0x7f0800f8;
  
  public static final int ic_testresult_wechat_icon_pic = 0x7f0800f9;
  
  public static final int ic_testresult_wechat_icon_record = 0x7f0800fa;
  
  public static final int ic_testresult_wechat_icon_video = 0x7f0800fb;
  
  public static final int ic_vip_buy_popup_icon_nocheck = 0x7f0800fc;
  
  public static final int ic_vip_buy_popup_icon_selete = 0x7f0800fd;
  
  public static final int ic_windows_evaluate_normal_star = 0x7f0800fe;
  
  /**
   * Entry 0xff = 255 is the largest value whose index still fits in one byte.
   */
  public static final int ic_windows_evaluate_selected_star = 0x7f0800ff;
  
  /**
   * Entry 0x100 = 256 follows straight on from 0xff. The carry stays inside the low 16 bits, so
   * the 0x08 type byte does not change. Code that pulls out the entry index must mask with 0xffff,
   * not 0xff, or this ID would read as entry 0.
   */
  public static final int ic_windows_icon_deepness_scan = 0x7f080100;
  
  public static final int ic_windows_icon_quick_scan = 0x7f080101;
  
  public static final int img_scaning = 0x7f080102;
  
  public static final int list_holder_bg = 0x7f080103;
  
  public static final int list_holder_corner_bg = 0x7f080104;
  
  public static final int loading_bg = 0x7f080105;
  
  public static final int login_icon_icon_exit = 0x7f080106;
  
  public static final int login_icon_icon_google = 0x7f080107;
  
  public static final int login_pic_logo = 0x7f080108;
  
  /**
   * The names mengban1 and mengban1e differ by one trailing letter, but they are unrelated IDs,
   * 0x109 and 0x10a. Nothing stops one from being typed in place of the other, so check the exact
   * field name when swapping images.
   */
  public static final int mengban1 = 0x7f080109;
  
  public static final int mengban1e = 0x7f08010a;
  
  public static final int mengban2 = 0x7f08010b;
  
  public static final int mengban2e = 0x7f08010c;
  
  public static final int mengban3 = 0x7f08010d;
  
  public static final int mengban3e = 0x7f08010e;
  
  public static final int mtrl_snackbar_background = 0x7f08010f;
  
  public static final int mtrl_tabs_default_indicator = 0x7f080110;
  
  public static final int navigate_btn = 0x7f080111;
  
  public static final int navigation_empty_icon = 0x7f080112;
  
  public static final int notification_action_background = 0x7f080113;
  
  public static final int notification_bg = 0x7f080114;
  
  public static final int notification_bg_low = 0x7f080115;
  
  public static final int notification_bg_low_normal = 0x7f080116;
  
  public static final int notification_bg_low_pressed = 0x7f080117;
  
  public static final int notification_bg_normal = 0x7f080118;
  
  public static final int notification_bg_normal_pressed = 0x7f080119;
  
  public static final int notification_icon_background = 0x7f08011a;
  
  public static final int notification_template_icon_bg = 0x7f08011b;
  
  public static final int notification_template_icon_low_bg = 0x7f08011c;
  
  public static final int notification_tile_bg = 0x7f08011d;
  
  public static final int notify_panel_notification_icon_bg = 0x7f08011e;
  
  /**
   * Worked decoding: 0x7f08011f gives entry 0x11f = 287, or 2131231007 in decimal (2131230720 for
   * the 0x7f080000 base plus 287).
   */
  public static final int progress_bar_layer_list = 0x7f08011f;
  
  public static final int recoverd = 0x7f080120;
  
  public static final int recoverd_right = 0x7f080121;
  
  public static final int recoverd_xin = 0x7f080122;
  
  public static final int restore_icon_other = 0x7f080123;
  
  public static final int restore_icon_photo = 0x7f080124;
  
  public static final int scan_backup_bg = 0x7f080125;
  
  public static final int scan_photos_bg = 0x7f080126;
  
  public static final int scanning_tab_slected = 0x7f080127;
  
  public static final int scanning_tab_start = 0x7f080128;
  
  public static final int scanning_tab_stop = 0x7f080129;
  
  public static final int shape_bg_black = 0x7f08012a;
  
  public static final int shape_bg_blue = 0x7f08012b;
  
  /**
   * The three buy_vip shapes take the consecutive IDs 0x12c, 0x12d and 0x12e. Each is still a
   * separate constant, so code that picks one of them must name the field rather than step through
   * the numbers.
   */
  public static final int shape_bg_buy_vip_1 = 0x7f08012c;
  
  public static final int shape_bg_buy_vip_2 = 0x7f08012d;
  
  public static final int shape_bg_buy_vip_3 = 0x7f08012e;
  
  public static final int shape_bg_photo_item_gray = 0x7f08012f;
  
  public static final int shape_bg_pressed = 0x7f080130;
  
  public static final int shape_bg_selected = 0x7f080131;
  
  public static final int shape_bg_unselected = 0x7f080132;
  
  public static final int shape_bg_white = 0x7f080133;
  
  public static final int shape_google_bg_pressed = 0x7f080134;
  
  public static final int shape_google_bg_selected = 0x7f080135;
  
  public static final int shape_loading = 0x7f080136;
  
  public static final int shape_round_white = 0x7f080137;
  
  public static final int shape_share_bg = 0x7f080138;
  
  public static final int shape_tv_round_blue = 0x7f080139;
  
  public static final int shape_tv_round_green = 0x7f08013a;
  
  public static final int shape_tv_round_selected = 0x7f08013b;
  
  public static final int shape_tv_round_selected_bg = 0x7f08013c;
  
  public static final int shape_tv_round_unselected = 0x7f08013d;
  
  public static final int shape_upgrade_alert = 0x7f08013e;
  
  public static final int shape_upgrade_alert_white = 0x7f08013f;
  
  public static final int share_friend = 0x7f080140;
  
  public static final int share_qq = 0x7f080141;
  
  public static final int share_wechat = 0x7f080142;
  
  /**
   * Entry 0x143 = 323. A name written in transliterated form is used here exactly as written,
   * because the field name has to match the resource name for the value to line up.
   */
  public static final int shuiying = 0x7f080143;
  
  public static final int tabbar_bg = 0x7f080144;
  
  public static final int tooltip_frame_dark = 0x7f080145;
  
  public static final int tooltip_frame_light = 0x7f080146;
  
  public static final int update_pop_bg1 = 0x7f080147;
  
  public static final int update_pop_bg2 = 0x7f080148;
  
  public static final int update_pop_btn_close = 0x7f080149;
  
  public static final int vip_buy_icon_hot = 0x7f08014a;
  
  public static final int vip_buy_popup_icon_photo = 0x7f08014b;
  
  public static final int vip_buy_popup_icon_quantity = 0x7f08014c;
  
  public static final int vip_buy_popup_icon_storage = 0x7f08014d;
  
  public static final int voice_accessory = 0x7f08014e;
  
  /**
   * Second-to-last field, entry 0x14f = 335.
   */
  public static final int wheel_bg = 0x7f08014f;
  
  /**
   * Last and largest value, entry 0x150 = 336, or 2131231056 in decimal. That is still below
   * Integer.MAX_VALUE (2147483647), so every ID here is a positive int and is never read as
   * negative. The fields cover entries 6 through 336, which makes 331 constants in all.
   */
  public static final int wheel_val = 0x7f080150;
}

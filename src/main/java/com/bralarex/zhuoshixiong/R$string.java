/*
 * Maps names to integer string-resource keys, so other code can refer to text entries by constant
 * instead of by raw number. The class holds only public static final int fields, with no methods
 * and no mutable state, so the order in which code reads them does not matter. Each value packs a
 * package byte, a type byte and a 16-bit entry index into one int. Callers pass that int to the
 * platform's resource lookup, such as Context.getString(int), to get the text; the text itself is
 * never stored here.
 */
package com.bralarex.zhuoshixiong;

/**
 * Declared final, so no subclass can extend it. No constructor is written, so Java supplies a
 * public no-argument one, but an instance would carry no data because every member is static. Code
 * reads the fields through the class name; for example R$string.cancel yields 0x7f0f0169.
 */
public final class R$string {
	
	/**
	 * Declared first, yet its index 0x01f6 (502) falls between list_busy (0x01f5, 501) and
	 * login_Privacy_Policy (0x01f7, 503), which are much further down. Field order in a Java class
	 * has no effect on constant values, so nobody should assume the list is sorted by number. In
	 * decimal the full value is 2131689974: 0x7f × 2^24 = 2130706432, plus 0x0f × 2^16 = 983040,
	 * plus 502.
	 */
	public static final int lock_screen = 0x7f0f01f6;

	/**
	 * Holds the lowest index, 0x0000. Read as 0xPPTTEEEE: PP = 0x7f is the package byte Android
	 * gives an application's own resources, TT = 0x0f is the type byte shared by every constant in
	 * this class, and EEEE is the entry index. So this field is entry 0 of that type, and the
	 * whole int is 2131689472.
	 */
	public static final int API_CALL_ERROR_DESC = 0x7f0f0000;
	public static final int API_NOT_EXIST_DESC = 0x7f0f0001;
	public static final int Abandonment_of_payments = 0x7f0f0002;
	public static final int Account_number_or_password_cannot_be_empty = 0x7f0f0003;
	public static final int AddressBooks = 0x7f0f0004;
	public static final int Album_photo = 0x7f0f0005;
	public static final int Ali_payment = 0x7f0f0006;
	public static final int All_levels = 0x7f0f0007;
	public static final int Attachment_export = 0x7f0f0008;
	public static final int Attachment_member_purchase = 0x7f0f0009;
	public static final int Audio_transcoding_temporary_file = 0x7f0f000a;
	/**
	 * Java names are case-sensitive, so Buy_Now (0x000b, index 11) and buy_now further down
	 * (0x0164, index 356) are two unrelated keys for two separate entries. Using one in place of
	 * the other still compiles but shows the other entry's text. The same holds for Expires_on
	 * (56) against expires_on (425), Good_at (63) against good_at (475), and Scan_code_payment
	 * (160) against scan_code_payment (630).
	 */
	public static final int Buy_Now = 0x7f0f000b;
	public static final int CODE_DISABLE_DESC = 0x7f0f000c;
	public static final int CODE_ID_DISABLE_DESC = 0x7f0f000d;

	/**
	 * Blank lines in the list carry no meaning. CODE_ID_LIMIT_DESC (0x000e) directly follows
	 * CODE_ID_DISABLE_DESC (0x000d), so the index run continues unbroken across the empty line.
	 */
	public static final int CODE_ID_LIMIT_DESC = 0x7f0f000e;
	public static final int CODE_NOT_EXIST_DESC = 0x7f0f000f;
	public static final int CODE_OLD_DESC = 0x7f0f0010;
	public static final int COMPUTER_DISABLE_DESC = 0x7f0f0011;
	public static final int COMPUTER_NUMBER_LIMIT_DESC = 0x7f0f0012;
	public static final int Cache_path = 0x7f0f0013;
	public static final int CallRecords = 0x7f0f0014;
	public static final int Call_for_help_immediately_money = 0x7f0f0015;
	public static final int Captcha = 0x7f0f0016;
	/**
	 * Each field is a static final int set from a literal, which makes it a constant variable in
	 * the Java sense. The compiler copies the number into every class that reads it, so changing a
	 * value here without rebuilding those classes leaves them holding the old number. The same
	 * property lets these names appear as case labels in a switch over a resource id.
	 */
	public static final int Change_Password = 0x7f0f0017;
	public static final int Change_one = 0x7f0f0018;
	public static final int Check_that_you_have_not_installed_QQ = 0x7f0f0019;
	public static final int Check_that_you_have_not_installed_WeChat = 0x7f0f001a;
	public static final int Click_to_buy = 0x7f0f001b;
	public static final int Collapse_all = 0x7f0f001c;
	public static final int Comments_and_questions = 0x7f0f001d;
	public static final int CommonIssues = 0x7f0f001e;
	public static final int Communicate_immediately = 0x7f0f001f;
	public static final int Complaint_Phone_Number = 0x7f0f0020;
	public static final int Compress_photos = 0x7f0f0021;
	public static final int Compressed = 0x7f0f0022;
	public static final int Confirm_Password = 0x7f0f0023;
	public static final int Confirm_payment_money = 0x7f0f0024;
	public static final int Consulting_class = 0x7f0f0025;
	public static final int Contact_Customer_Service = 0x7f0f0026;
	public static final int Contact_Customer_Service_Msg = 0x7f0f0027;
	public static final int Continue_to_pay = 0x7f0f0028;
	public static final int DATA_MISSING_DESC = 0x7f0f0029;
	public static final int DATA_ODD_DESC = 0x7f0f002a;

	public static final int DCODE_ERROR_DESC = 0x7f0f002b;
	public static final int DEVICE_DIABLE_DESC = 0x7f0f002c;
	public static final int DEVICE_NUMBER_LIMIT_DESC = 0x7f0f002d;
	public static final int Data_storage_exception = 0x7f0f002e;
	public static final int Deauthorize = 0x7f0f002f;
	public static final int Deauthorize_Msg = 0x7f0f0030;
	public static final int Determine_to_abandon_recovery = 0x7f0f0031;
	public static final int Direct_help_engineer = 0x7f0f0032;
	public static final int Double_payout_commitment_statement = 0x7f0f0033;
	public static final int Duplicate_payment_request_plz_try_again_later = 0x7f0f0034;
	public static final int ERROR_DESC = 0x7f0f0035;
	public static final int Engineer_information = 0x7f0f0036;
	public static final int Expand_All = 0x7f0f0037;
	public static final int Expires_on = 0x7f0f0038;
	/**
	 * A trailing underscore makes a separate identifier. Forgot_Password is index 0x0039 (57) and
	 * Forgot_Password_ is 0x003a (58), so they resolve to different entries, and the underscore
	 * must be written exactly when naming either one. I_know (0x0044, 68) and I_know_ (0x0045, 69)
	 * below follow the same rule.
	 */
	public static final int Forgot_Password = 0x7f0f0039;
	public static final int Forgot_Password_ = 0x7f0f003a;
	public static final int Free_Scan = 0x7f0f003b;
	public static final int Free_photos_for_you = 0x7f0f003c;
	public static final int Go_check = 0x7f0f003d;
	public static final int Go_to_the_phone_album_to_restore_and_see = 0x7f0f003e;
	public static final int Good_at = 0x7f0f003f;
	public static final int Havent_found_you_have_a_recoverable_HD = 0x7f0f0040;
	public static final int Huawei_magazine_lock_screen_image = 0x7f0f0041;
	public static final int ID_NOT_EXIST_DESC = 0x7f0f0042;
	public static final int I_hava_paid = 0x7f0f0043;
	public static final int I_know = 0x7f0f0044;
	public static final int I_know_ = 0x7f0f0045;
	public static final int I_selected = 0x7f0f0046;
	public static final int In_app_purchases = 0x7f0f0047;
	public static final int In_compression = 0x7f0f0048;
	public static final int Join_now = 0x7f0f0049;
	public static final int Jumping_to_recovery_page_you_can_start_data_recovery_operation = 0x7f0f004a;
	public static final int Key_expired_or_invalid_key = 0x7f0f004b;
	public static final int Leave_heart = 0x7f0f004c;
	public static final int Long_press_a_single_photo_to_view_a_larger_image = 0x7f0f004d;
	public static final int Long_press_video_to_play = 0x7f0f004e;
	public static final int Long_press_voice_to_play = 0x7f0f004f;
	public static final int MID_NOT_EXIST_DESC = 0x7f0f0050;
	public static final int Member_Center = 0x7f0f0051;
	public static final int Member_purchase_page = 0x7f0f0052;
	public static final int Messages = 0x7f0f0053;
	public static final int Millet_cache_path = 0x7f0f0054;
	public static final int Ministry = 0x7f0f0055;
	public static final int Missed_order = 0x7f0f0056;
	public static final int Mobile_photo_recovery_butler = 0x7f0f0057;
	public static final int More = 0x7f0f0058;
	public static final int MoreFunctions = 0x7f0f0059;
	/**
	 * These ints are keys, not text. Passing one where a number is turned into a string, such as
	 * String.valueOf, gives digits: for this field 2131689472 + 0x5a (90) = 2131689562. To get the
	 * entry's text, pass the key to Resources.getString(int), or to an int-taking overload such as
	 * TextView.setText(int).
	 */
	public static final int NORMAL_DESC = 0x7f0f005a;
	public static final int Natural_scan_completed = 0x7f0f005b;
	public static final int Network_Error = 0x7f0f005c;
	public static final int Network_Error_Msg = 0x7f0f005d;
	public static final int New_Password = 0x7f0f005e;
	public static final int No_Data = 0x7f0f005f;
	public static final int No_photos_have_been_restored_yet = 0x7f0f0060;
	public static final int No_title_yet = 0x7f0f0061;
	public static final int None = 0x7f0f0062;
	public static final int OTHER_ERROR_DESC = 0x7f0f0063;
	public static final int Open_immediately = 0x7f0f0064;
	public static final int Order_cancelled = 0x7f0f0065;
	public static final int Order_details_page = 0x7f0f0066;
	public static final int Order_payment_success = 0x7f0f0067;
	public static final int Order_payment_timeout = 0x7f0f0068;
	public static final int Order_received = 0x7f0f0069;
	public static final int Ordinary_engineer = 0x7f0f006a;
	public static final int Password = 0x7f0f006b;
	public static final int Payment_amount = 0x7f0f006c;
	public static final int Payment_cancellation = 0x7f0f006d;
	public static final int Payment_completed = 0x7f0f006e;
	public static final int Payment_details = 0x7f0f006f;
	public static final int Payment_failed = 0x7f0f0070;
	public static final int Payment_failed_try_again_later = 0x7f0f0071;
	public static final int Payment_refused = 0x7f0f0072;
	public static final int Permanent_use = 0x7f0f0073;
	public static final int Photo_Slimming = 0x7f0f0074;
	public static final int Photo_details = 0x7f0f0075;
	public static final int Photo_recovery_butler_cache_path = 0x7f0f0076;
	public static final int Picture_Pack_More_Recovery = 0x7f0f0077;
	public static final int Picture_Pack_Recovered_Album = 0x7f0f0078;
	public static final int Picture_Pack_Recovered_Album_OPPO = 0x7f0f0079;
	public static final int Picture_package_photo_album_recovery = 0x7f0f007a;
	public static final int Picture_package_photo_album_recovery_HD = 0x7f0f007b;
	public static final int Processing = 0x7f0f007c;
	public static final int Processing_ = 0x7f0f007d;
	public static final int Purchase_result = 0x7f0f007e;
	public static final int QQ_friends = 0x7f0f007f;
	public static final int QQ_is_not_installed = 0x7f0f0080;
	public static final int QQ_number = 0x7f0f0081;
	public static final int REGISTER_CODE_DISABLE_DESC = 0x7f0f0082;
	public static final int REGISTER_CODE_ERROR_DESC = 0x7f0f0083;
	public static final int REGISTER_CODE_OLD_DESC = 0x7f0f0084;
	public static final int REGISTER_ORDER_ERROR_DESC = 0x7f0f0085;
	public static final int Recently_dealt_with_issues = 0x7f0f0086;
	public static final int Recover_all_photos_in_the_album = 0x7f0f0087;
	public static final int Recover_camera_Take_photos = 0x7f0f0088;
	public static final int Recovery_export = 0x7f0f0089;
	public static final int Recovery_failure = 0x7f0f008a;
	public static final int Reduce_the_size_of_your_photos_without_reducing_clarity = 0x7f0f008b;
	public static final int Regain_after_60s = 0x7f0f008c;
	/**
	 * Regain_after_60s (0x008c, 140) and Regain_after_s (0x008d, 141) are adjacent but independent
	 * keys. Choosing between them is up to the caller, and nothing in this class links one to the
	 * other.
	 */
	public static final int Regain_after_s = 0x7f0f008d;
	public static final int Register = 0x7f0f008e;
	public static final int Renewal_immediately = 0x7f0f008f;
	public static final int Repair_desc = 0x7f0f0090;
	public static final int Repeat_request = 0x7f0f0091;
	public static final int Response_time = 0x7f0f0092;
	public static final int Restore_now = 0x7f0f0093;
	public static final int Restore_now_msg = 0x7f0f0094;
	public static final int Restored_photo = 0x7f0f0095;
	public static final int Restoring_for_you = 0x7f0f0096;
	public static final int Retrieve_WeChat_chat_history = 0x7f0f0097;
	public static final int Retrieve_photos_find_memories = 0x7f0f0098;
	public static final int SDK_NOT_EXIST_DESC = 0x7f0f0099;

	/**
	 * The empty lines around this field mark no boundary. SDK_STOP_DESC (0x009a, 154) follows
	 * SDK_NOT_EXIST_DESC (0x0099, 153), and SERVER_ERROR_DESC (0x009b, 155) comes next.
	 */
	public static final int SDK_STOP_DESC = 0x7f0f009a;

	public static final int SERVER_ERROR_DESC = 0x7f0f009b;
	public static final int SIGN_ERROR_DESC = 0x7f0f009c;
	public static final int SMS_registration = 0x7f0f009d;
	public static final int SUCCESS_DESC = 0x7f0f009e;
	public static final int Saved_space_for_you = 0x7f0f009f;
	public static final int Scan_code_payment = 0x7f0f00a0;
	public static final int Scan_result_page = 0x7f0f00a1;
	public static final int Screenshot = 0x7f0f00a2;
	public static final int Select_Payment_Method = 0x7f0f00a3;

	public static final int Senior_engineer = 0x7f0f00a4;

	public static final int Service_Information = 0x7f0f00a5;

	public static final int Service_charge = 0x7f0f00a6;
	public static final int Service_class = 0x7f0f00a7;
	public static final int Set_Password = 0x7f0f00a8;
	public static final int Share_cancellation = 0x7f0f00a9;
	public static final int Sharing_failed_plz_try_again_later = 0x7f0f00aa;
	public static final int Sharing_failure = 0x7f0f00ab;
	public static final int Sharing_failure_ = 0x7f0f00ac;
	public static final int Sharing_success = 0x7f0f00ad;
	public static final int Sharing_success_ = 0x7f0f00ae;
	public static final int Sign_out = 0x7f0f00af;

	public static final int Single_product_member = 0x7f0f00b0;
	public static final int Single_product_member_purchase = 0x7f0f00b1;
	public static final int Software_class = 0x7f0f00b2;
	public static final int Stop_compression = 0x7f0f00b3;
	public static final int Submit = 0x7f0f00b4;
	public static final int Submit_contact_information = 0x7f0f00b5;
	public static final int Successful_appointment = 0x7f0f00b6;
	public static final int Successful_copy = 0x7f0f00b7;
	public static final int Successful_delivery = 0x7f0f00b8;
	public static final int Successful_recovery = 0x7f0f00b9;
	public static final int Suggestion = 0x7f0f00ba;

	public static final int Super_Member_New = 0x7f0f00bb;
	public static final int Super_member_purchase = 0x7f0f00bc;
	public static final int Temporarily_unable_to_open_the_URL = 0x7f0f00bd;
	public static final int The_account_is_invalid = 0x7f0f00be;
	public static final int The_mailbox_has_not_been_bound = 0x7f0f00bf;
	public static final int The_mailbox_has_not_been_registed = 0x7f0f00c0;
	public static final int The_message_verification_code_is_incorrect = 0x7f0f00c1;
	public static final int The_phone_number_is_registered_or_bound = 0x7f0f00c2;
	public static final int To_be_paid = 0x7f0f00c3;
	public static final int To_compress = 0x7f0f00c4;
	public static final int To_recover = 0x7f0f00c5;
	public static final int UNKNOW_ERROR_DESC = 0x7f0f00c6;
	public static final int UPDATE_NAME_ERROR_DESC = 0x7f0f00c7;
	public static final int Unprocessed = 0x7f0f00c8;
	public static final int Use_period_N_days = 0x7f0f00c9;
	public static final int Use_period_of_N_months = 0x7f0f00ca;
	public static final int User_cancles_login = 0x7f0f00cb;
	public static final int User_cancles_payment = 0x7f0f00cc;
	public static final int User_cancles_payment_ = 0x7f0f00cd;
	public static final int User_cancles_sharing = 0x7f0f00ce;
	public static final int User_deauthorization = 0x7f0f00cf;
	public static final int User_evaluation = 0x7f0f00d0;
	public static final int Version_Information = 0x7f0f00d1;
	public static final int Video_details = 0x7f0f00d2;
	public static final int View_all_engineers = 0x7f0f00d3;
	public static final int View_and_export_videos_after_purchase = 0x7f0f00d4;
	public static final int WeChat_Attachments = 0x7f0f00d5;
	public static final int WeChat_Audio = 0x7f0f00d6;
	public static final int WeChat_Engineer = 0x7f0f00d7;
	public static final int WeChat_Service = 0x7f0f00d8;
	public static final int WeChat_Videos = 0x7f0f00d9;
	public static final int WeChat_attachment_recovery = 0x7f0f00da;
	public static final int WeChat_circle = 0x7f0f00db;
	public static final int WeChat_data_recovery = 0x7f0f00dc;
	public static final int WeChat_friends = 0x7f0f00dd;
	public static final int WeChat_is_not_installed = 0x7f0f00de;
	public static final int WeChat_login = 0x7f0f00df;
	public static final int WeChat_payment = 0x7f0f00e0;
	public static final int WeChat_photo_recovery = 0x7f0f00e1;
	public static final int WeChat_picture = 0x7f0f00e2;
	public static final int WeChat_picture_recovery = 0x7f0f00e3;
	public static final int WeChat_recovery_cache_path = 0x7f0f00e4;
	public static final int WeChat_sharing = 0x7f0f00e5;
	public static final int WeChat_video_recovery = 0x7f0f00e6;
	public static final int WeChat_voice_recovery = 0x7f0f00e7;
	public static final int Wechat_login_error_plz_try_again_later = 0x7f0f00e8;
	public static final int Wechat_payment_failed = 0x7f0f00e9;
	public static final int Wechat_payment_failed_ = 0x7f0f00ea;
	public static final int Wechat_payment_failed_plz_try_again_later = 0x7f0f00eb;
	public static final int Wechat_payment_success = 0x7f0f00ec;
	public static final int Working_Phone_Number = 0x7f0f00ed;
	public static final int Working_hours = 0x7f0f00ee;
	public static final int You_can_recover_photo_data_from_your_history = 0x7f0f00ef;

	public static final int You_can_restore_WeChat_to_delete_data_from_historical_backupsta_from_your_history = 0x7f0f00f0;
	public static final int Your_account_has_been_frozen = 0x7f0f00f1;
	public static final int _engineer = 0x7f0f00f2;
	/**
	 * The abc_ prefix changes nothing numerically. These fields share type byte 0x0f and continue
	 * the same index sequence: abc_action_bar_home_description is 0x00f3 (243), right after
	 * _engineer at 0x00f2 (242).
	 */
	public static final int abc_action_bar_home_description = 0x7f0f00f3;
	public static final int abc_action_bar_up_description = 0x7f0f00f4;
	public static final int abc_action_menu_overflow_description = 0x7f0f00f5;
	public static final int abc_action_mode_done = 0x7f0f00f6;
	public static final int abc_activity_chooser_view_see_all = 0x7f0f00f7;
	public static final int abc_activitychooserview_choose_application = 0x7f0f00f8;
	public static final int abc_capital_off = 0x7f0f00f9;
	public static final int abc_capital_on = 0x7f0f00fa;

	/**
	 * The font-family group goes on from abc_capital_on (0x00fa, 250) with 0x00fb (251), so the
	 * blank line again marks no break in numbering.
	 */
	public static final int abc_font_family_body_1_material = 0x7f0f00fb;
	public static final int abc_font_family_body_2_material = 0x7f0f00fc;
	public static final int abc_font_family_button_material = 0x7f0f00fd;
	public static final int abc_font_family_caption_material = 0x7f0f00fe;
	public static final int abc_font_family_display_1_material = 0x7f0f00ff;
	public static final int abc_font_family_display_2_material = 0x7f0f0100;
	public static final int abc_font_family_display_3_material = 0x7f0f0101;
	public static final int abc_font_family_display_4_material = 0x7f0f0102;
	public static final int abc_font_family_headline_material = 0x7f0f0103;
	public static final int abc_font_family_menu_material = 0x7f0f0104;
	public static final int abc_font_family_subhead_material = 0x7f0f0105;
	public static final int abc_font_family_title_material = 0x7f0f0106;
	public static final int abc_menu_alt_shortcut_label = 0x7f0f0107;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0108;
	public static final int abc_menu_delete_shortcut_label = 0x7f0f0109;
	public static final int abc_menu_enter_shortcut_label = 0x7f0f010a;
	public static final int abc_menu_function_shortcut_label = 0x7f0f010b;
	public static final int abc_menu_meta_shortcut_label = 0x7f0f010c;
	public static final int abc_menu_shift_shortcut_label = 0x7f0f010d;
	public static final int abc_menu_space_shortcut_label = 0x7f0f010e;
	public static final int abc_menu_sym_shortcut_label = 0x7f0f010f;
	public static final int abc_prepend_shortcut_label = 0x7f0f0110;
	public static final int abc_search_hint = 0x7f0f0111;
	public static final int abc_searchview_description_clear = 0x7f0f0112;
	public static final int abc_searchview_description_query = 0x7f0f0113;
	public static final int abc_searchview_description_search = 0x7f0f0114;
	public static final int abc_searchview_description_submit = 0x7f0f0115;
	public static final int abc_searchview_description_voice = 0x7f0f0116;
	public static final int abc_shareactionprovider_share_with = 0x7f0f0117;
	public static final int abc_shareactionprovider_share_with_application = 0x7f0f0118;
	public static final int abc_toolbar_collapse_description = 0x7f0f0119;
	public static final int ability_solve = 0x7f0f011a;
	public static final int ability_time = 0x7f0f011b;
	public static final int action_settings = 0x7f0f011c;
	public static final int activity_backup_user_guide_button_name = 0x7f0f011d;
	public static final int activity_select_backup_new_backup = 0x7f0f011e;
	public static final int activity_select_backup_start_scan = 0x7f0f011f;
	public static final int activity_select_backup_user_guide_string = 0x7f0f0120;
	public static final int album = 0x7f0f0121;
	public static final int alert_analysis_history_keep_message = 0x7f0f0122;
	public static final int alert_analysis_history_keep_tile = 0x7f0f0123;
	public static final int alert_analysis_history_message = 0x7f0f0124;
	public static final int alert_analysis_history_title = 0x7f0f0125;
	public static final int alipay = 0x7f0f0126;
	public static final int all = 0x7f0f0127;
	public static final int all_qustions = 0x7f0f0128;
	public static final int all_suoyou = 0x7f0f0129;
	public static final int analysising_data = 0x7f0f012a;
	public static final int annex = 0x7f0f012b;
	/**
	 * appName and app_name differ only in case and an underscore, yet they are indices 0x012c
	 * (300) and 0x012f (303), with app_channel (0x012d) and app_id (0x012e) between them. Code
	 * must name the exact field it means, because both compile and each resolves to its own entry.
	 */
	public static final int appName = 0x7f0f012c;
	public static final int app_channel = 0x7f0f012d;
	public static final int app_id = 0x7f0f012e;
	public static final int app_name = 0x7f0f012f;
	public static final int app_name_inner = 0x7f0f0130;
	public static final int app_service_scanning_data = 0x7f0f0131;
	public static final int app_version = 0x7f0f0132;
	public static final int appbar_scrolling_view_behavior = 0x7f0f0133;
	public static final int ask_help = 0x7f0f0134;
	public static final int auth_fail = 0x7f0f0135;
	/**
	 * Declared order skips ahead here. auto_long_loading is 0x0138 (312), while autoRestore
	 * (0x0136, 310) and auto_loading (0x0137, 311) are declared only after auto_wechat_click_tip
	 * (0x0141, 321). Anyone adding a constant by eye must check the numbers, not the neighbouring
	 * lines, to avoid reusing an index.
	 */
	public static final int auto_long_loading = 0x7f0f0138;
	public static final int auto_next = 0x7f0f0139;
	public static final int auto_operating = 0x7f0f013a;
	public static final int auto_operating_start = 0x7f0f013b;
	public static final int auto_prepare = 0x7f0f013c;
	public static final int auto_recovering = 0x7f0f013d;
	public static final int auto_title_backuping = 0x7f0f013e;
	public static final int auto_title_notice = 0x7f0f013f;
	public static final int auto_wechat_click_notice = 0x7f0f0140;
	public static final int auto_wechat_click_tip = 0x7f0f0141;

	/**
	 * These two take indices 310 and 311, the two values the auto_ run above passes over. The next
	 * field, basescan_10kb_or_less (0x0142, 322), picks up one past auto_wechat_click_tip.
	 */
	public static final int autoRestore = 0x7f0f0136;
	public static final int auto_loading = 0x7f0f0137;
	/**
	 * The prefix groups these names but does not shape their numbers: basescan_10kb_or_less is
	 * 322, basescan_1_3_months 323 and basescan_1mb_or_more 324. The numbers interleave unrelated
	 * meanings, so code must never compute one key from another by adding an offset.
	 */
	public static final int basescan_10kb_or_less = 0x7f0f0142;
	public static final int basescan_1_3_months = 0x7f0f0143;
	public static final int basescan_1mb_or_more = 0x7f0f0144;
	public static final int basescan_6_12_months = 0x7f0f0145;
	public static final int basescan_Have_not_found_that_you_have_been_deleted = 0x7f0f0146;
	public static final int basescan_Multiple_selection_recovery = 0x7f0f0147;
	public static final int basescan_Multiple_selection_recovery_long_press_to_view = 0x7f0f0148;
	public static final int basescan_No_attachment_found = 0x7f0f0149;
	public static final int basescan_No_photos_found = 0x7f0f014a;
	public static final int basescan_No_video_found = 0x7f0f014b;
	public static final int basescan_No_voice_found = 0x7f0f014c;
	public static final int basescan_Preview_is_not_supported_yet_please_export_and_view = 0x7f0f014d;

	public static final int basescan_Within_one_month = 0x7f0f014e;
	public static final int basescan_You_have_not_chosen_to_recover = 0x7f0f014f;

	public static final int basescan_all_attachment = 0x7f0f0150;
	public static final int basescan_all_attachment_ = 0x7f0f0151;
	public static final int basescan_all_photos = 0x7f0f0152;
	public static final int basescan_all_pic = 0x7f0f0153;
	public static final int basescan_all_sizes = 0x7f0f0154;
	public static final int basescan_all_times = 0x7f0f0155;
	public static final int basescan_all_video = 0x7f0f0156;
	public static final int basescan_all_video_ = 0x7f0f0157;
	public static final int basescan_all_voice = 0x7f0f0158;
	public static final int basescan_one_year_ago = 0x7f0f0159;

	public static final int basescan_other_photos = 0x7f0f015a;
	public static final int basescan_paused = 0x7f0f015b;

	public static final int basescan_scanning = 0x7f0f015c;
	public static final int basescan_select_all = 0x7f0f015d;
	public static final int basescan_tips = 0x7f0f015e;
	public static final int basescan_unselect_all = 0x7f0f015f;
	/**
	 * bottom_sheet_behavior is 0x0161 (353), while the field just above it, basescan_unselect_all,
	 * is 0x015f (351). Index 352 belongs to basescann_3_6_months, declared a few fields later, so
	 * the visible jump here is not an unassigned number.
	 */
	public static final int bottom_sheet_behavior = 0x7f0f0161;
	public static final int bottom_tips = 0x7f0f0162;
	public static final int btn_radius = 0x7f0f0163;
	public static final int buy_now = 0x7f0f0164;
	public static final int buy_vip_again_msg = 0x7f0f0165;
	public static final int buy_vip_tips = 0x7f0f0167;
	public static final int camera = 0x7f0f0168;
	public static final int cancel = 0x7f0f0169;
	/**
	 * basescann_3_6_months (0x0160, 352) and buy_vip_scan_tips (0x0166, 358) are declared after
	 * cancel (0x0169, 361) though their indices are lower. They take 352 and 358, the values the
	 * run above skips. Refer to each one by exactly the name declared here.
	 */
	public static final int basescann_3_6_months = 0x7f0f0160;
	public static final int buy_vip_scan_tips = 0x7f0f0166;
	public static final int cancelled = 0x7f0f016a;
	public static final int character_counter_content_description = 0x7f0f016b;
	public static final int character_counter_pattern = 0x7f0f016c;
	public static final int chat_photo = 0x7f0f016d;
	public static final int check_software_lock = 0x7f0f016e;
	public static final int cleared = 0x7f0f016f;
	public static final int collapse = 0x7f0f0170;
	public static final int comment_tips = 0x7f0f0171;
	/**
	 * This prefixed run is contiguous: indices 0x0172 (370) through 0x0180 (384), fifteen
	 * consecutive keys, one per field. Like every other field here, each is only a lookup key into
	 * the same string type; the class holds no text from the entries.
	 */
	public static final int common_google_play_services_enable_button = 0x7f0f0172;
	public static final int common_google_play_services_enable_text = 0x7f0f0173;
	public static final int common_google_play_services_enable_title = 0x7f0f0174;
	public static final int common_google_play_services_install_button = 0x7f0f0175;
	public static final int common_google_play_services_install_text = 0x7f0f0176;
	public static final int common_google_play_services_install_title = 0x7f0f0177;
	public static final int common_google_play_services_notification_channel_name = 0x7f0f0178;
	public static final int common_google_play_services_notification_ticker = 0x7f0f0179;
	public static final int common_google_play_services_unknown_issue = 0x7f0f017a;
	public static final int common_google_play_services_unsupported_text = 0x7f0f017b;
	public static final int common_google_play_services_update_button = 0x7f0f017c;
	public static final int common_google_play_services_update_text = 0x7f0f017d;
	public static final int common_google_play_services_update_title = 0x7f0f017e;
	public static final int common_google_play_services_updating_text = 0x7f0f017f;
	public static final int common_google_play_services_wear_update_text = 0x7f0f0180;
	public static final int common_open_on_phone = 0x7f0f0181;
	public static final int common_signin_button_text = 0x7f0f0182;
	public static final int common_signin_button_text_long = 0x7f0f0183;
	public static final int completed = 0x7f0f0184;
	public static final int confirm_exit = 0x7f0f0185;
	public static final int confirm_payment = 0x7f0f0186;
	public static final int confirm_return = 0x7f0f0187;
	public static final int contect_server_fail_content = 0x7f0f0188;
	public static final int continues = 0x7f0f0189;
	public static final int copy = 0x7f0f018a;
	public static final int copy_right = 0x7f0f018b;
	public static final int coupon = 0x7f0f018c;
	/**
	 * Like every field in this class, default_web_client_id and the project-configuration keys
	 * further down (firebase_database_url, gcm_defaultSenderId, google_api_key and others) store
	 * only an int key. Whatever text those entries contain is read at run time through Resources,
	 * never from this class.
	 */
	public static final int default_web_client_id = 0x7f0f018d;
	public static final int delete_wechat_from_backup = 0x7f0f018e;
	public static final int deviceInfoTitle = 0x7f0f018f;
	public static final int disable_software_lock = 0x7f0f0190;
	public static final int down_pc = 0x7f0f0191;
	public static final int email = 0x7f0f0192;
	public static final int email_address_cannot_be_empty = 0x7f0f0193;

	public static final int email_registered = 0x7f0f0194;
	public static final int email_registration = 0x7f0f0195;
	public static final int emotion_photo = 0x7f0f0196;
	public static final int enable_software_lock = 0x7f0f0197;
	public static final int engineer = 0x7f0f0198;
	public static final int engineer_detail = 0x7f0f0199;
	public static final int error_analysis_data_error = 0x7f0f019a;
	public static final int error_backup_app_not_exist = 0x7f0f019b;
	public static final int error_backup_app_version_not_match = 0x7f0f019c;
	public static final int error_network_disconnect = 0x7f0f019d;
	public static final int error_network_disconnect_try = 0x7f0f019e;
	public static final int error_notice_root = 0x7f0f019f;
	public static final int error_notice_wechat_not_install = 0x7f0f01a0;
	public static final int error_password_format = 0x7f0f01a1;
	public static final int error_state_no_backup = 0x7f0f01a2;
	public static final int error_state_space_not_enough_message = 0x7f0f01a3;
	public static final int error_state_space_not_enough_title = 0x7f0f01a4;
	public static final int error_wechat_data_is_null = 0x7f0f01a5;
	public static final int exit = 0x7f0f01a6;
	public static final int exit_cur_account_tips = 0x7f0f01a7;
	public static final int expire_in_overseas = 0x7f0f01a8;
	public static final int expires_on = 0x7f0f01a9;
	public static final int exportPath = 0x7f0f01aa;
	public static final int exportTip = 0x7f0f01ab;
	public static final int export_btn_name = 0x7f0f01ac;
	public static final int export_success = 0x7f0f01ad;
	public static final int export_task = 0x7f0f01ae;
	public static final int export_task_content = 0x7f0f01af;
	public static final int export_tip_content = 0x7f0f01b0;
	public static final int fab_transformation_scrim_behavior = 0x7f0f01b1;
	public static final int fab_transformation_sheet_behavior = 0x7f0f01b2;
	public static final int facial_photo = 0x7f0f01b3;
	public static final int facial_photo_hd = 0x7f0f01b4;
	public static final int favorite_photo = 0x7f0f01b5;
	/**
	 * feed_color (0x01b7, 439) and feed_color_bad (0x01b8, 440) come before feed_change (0x01b6,
	 * 438) in declaration order. Sorting the fields by name and sorting them by value give
	 * different sequences.
	 */
	public static final int feed_color = 0x7f0f01b7;
	public static final int feed_color_bad = 0x7f0f01b8;
	public static final int feed_change = 0x7f0f01b6;
	public static final int feed_content = 0x7f0f01b9;
	public static final int feed_expensive = 0x7f0f01ba;
	public static final int feed_fail_to_login = 0x7f0f01bb;
	public static final int feed_fast = 0x7f0f01bc;
	public static final int feed_longtime = 0x7f0f01bd;
	public static final int feed_more = 0x7f0f01be;
	public static final int feed_noaccount = 0x7f0f01bf;
	public static final int feed_nocard = 0x7f0f01c0;
	public static final int feed_nophotos = 0x7f0f01c1;
	public static final int feed_nophotos_want = 0x7f0f01c2;
	public static final int feed_not_smooth = 0x7f0f01c3;
	public static final int feed_notclear = 0x7f0f01c4;
	public static final int feed_notification = 0x7f0f01c5;
	public static final int feed_pay_back = 0x7f0f01c6;
	public static final int feed_photo_recoverd = 0x7f0f01c7;
	public static final int feed_quality = 0x7f0f01c8;
	public static final int feed_quality_bad = 0x7f0f01c9;
	public static final int feed_reasonable = 0x7f0f01ca;
	public static final int feed_recovered = 0x7f0f01cb;
	public static final int feed_register = 0x7f0f01cc;
	public static final int feed_scan_back = 0x7f0f01cd;
	public static final int feed_security = 0x7f0f01ce;
	public static final int feed_submitted = 0x7f0f01cf;
	public static final int feed_think = 0x7f0f01d0;
	public static final int feed_vip_back = 0x7f0f01d1;
	public static final int feedback_success = 0x7f0f01d2;
	public static final int fill_email = 0x7f0f01d3;
	public static final int fill_question = 0x7f0f01d4;
	public static final int firebase_database_url = 0x7f0f01d5;
	public static final int friend_circle = 0x7f0f01d6;
	public static final int friend_circle_photo = 0x7f0f01d7;
	public static final int gcm_defaultSenderId = 0x7f0f01d8;
	public static final int get_vcode = 0x7f0f01d9;
	public static final int give_up_desc = 0x7f0f01da;
	public static final int good_at = 0x7f0f01db;
	public static final int good_at_ = 0x7f0f01dc;
	public static final int google_api_key = 0x7f0f01dd;
	public static final int google_app_id = 0x7f0f01de;
	public static final int google_crash_reporting_api_key = 0x7f0f01df;
	public static final int google_register = 0x7f0f01e0;
	public static final int google_storage_bucket = 0x7f0f01e1;
	public static final int has_scan_file = 0x7f0f01e2;
	public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f01e3;
	public static final int hold_on = 0x7f0f01e4;
	public static final int home = 0x7f0f01e5;
	public static final int home_I_want_feedback = 0x7f0f01e6;
	public static final int home_about_us = 0x7f0f01e7;
	public static final int home_album_restored = 0x7f0f01e8;
	public static final int home_click_login = 0x7f0f01e9;
	public static final int home_feedback = 0x7f0f01ea;
	public static final int home_license = 0x7f0f01eb;
	public static final int home_my_order = 0x7f0f01ec;
	public static final int home_other_pic_restored = 0x7f0f01ed;
	public static final int home_picture = 0x7f0f01ee;
	public static final int home_random_msg = 0x7f0f01ef;
	public static final int huawei = 0x7f0f01f0;
	public static final int input_ver_code = 0x7f0f01f1;
	public static final int install_notice = 0x7f0f01f2;
	public static final int introduction = 0x7f0f01f3;
	public static final int join_membership = 0x7f0f01f4;
	/**
	 * list_busy is 0x01f5 (501), but the next field declared, login_Privacy_Policy, is 0x01f7
	 * (503). Index 502 is lock_screen, declared at the head of the class.
	 */
	public static final int list_busy = 0x7f0f01f5;
	public static final int login_Privacy_Policy = 0x7f0f01f7;
	public static final int login_enter_mobile_number = 0x7f0f01f8;
	public static final int login_enter_ver_code = 0x7f0f01f9;
	public static final int login_failed_no_authorization_obtained = 0x7f0f01fa;
	public static final int login_failed_plz_log_in_via_Wechat_first = 0x7f0f01fb;
	public static final int login_failed_wechat_login_interface_error = 0x7f0f01fc;
	public static final int login_failed_wechat_user_information_not_obtained = 0x7f0f01fd;
	public static final int login_login = 0x7f0f01fe;
	public static final int login_login_cancel = 0x7f0f01ff;
	public static final int login_login_fail = 0x7f0f0200;
	public static final int login_notice = 0x7f0f0201;
	public static final int login_other_login_way = 0x7f0f0202;
	public static final int login_plz_install_wechat = 0x7f0f0203;
	public static final int login_reacquire = 0x7f0f0204;
	public static final int login_succcess = 0x7f0f0205;
	public static final int login_user_license = 0x7f0f0206;
	public static final int login_user_protocol = 0x7f0f0207;
	public static final int login_with_email = 0x7f0f0208;
	public static final int login_with_google_account = 0x7f0f0209;
	public static final int meitu = 0x7f0f020a;
	public static final int meizu = 0x7f0f020b;
	public static final int meizu_cache_path = 0x7f0f020c;
	public static final int member_privilege = 0x7f0f020d;
	public static final int mid_level_engineer = 0x7f0f020e;
	/**
	 * Index order does not follow the numeric ranges in these names. minutes_10_20 is 0x020f (527)
	 * and minutes_1_10 is 0x0210 (528), so code that wants them in the order their names suggest
	 * must list the keys explicitly rather than rely on their numeric order.
	 */
	public static final int minutes_10_20 = 0x7f0f020f;
	public static final int minutes_1_10 = 0x7f0f0210;
	public static final int minutes_20_30 = 0x7f0f0211;
	public static final int modify = 0x7f0f0212;
	public static final int money_log = 0x7f0f0213;
	public static final int more_then_30_mintues = 0x7f0f0214;
	public static final int mtrl_chip_close_icon_content_description = 0x7f0f0215;
	public static final int multiple_choices_to_match_engineer = 0x7f0f0216;
	public static final int my_album = 0x7f0f0217;
	public static final int navigation_drawer_close = 0x7f0f0218;
	public static final int navigation_drawer_open = 0x7f0f0219;
	public static final int network_connection_error = 0x7f0f021a;
	public static final int network_error_try_again = 0x7f0f021b;
	public static final int next_step = 0x7f0f021c;
	public static final int no_email_client = 0x7f0f021d;
	public static final int no_lost_photo_found = 0x7f0f021e;

	public static final int no_payment_information_try_again = 0x7f0f021f;
	public static final int not_enough_space = 0x7f0f0220;
	public static final int notice_app_connected = 0x7f0f0221;
	public static final int notice_app_permission = 0x7f0f0222;
	public static final int notice_auth_pc = 0x7f0f0223;
	public static final int notice_backup_encrypted = 0x7f0f0224;

	public static final int notice_backup_guide = 0x7f0f0225;
	public static final int notice_connect_to_pc = 0x7f0f0226;
	public static final int notice_developing = 0x7f0f0227;
	public static final int notice_empty_phone = 0x7f0f0228;
	public static final int notice_error_phone = 0x7f0f0229;
	public static final int notice_install = 0x7f0f022a;
	public static final int notice_start_backup = 0x7f0f022b;
	public static final int notice_uninstall = 0x7f0f022c;
	public static final int notice_user_agreement = 0x7f0f022d;
	public static final int notice_vcode_send_failed = 0x7f0f022e;
	public static final int notice_vcode_send_success = 0x7f0f022f;
	public static final int notice_why_uninstall = 0x7f0f0230;
	public static final int notification_error_ssl_cert_invalid = 0x7f0f0231;
	public static final int nowadays = 0x7f0f0232;
	public static final int one_year_of_use = 0x7f0f0233;
	public static final int oppo = 0x7f0f0234;
	public static final int oppo_cache_path = 0x7f0f0235;
	public static final int order_amount = 0x7f0f0236;
	public static final int order_details = 0x7f0f0237;
	public static final int order_information = 0x7f0f0238;

	public static final int order_number = 0x7f0f0239;
	public static final int order_number_ = 0x7f0f023a;
	public static final int order_time = 0x7f0f023b;
	public static final int other = 0x7f0f023c;
	public static final int other_methods = 0x7f0f023d;
	public static final int other_problems = 0x7f0f023e;
	public static final int out_of_data = 0x7f0f023f;
	public static final int over_export = 0x7f0f0240;
	public static final int over_export_path = 0x7f0f0241;
	public static final int parsing_error = 0x7f0f0242;
	public static final int parsing_error_content = 0x7f0f0243;
	public static final int password_cannot_be_empty = 0x7f0f0244;
	public static final int password_inconsistencies = 0x7f0f0245;
	public static final int password_length_error = 0x7f0f0246;
	public static final int password_toggle_content_description = 0x7f0f0247;
	public static final int path_password_eye = 0x7f0f0248;
	public static final int path_password_eye_mask_strike_through = 0x7f0f0249;
	public static final int path_password_eye_mask_visible = 0x7f0f024a;
	public static final int path_password_strike_through = 0x7f0f024b;
	public static final int pay = 0x7f0f024c;
	public static final int pay_immediately = 0x7f0f024d;
	public static final int pay_immediately_money = 0x7f0f024e;
	public static final int pay_notice = 0x7f0f024f;
	/**
	 * payment_successful_ is 0x0253 (595), directly after pay_notice (0x024f, 591). Indices 592 to
	 * 594 belong to payment_reminder, payment_reminder_desc and payment_successful, which are
	 * declared further down after place_an_order_now.
	 */
	public static final int payment_successful_ = 0x7f0f0253;
	public static final int permission_error_plz_re_purchase = 0x7f0f0254;
	public static final int phone_number = 0x7f0f0255;
	public static final int phone_number_hint = 0x7f0f0256;
	public static final int photo_number = 0x7f0f0257;
	public static final int photo_recovery_overseas_version = 0x7f0f0258;
	public static final int photos = 0x7f0f0259;
	public static final int place_an_order_now = 0x7f0f025a;

	/**
	 * prompt_warning_for_autorestore (0x026d, 621) and refresh (0x0270, 624) jump ahead of the
	 * surrounding run, which resumes at 0x0250 on the next field. The values between, 622 and 623,
	 * are pspd_user_want and qq, declared later.
	 */
	public static final int prompt_warning_for_autorestore = 0x7f0f026d;
	public static final int refresh = 0x7f0f0270;
	/**
	 * These take indices 592 to 594, which lie between pay_notice (591) and payment_successful_
	 * (595). payment_successful (0x0252) and payment_successful_ (0x0253) are neighbours but
	 * distinct keys, and swapping them changes which entry is shown.
	 */
	public static final int payment_reminder = 0x7f0f0250;
	public static final int payment_reminder_desc = 0x7f0f0251;
	public static final int payment_successful = 0x7f0f0252;

	/**
	 * The run goes on from place_an_order_now (0x025a, 602) with place_an_order_now_ at 0x025b
	 * (603), again a separate key set apart only by the trailing underscore.
	 */
	public static final int place_an_order_now_ = 0x7f0f025b;
	public static final int please_enter_verification_code = 0x7f0f025c;
	public static final int plz_enter_image_ver_code = 0x7f0f025d;
	public static final int plz_export_to_view = 0x7f0f025e;
	public static final int plz_input_correct_email_address = 0x7f0f025f;
	public static final int plz_input_correct_password = 0x7f0f0260;
	public static final int plz_input_correct_vercode = 0x7f0f0261;
	public static final int plz_input_new_password = 0x7f0f0262;
	public static final int plz_install_WeChat_first = 0x7f0f0263;
	public static final int plz_login_again = 0x7f0f0264;

	public static final int plz_select_order_type_to_purchase = 0x7f0f0265;
	public static final int preview_no_support_attachment = 0x7f0f0266;
	public static final int preview_no_support_picture = 0x7f0f0267;
	public static final int preview_no_support_video = 0x7f0f0268;
	public static final int preview_no_support_voice = 0x7f0f0269;
	public static final int price = 0x7f0f026a;
	public static final int processing_photos = 0x7f0f026b;
	public static final int project_id = 0x7f0f026c;
	/**
	 * pspd_user_want (0x026e, 622) and qq (0x026f, 623) take the two values between
	 * prompt_warning_for_autorestore (621) and refresh (624). remove_software_lock follows at
	 * 0x0271 (625).
	 */
	public static final int pspd_user_want = 0x7f0f026e;
	public static final int qq = 0x7f0f026f;
	public static final int remove_software_lock = 0x7f0f0271;
	public static final int request_fail = 0x7f0f0272;
	public static final int root_tips = 0x7f0f0273;
	public static final int samsung_cache_path = 0x7f0f0274;
	public static final int scan_backup = 0x7f0f0275;
	public static final int scan_code_payment = 0x7f0f0276;
	public static final int scan_descripe_1 = 0x7f0f0277;
	public static final int scan_descripe_2 = 0x7f0f0278;
	public static final int scan_result_go_backup = 0x7f0f0279;
	public static final int scan_tips = 0x7f0f027a;
	public static final int scan_type = 0x7f0f027b;
	public static final int scan_type_desc = 0x7f0f027c;
	public static final int scanning_photos = 0x7f0f027d;
	public static final int search_menu_title = 0x7f0f027e;
	public static final int service_completion = 0x7f0f027f;
	public static final int service_content = 0x7f0f0280;
	public static final int service_engineer = 0x7f0f0281;
	public static final int service_fee = 0x7f0f0282;
	public static final int service_name = 0x7f0f0283;
	public static final int service_plan = 0x7f0f0284;
	public static final int serving = 0x7f0f0285;
	public static final int share_it = 0x7f0f0286;
	public static final int size = 0x7f0f0287;
	public static final int size_desc = 0x7f0f0288;
	public static final int software_lock_confirm_password = 0x7f0f0289;
	public static final int software_lock_description = 0x7f0f028a;
	public static final int software_lock_forget_password = 0x7f0f028b;
	public static final int software_lock_new_password = 0x7f0f028c;
	public static final int software_lock_note = 0x7f0f028d;
	public static final int status_bar_notification_info_overflow = 0x7f0f028e;
	public static final int storage_card = 0x7f0f028f;
	public static final int storage_location = 0x7f0f0290;
	public static final int submitted = 0x7f0f0291;
	public static final int suggestions = 0x7f0f0292;
	public static final int sure = 0x7f0f0293;
	public static final int the_account_does_not_exist = 0x7f0f0294;
	public static final int the_account_has_been_frozen = 0x7f0f0295;
	public static final int the_account_has_not_registed = 0x7f0f0296;
	public static final int the_account_is_not_verified = 0x7f0f0297;
	public static final int the_link_is_no_longer_valid = 0x7f0f0298;
	public static final int the_vercode_has_expired = 0x7f0f0299;
	public static final int time = 0x7f0f029a;
	public static final int time_format = 0x7f0f029b;
	public static final int tips_not_fount_qq_client = 0x7f0f029c;
	public static final int tips_title = 0x7f0f029d;
	public static final int tips_zhuyi = 0x7f0f029e;
	public static final int tips_zhuyi_ = 0x7f0f029f;
	public static final int title_Manual_service_entrance = 0x7f0f02a0;
	public static final int title_about_us = 0x7f0f02a1;
	public static final int title_activity_about_us = 0x7f0f02a2;
	public static final int title_activity_analysis_result = 0x7f0f02a3;
	public static final int title_activity_backup_user_guide = 0x7f0f02a4;
	public static final int title_activity_contact_us = 0x7f0f02a5;
	public static final int title_activity_dev_info = 0x7f0f02a6;
	public static final int title_activity_feedback = 0x7f0f02a7;
	public static final int title_activity_help = 0x7f0f02a8;
	public static final int title_activity_help_msg = 0x7f0f02a9;
	public static final int title_activity_history = 0x7f0f02aa;
	public static final int title_activity_official_wechat = 0x7f0f02ab;
	/**
	 * title_computer_auth_useinfo is 0x02b8 (696) but sits between the 0x02ab (683) and 0x02ac
	 * (684) fields. The title_ keys from 0x02ab to 0x02ba are spread over several spots below, so
	 * look up a value by name, not by position.
	 */
	public static final int title_computer_auth_useinfo = 0x7f0f02b8;

	public static final int title_activity_personal_info = 0x7f0f02ac;
	public static final int title_activity_photoview = 0x7f0f02ad;
	public static final int title_activity_select_account = 0x7f0f02ae;
	public static final int title_activity_select_backup = 0x7f0f02af;

	public static final int title_activity_setting = 0x7f0f02b0;
	/**
	 * title_authorization_info (0x02b6, 694) and title_buy_vip (0x02b7, 695) come before
	 * title_activity_wechat_message (0x02b5, 693). title_function_auth_useinfo (0x02b9, 697) then
	 * follows the 696 entry declared earlier.
	 */
	public static final int title_authorization_info = 0x7f0f02b6;
	public static final int title_buy_vip = 0x7f0f02b7;
	public static final int title_activity_wechat_message = 0x7f0f02b5;
	public static final int title_function_auth_useinfo = 0x7f0f02b9;
	public static final int title_my_order = 0x7f0f02ba;

	public static final int title_privilege_details = 0x7f0f02bb;
	public static final int token_has_expired = 0x7f0f02bc;
	public static final int trial_state_photo_to_open_msg = 0x7f0f02bd;
	public static final int trial_state_video_to_open_msg = 0x7f0f02be;
	/**
	 * These four take indices 689 to 692 (0x02b1 to 0x02b4), right after title_activity_setting
	 * (0x02b0, 688). They are declared only after trial_state_video_to_open_msg (0x02be, 702),
	 * which again shows the lack of numeric order.
	 */
	public static final int title_activity_software_lock_main = 0x7f0f02b1;
	public static final int title_activity_user_agreement = 0x7f0f02b2;
	public static final int title_activity_user_agreement_legal_notices = 0x7f0f02b3;
	public static final int title_activity_wechat_contact = 0x7f0f02b4;
	/**
	 * try_again (0x02bf, 703) continues from trial_state_video_to_open_msg (702), and
	 * try_again_later (0x02c0, 704) is a separate key next to it.
	 */
	public static final int try_again = 0x7f0f02bf;
	public static final int try_again_later = 0x7f0f02c0;
	public static final int txt_autorestore_loading = 0x7f0f02c1;
	public static final int txt_coupon_click_lingqu = 0x7f0f02c2;
	public static final int txt_coupon_shouxia = 0x7f0f02c3;
	public static final int txt_redpacket_congratulate = 0x7f0f02c4;
	public static final int txt_redpacket_unknow_gift = 0x7f0f02c5;
	public static final int update_software_lock = 0x7f0f02c6;
	public static final int update_software_lock_password = 0x7f0f02c7;
	public static final int upgrade_btn_name = 0x7f0f02c8;
	public static final int uplimit_video_to_renewal_msg = 0x7f0f02c9;
	public static final int user = 0x7f0f02ca;
	public static final int user_notice = 0x7f0f02cb;
	/**
	 * user_notice (0x02cb, 715) and user_notice_ (0x02cc, 716) differ only by the trailing
	 * underscore and resolve to two different entries.
	 */
	public static final int user_notice_ = 0x7f0f02cc;
	public static final int username_or_password_not_correct = 0x7f0f02cd;
	public static final int ver_code = 0x7f0f02ce;
	public static final int ver_code_is_incorrect = 0x7f0f02cf;
	/**
	 * verification_code_error (0x02d0, 720) and verification_code_has_expired (0x02d1, 721) are
	 * distinct from ver_code_is_incorrect (0x02cf, 719). Picking one for another still compiles,
	 * so the compiler will not catch a mix-up between these keys.
	 */
	public static final int verification_code_error = 0x7f0f02d0;
	public static final int verification_code_has_expired = 0x7f0f02d1;
	public static final int video = 0x7f0f02d2;
	public static final int vip_pricing_plans = 0x7f0f02d3;
	public static final int vivo_cache_path = 0x7f0f02d4;
	public static final int voice = 0x7f0f02d5;
	public static final int wechat = 0x7f0f02d6;
	public static final int wechat_claim = 0x7f0f02d7;
	public static final int wechat_in_process_plz_wait = 0x7f0f02d8;
	public static final int wrong_req_parameter = 0x7f0f02d9;
	public static final int xiaomi = 0x7f0f02da;
	public static final int yesterday = 0x7f0f02db;
	public static final int you_can_also_do = 0x7f0f02dc;
	public static final int your_email_address = 0x7f0f02dd;
	public static final int zhuo_cache_path = 0x7f0f02de;
	/**
	 * The zsxbo_ fields end the class with indices 0x02df (735) through 0x02e7 (743). Descriptive
	 * suffixes such as _desc do not tie a key to its partner; zsxbo_deep_restored is 740 and
	 * zsxbo_deep_restored_desc 741 only because they are declared that way.
	 */
	public static final int zsxbo_Album_photo_HD_recovery = 0x7f0f02df;
	public static final int zsxbo_Album_photo_HD_recovery_desc = 0x7f0f02e0;
	public static final int zsxbo_Phone_photo_recovery_desc = 0x7f0f02e1;
	public static final int zsxbo_Restore_photos_in_the_album = 0x7f0f02e2;
	public static final int zsxbo_ablum_restored = 0x7f0f02e3;
	public static final int zsxbo_deep_restored = 0x7f0f02e4;
	public static final int zsxbo_deep_restored_desc = 0x7f0f02e5;
	public static final int zsxbo_more_restored = 0x7f0f02e6;
	/**
	 * Holds the largest index in the class, 0x02e7 (743), which is 2131689472 + 743 = 2131690215
	 * in decimal. Because callers keep a compiled-in copy of each value, any renumbering must be
	 * followed by rebuilding every class that reads these fields.
	 */
	public static final int zsxbo_more_restored_desc = 0x7f0f02e7;

}

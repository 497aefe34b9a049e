/*
 * Maps each string resource name to the integer ID that Android resource lookups such as
 * Resources.getString(int) and Context.getString(int) accept. The class has no state and no logic:
 * only public static final int constants and a private constructor. The values run without gaps in
 * sorted-name order, so any entry's ID is 2131755008 plus its position in the list. For example,
 * cancel is the 71st name, at position 70, and 2131755008 + 70 gives its value 2131755078.
 */
package cn.belvivo.smart_home;

/**
 * Final, and it has only static members, so nothing can subclass or instantiate it. Each field is
 * a compile-time constant because it is static final int with a literal initializer. Java
 * therefore copies the value into every class that references it when that class is compiled, and
 * changing a number here has no effect on callers until they are recompiled too.
 */
public final class R$string {
    /**
     * The order follows character codes, and uppercase letters sort before lowercase ones. That is
     * why QRCode takes the first value, 2131755008 (position 0), ahead of every abc_ entry. Each
     * following field is exactly one greater than the field before it, so no two names in this
     * class share an ID.
     */
    public static final int QRCode = 2131755008;
    /**
     * The abc_ block holds 39 consecutive entries, 2131755009 through 2131755047. Within it,
     * longer names sort after their shared stem: abc_font_family_body_1_material is 2131755017 and
     * abc_font_family_body_2_material is 2131755018, because '1' sorts before '2'.
     */
    public static final int abc_action_bar_home_description = 2131755009;
    public static final int abc_action_bar_up_description = 2131755010;
    public static final int abc_action_menu_overflow_description = 2131755011;
    public static final int abc_action_mode_done = 2131755012;
    public static final int abc_activity_chooser_view_see_all = 2131755013;
    public static final int abc_activitychooserview_choose_application = 2131755014;
    public static final int abc_capital_off = 2131755015;
    public static final int abc_capital_on = 2131755016;
    public static final int abc_font_family_body_1_material = 2131755017;
    public static final int abc_font_family_body_2_material = 2131755018;
    public static final int abc_font_family_button_material = 2131755019;
    public static final int abc_font_family_caption_material = 2131755020;
    public static final int abc_font_family_display_1_material = 2131755021;
    public static final int abc_font_family_display_2_material = 2131755022;
    public static final int abc_font_family_display_3_material = 2131755023;
    public static final int abc_font_family_display_4_material = 2131755024;
    public static final int abc_font_family_headline_material = 2131755025;
    public static final int abc_font_family_menu_material = 2131755026;
    public static final int abc_font_family_subhead_material = 2131755027;
    public static final int abc_font_family_title_material = 2131755028;
    public static final int abc_menu_alt_shortcut_label = 2131755029;
    public static final int abc_menu_ctrl_shortcut_label = 2131755030;
    public static final int abc_menu_delete_shortcut_label = 2131755031;
    public static final int abc_menu_enter_shortcut_label = 2131755032;
    public static final int abc_menu_function_shortcut_label = 2131755033;
    public static final int abc_menu_meta_shortcut_label = 2131755034;
    public static final int abc_menu_shift_shortcut_label = 2131755035;
    public static final int abc_menu_space_shortcut_label = 2131755036;
    public static final int abc_menu_sym_shortcut_label = 2131755037;
    public static final int abc_prepend_shortcut_label = 2131755038;
    public static final int abc_search_hint = 2131755039;
    public static final int abc_searchview_description_clear = 2131755040;
    public static final int abc_searchview_description_query = 2131755041;
    public static final int abc_searchview_description_search = 2131755042;
    public static final int abc_searchview_description_submit = 2131755043;
    public static final int abc_searchview_description_voice = 2131755044;
    public static final int abc_shareactionprovider_share_with = 2131755045;
    public static final int abc_shareactionprovider_share_with_application = 2131755046;
    public static final int abc_toolbar_collapse_description = 2131755047;
    /**
     * Names with no common prefix sit between the prefixed blocks purely by alphabetical position.
     * add_other_fee falls after the abc_ block because "ad" sorts after "ab", and it takes
     * 2131755048, one past abc_toolbar_collapse_description.
     */
    public static final int add_other_fee = 2131755048;
    public static final int album = 2131755049;
    /**
     * The amap_ block holds 19 entries, 2131755050 through 2131755068. Those with an amap_navi_
     * stem sort after amap_map3d_app_name because 'n' follows 'm'.
     */
    public static final int amap_map3d_app_name = 2131755050;
    public static final int amap_navi_app_id = 2131755051;
    public static final int amap_navi_broadcast_model_detail = 2131755052;
    public static final int amap_navi_broadcast_model_mute = 2131755053;
    public static final int amap_navi_broadcast_model_simple = 2131755054;
    public static final int amap_navi_broadcast_remind = 2131755055;
    public static final int amap_navi_guide_end = 2131755056;
    public static final int amap_navi_guide_from = 2131755057;
    public static final int amap_navi_loading = 2131755058;
    public static final int amap_navi_mirro_image = 2131755059;
    public static final int amap_navi_no_location = 2131755060;
    public static final int amap_navi_poi_input_mid_hint = 2131755061;
    public static final int amap_navi_poi_input_type_dest = 2131755062;
    public static final int amap_navi_poi_input_type_mid = 2131755063;
    public static final int amap_navi_poi_input_type_start = 2131755064;
    public static final int amap_navi_preference_default_tts_role = 2131755065;
    public static final int amap_navi_preference_key_tts_pitch = 2131755066;
    public static final int amap_navi_preference_key_tts_speed = 2131755067;
    public static final int amap_navi_preference_key_tts_volume = 2131755068;
    /**
     * app_foreground_service_content sorts before app_foreground_service_title because 'c'
     * precedes 't'. That ordering gives them the adjacent IDs 2131755069 and 2131755070, and
     * app_name follows at 2131755071.
     */
    public static final int app_foreground_service_content = 2131755069;
    public static final int app_foreground_service_title = 2131755070;
    public static final int app_name = 2131755071;
    public static final int appbar_scrolling_view_behavior = 2131755072;
    public static final int book_center_order_ignore = 2131755073;
    public static final int book_center_order_trip_time_desc_1 = 2131755074;
    public static final int book_center_order_trip_time_desc_2 = 2131755075;
    public static final int bottom_sheet_behavior = 2131755076;
    public static final int brower_title = 2131755077;
    /**
     * Entries are looked up by these IDs, not by name. A call passing cancel resolves value
     * 2131755078, position 70 from the base 2131755008. cancel_conversation, which extends the
     * same stem, lands one higher at 2131755079.
     */
    public static final int cancel = 2131755078;
    public static final int cancel_conversation = 2131755079;
    public static final int cccx_sdk_diagnose = 2131755080;
    public static final int character_counter_content_description = 2131755081;
    public static final int character_counter_pattern = 2131755082;
    public static final int commit_success = 2131755083;
    public static final int common_call_car = 2131755084;
    public static final int common_dialog_text_know = 2131755085;
    public static final int common_ride_car = 2131755086;
    public static final int common_ride_car_1 = 2131755087;
    public static final int company_name = 2131755088;
    public static final int copy = 2131755089;
    public static final int default_channel = 2131755090;
    public static final int dont_upload = 2131755091;
    public static final int drive_remaining_info_tip = 2131755092;
    public static final int email = 2131755093;
    public static final int emergency_call = 2131755094;
    public static final int empty = 2131755095;
    public static final int fab_transformation_scrim_behavior = 2131755096;
    public static final int fab_transformation_sheet_behavior = 2131755097;
    /**
     * The face_ block holds 26 consecutive entries, 2131755098 through 2131755123. Sub-stems such
     * as face_operate_ cluster together inside it only because they share a prefix, not because of
     * any grouping in the code.
     */
    public static final int face_agree_and_continue = 2131755098;
    public static final int face_camera_permission_tips = 2131755099;
    public static final int face_cancel = 2131755100;
    public static final int face_check_interrupt = 2131755101;
    public static final int face_confirm = 2131755102;
    public static final int face_confirm_exit = 2131755103;
    public static final int face_current_crowd = 2131755104;
    public static final int face_examine = 2131755105;
    public static final int face_examine_recognition_protocol = 2131755106;
    public static final int face_exit = 2131755107;
    public static final int face_finish = 2131755108;
    public static final int face_go_setting_permission = 2131755109;
    public static final int face_kindly_remind = 2131755110;
    public static final int face_on_screen_tips = 2131755111;
    public static final int face_only_operate_by_self_tips = 2131755112;
    public static final int face_operate_face_in_circle = 2131755113;
    public static final int face_operate_light_question = 2131755114;
    public static final int face_operate_look_at_screen = 2131755115;
    public static final int face_operate_shake_head = 2131755116;
    public static final int face_operate_timeout = 2131755117;
    public static final int face_param_error = 2131755118;
    public static final int face_protocol_text = 2131755119;
    public static final int face_recognition_fail_tips = 2131755120;
    public static final int face_recognition_protocol = 2131755121;
    public static final int face_tip_face_in_circle = 2131755122;
    public static final int face_try_again = 2131755123;
    public static final int feedback_prompt = 2131755124;
    public static final int foreground_channel = 2131755125;
    public static final int h5_url = 2131755126;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755127;
    /**
     * The hms_ block holds 26 entries, 2131755128 through 2131755153. Within it, hms_update sorts
     * before hms_update_continue because a name that is a prefix of another comes first.
     */
    public static final int hms_abort = 2131755128;
    public static final int hms_abort_message = 2131755129;
    public static final int hms_bindfaildlg_message = 2131755130;
    public static final int hms_bindfaildlg_title = 2131755131;
    public static final int hms_cancel = 2131755132;
    public static final int hms_check_failure = 2131755133;
    public static final int hms_checking = 2131755134;
    public static final int hms_confirm = 2131755135;
    public static final int hms_download_failure = 2131755136;
    public static final int hms_download_no_space = 2131755137;
    public static final int hms_download_retry = 2131755138;
    public static final int hms_downloading_loading = 2131755139;
    public static final int hms_install = 2131755140;
    public static final int hms_install_message = 2131755141;
    public static final int hms_is_spoof = 2131755142;
    public static final int hms_push_channel = 2131755143;
    public static final int hms_push_google = 2131755144;
    public static final int hms_push_vmall = 2131755145;
    public static final int hms_retry = 2131755146;
    public static final int hms_spoof_hints = 2131755147;
    public static final int hms_update = 2131755148;
    public static final int hms_update_continue = 2131755149;
    public static final int hms_update_message = 2131755150;
    public static final int hms_update_message_new = 2131755151;
    public static final int hms_update_nettype = 2131755152;
    public static final int hms_update_title = 2131755153;
    /**
     * The home_ block is one of the largest runs, with 61 entries from 2131755154 through
     * 2131755214. Misspelled-looking names such as home_card_ower or home_settinfg_password must
     * be referenced exactly as written, because Java matches field names character for character.
     */
    public static final int home_add_bank_card = 2131755154;
    public static final int home_add_bank_card_not = 2131755155;
    public static final int home_all_acount = 2131755156;
    public static final int home_balance_acount = 2131755157;
    public static final int home_bank = 2131755158;
    public static final int home_can_cashout = 2131755159;
    public static final int home_can_cashout_amount = 2131755160;
    public static final int home_card_number = 2131755161;
    public static final int home_card_ower = 2131755162;
    public static final int home_cash_frequency = 2131755163;
    public static final int home_cashout = 2131755164;
    public static final int home_cashout_all = 2131755165;
    public static final int home_cashout_bank_amount = 2131755166;
    public static final int home_cashout_success_wait = 2131755167;
    public static final int home_cashouting = 2131755168;
    public static final int home_choice_bank = 2131755169;
    public static final int home_confirm = 2131755170;
    public static final int home_confirm_your_bank = 2131755171;
    public static final int home_consumption_account = 2131755172;
    public static final int home_finish = 2131755173;
    public static final int home_forget_password = 2131755174;
    public static final int home_forget_password_tips = 2131755175;
    public static final int home_get_again = 2131755176;
    public static final int home_get_code = 2131755177;
    public static final int home_gift = 2131755178;
    public static final int home_income_account = 2131755179;
    public static final int home_konw = 2131755180;
    public static final int home_look_detail = 2131755181;
    public static final int home_my_account = 2131755182;
    public static final int home_need_add_bank = 2131755183;
    public static final int home_next = 2131755184;
    public static final int home_no_bank = 2131755185;
    public static final int home_open_bank = 2131755186;
    public static final int home_password_not_same_input_again = 2131755187;
    public static final int home_password_to_cashout = 2131755188;
    public static final int home_phone_code = 2131755189;
    public static final int home_please_choice_bank = 2131755190;
    public static final int home_please_input_amount = 2131755191;
    public static final int home_please_input_card = 2131755192;
    public static final int home_please_input_cashout_password = 2131755193;
    public static final int home_please_input_id_card_number = 2131755194;
    public static final int home_please_input_open_bank = 2131755195;
    public static final int home_please_input_phone_number = 2131755196;
    public static final int home_please_setting_6password = 2131755197;
    public static final int home_please_setting_6password_again = 2131755198;
    public static final int home_principal = 2131755199;
    public static final int home_recharge = 2131755200;
    public static final int home_recieve_bank = 2131755201;
    public static final int home_search_faild_2_try = 2131755202;
    public static final int home_search_ing = 2131755203;
    public static final int home_second_s = 2131755204;
    public static final int home_select_bank = 2131755205;
    public static final int home_settinfg_password = 2131755206;
    public static final int home_setting_success = 2131755207;
    public static final int home_super_id_card_number = 2131755208;
    public static final int home_to_add = 2131755209;
    public static final int home_too_many_cashout = 2131755210;
    public static final int home_way_order_enable_time = 2131755211;
    public static final int home_way_undone_order_more = 2131755212;
    public static final int home_way_undone_order_one = 2131755213;
    public static final int home_week = 2131755214;
    /**
     * The im_ block holds 35 entries, 2131755215 through 2131755249. im_Sensitive comes before
     * im_add because uppercase 'S' has a lower character code than lowercase 'a'. The same rule
     * that put QRCode first puts this entry first in the block.
     */
    public static final int im_Sensitive = 2131755215;
    public static final int im_add = 2131755216;
    public static final int im_always = 2131755217;
    public static final int im_audio_permission_denied = 2131755218;
    public static final int im_audio_permission_explain = 2131755219;
    public static final int im_btn_tip_retry = 2131755220;
    public static final int im_btn_tip_retry_conversation = 2131755221;
    public static final int im_customer = 2131755222;
    public static final int im_data_empty_info = 2131755223;
    public static final int im_day_rent_describe = 2131755224;
    public static final int im_deleate_failed = 2131755225;
    public static final int im_deleate_success = 2131755226;
    public static final int im_dialog_gallery_select_gallery = 2131755227;
    public static final int im_dialog_gallery_take_photo = 2131755228;
    public static final int im_half_day_rent_describe = 2131755229;
    public static final int im_hit_input = 2131755230;
    public static final int im_item_no_more = 2131755231;
    public static final int im_low_version = 2131755232;
    public static final int im_no_deleate = 2131755233;
    public static final int im_order_list_title = 2131755234;
    public static final int im_order_multidestination = 2131755235;
    public static final int im_order_type_nurce = 2131755236;
    public static final int im_passenger = 2131755237;
    public static final int im_queue_number = 2131755238;
    public static final int im_read = 2131755239;
    public static final int im_send = 2131755240;
    public static final int im_send_conversation = 2131755241;
    public static final int im_time_low = 2131755242;
    public static final int im_trip_over = 2131755243;
    public static final int im_un_read = 2131755244;
    public static final int im_voice_pressed = 2131755245;
    public static final int im_voice_record_error = 2131755246;
    public static final int im_voice_record_last_time = 2131755247;
    public static final int im_voice_time_short = 2131755248;
    public static final int im_voice_up = 2131755249;
    public static final int init_error = 2131755250;
    public static final int loading_failed_click_to_reload = 2131755251;
    public static final int loading_quick_text = 2131755252;
    /**
     * The mask_detection_ block holds 10 entries, 2131755253 through 2131755262.
     * mask_detection_take_again sorts before mask_detection_take_pic since 'a' precedes 'p' in the
     * character after the shared stem.
     */
    public static final int mask_detection_camera_permission_tips = 2131755253;
    public static final int mask_detection_cancel = 2131755254;
    public static final int mask_detection_demo = 2131755255;
    public static final int mask_detection_go_setting_permission = 2131755256;
    public static final int mask_detection_kindly_remind = 2131755257;
    public static final int mask_detection_pick_demo_pic = 2131755258;
    public static final int mask_detection_select_from_album = 2131755259;
    public static final int mask_detection_take_again = 2131755260;
    public static final int mask_detection_take_pic = 2131755261;
    public static final int mask_detection_use_pic = 2131755262;
    public static final int module_name = 2131755263;
    /**
     * mtrl_chip_close_icon_content_description is a single entry at 2131755264. It sits between
     * module_name (2131755263) and myaccount_all (2131755265) because of its second letter, 't',
     * which sorts after 'o' and before 'y'.
     */
    public static final int mtrl_chip_close_icon_content_description = 2131755264;
    public static final int myaccount_all = 2131755265;
    public static final int myaccount_in = 2131755266;
    public static final int myaccount_out = 2131755267;
    public static final int myaccount_time = 2131755268;
    public static final int myaccount_type = 2131755269;
    public static final int net_connect_timeout = 2131755270;
    public static final int net_error = 2131755271;
    public static final int net_fatal_error = 2131755272;
    public static final int net_no_connect = 2131755273;
    public static final int new_message = 2131755274;
    public static final int new_message_conversation = 2131755275;
    public static final int password_toggle_content_description = 2131755276;
    public static final int path_password_eye = 2131755277;
    public static final int path_password_eye_mask_strike_through = 2131755278;
    public static final int path_password_eye_mask_visible = 2131755279;
    public static final int path_password_strike_through = 2131755280;
    public static final int push_cat_body = 2131755281;
    public static final int push_cat_head = 2131755282;
    public static final int recycler_click_to_load_more = 2131755283;
    public static final int recycler_empty_net_error = 2131755284;
    public static final int recycler_empty_request_error = 2131755285;
    public static final int recycler_empty_retry = 2131755286;
    public static final int recycler_emptyview_loading = 2131755287;
    public static final int recycler_has_no_more = 2131755288;
    public static final int recycler_load_more = 2131755289;
    public static final int release_hand_send = 2131755290;
    public static final int riskapp_error = 2131755291;
    public static final int route_navi_continue_navi = 2131755292;
    public static final int route_navi_retry = 2131755293;
    public static final int scale_auto_change = 2131755294;
    /**
     * The sdk_im_ block is the longest run in the class, with 107 entries from 2131755295 through
     * 2131755401. Its sdk_im_debug_ sub-block alone holds 34 of them, 2131755307 through
     * 2131755340.
     */
    public static final int sdk_im_add_succ = 2131755295;
    public static final int sdk_im_after_switch_may_need_queue_again = 2131755296;
    public static final int sdk_im_again_consulting = 2131755297;
    public static final int sdk_im_already_swith_to_smart_service = 2131755298;
    public static final int sdk_im_are_you_satisfied_with_the_service_provided_by_job_number = 2131755299;
    public static final int sdk_im_because_you_long_time_no_reply_human_service_end = 2131755300;
    public static final int sdk_im_before_trip_you_can_chat_only_with_sytem_quick_reply = 2131755301;
    public static final int sdk_im_car_owner = 2131755302;
    public static final int sdk_im_confirm_switch = 2131755303;
    public static final int sdk_im_conversation_is_over = 2131755304;
    public static final int sdk_im_current_have_other_recording_so_not_send_voice = 2131755305;
    public static final int sdk_im_current_order_status_cannot_chat = 2131755306;
    public static final int sdk_im_debug_appear_unknown_type = 2131755307;
    /**
     * Field names of any length are legal Java identifiers, so these very long names are fine.
     * Referencing one still costs only the single int constant, 2131755308 here, which is inlined
     * wherever it is used.
     */
    public static final int sdk_im_debug_auto_send_business_type_is_true_selected_bussiness_type_should_not_null = 2131755308;
    public static final int sdk_im_debug_bottom_input_prompt_text_if_cannot_chat_field_not_null_should_not_can_chat = 2131755309;
    public static final int sdk_im_debug_business_not_config_walk_guide = 2131755310;
    public static final int sdk_im_debug_busy_status_self_service_text_must_null = 2131755311;
    public static final int sdk_im_debug_check_helper_not_set_click_link_callback = 2131755312;
    public static final int sdk_im_debug_config_is_null = 2131755313;
    public static final int sdk_im_debug_conversation_ui_config_errorp_please_check = 2131755314;
    public static final int sdk_im_debug_create_walk_info_system_prompt_view_error_call = 2131755315;
    public static final int sdk_im_debug_get_anchor_is_smart_normal_ask_answer_25_or_service_over_26_dependmode_should_not_exist_this_mode = 2131755316;
    public static final int sdk_im_debug_get_quick_reply_appear_unknown_utype = 2131755317;
    public static final int sdk_im_debug_http_is_null = 2131755318;
    public static final int sdk_im_debug_human_mode_busy_status_should_not_display_xiaoqiao = 2131755319;
    public static final int sdk_im_debug_human_mode_click_ask_again_exception = 2131755320;
    public static final int sdk_im_debug_human_mode_is_prevent_horizontal_business_type_display_should_not_false = 2131755321;
    /**
     * Mixed case inside a name changes nothing for lookups, since the ID is only the number. Code
     * must still spell is_Globalization with the uppercase G, because Java identifiers are
     * case-sensitive.
     */
    public static final int sdk_im_debug_is_Globalization_false_but_language_has_value = 2131755322;
    public static final int sdk_im_debug_is_Globalization_false_but_locale_has_value = 2131755323;
    public static final int sdk_im_debug_language_and_local_not_equal = 2131755324;
    public static final int sdk_im_debug_not_set_click_link_callback = 2131755325;
    public static final int sdk_im_debug_not_set_walk_guide_callback = 2131755326;
    public static final int sdk_im_debug_not_shunfengche_sub_type_should_not_set = 2131755327;
    public static final int sdk_im_debug_on_web_socket_notification_smart_service_p2p_21_human_mode_should_not_receive_smart_msg = 2131755328;
    public static final int sdk_im_debug_opposite_type_error = 2131755329;
    public static final int sdk_im_debug_order_id_not_null = 2131755330;
    public static final int sdk_im_debug_order_status_not_null = 2131755331;
    public static final int sdk_im_debug_select_bussiness_type_has_content_auto_send_bussiness_type_should_not_false = 2131755332;
    public static final int sdk_im_debug_service_config_is_null = 2131755333;
    public static final int sdk_im_debug_service_ui_param_error_please_check = 2131755334;
    public static final int sdk_im_debug_set_customer_service_type_depend_mode_fun_appear_unknown_mode = 2131755335;
    public static final int sdk_im_debug_should_not_arrive_here_not_exist_this_mode = 2131755336;
    public static final int sdk_im_debug_should_not_exist_this_mode = 2131755337;
    public static final int sdk_im_debug_when_shunfengche_sub_type_config_error = 2131755338;
    public static final int sdk_im_debug_when_shunfengche_type_should_not_passenger = 2131755339;
    public static final int sdk_im_debug_when_start_service_mix_mode_busy_status_selecte_config_not_config = 2131755340;
    public static final int sdk_im_delete = 2131755341;
    public static final int sdk_im_driver_shifu = 2131755342;
    public static final int sdk_im_get_conversation_fail_please_try_again = 2131755343;
    public static final int sdk_im_guide_1_up_down_scorll_cancel_send = 2131755344;
    public static final int sdk_im_guide_2_long_press_can_record_voice = 2131755345;
    public static final int sdk_im_guide_3_release_hand_can_send_voice = 2131755346;
    public static final int sdk_im_guide_i_known = 2131755347;
    public static final int sdk_im_guide_ke = 2131755348;
    public static final int sdk_im_guide_record_voice_guide = 2131755349;
    public static final int sdk_im_if_has_question_please_click = 2131755350;
    public static final int sdk_im_indicator = 2131755351;
    public static final int sdk_im_input_content_can_not_empty = 2131755352;
    public static final int sdk_im_look_walk_guide_with_arrow = 2131755353;
    public static final int sdk_im_may_you_can_select = 2131755354;
    public static final int sdk_im_message_is_to_long_more_than_word_limit = 2131755355;
    public static final int sdk_im_msg_ui_answer_other_content = 2131755356;
    public static final int sdk_im_msg_ui_quick_reply = 2131755357;
    public static final int sdk_im_msg_ui_title_aggregation = 2131755358;
    public static final int sdk_im_msg_ui_title_auto_pilot = 2131755359;
    public static final int sdk_im_msg_ui_title_green = 2131755360;
    public static final int sdk_im_msg_ui_title_help = 2131755361;
    public static final int sdk_im_msg_ui_title_shun_feng_che = 2131755362;
    public static final int sdk_im_msg_ui_title_taxi = 2131755363;
    public static final int sdk_im_msg_ui_title_zhuan_che = 2131755364;
    public static final int sdk_im_no_more_record = 2131755365;
    public static final int sdk_im_now_is_queue_leave_will_queue_again = 2131755366;
    public static final int sdk_im_ok = 2131755367;
    public static final int sdk_im_or_with_left_right_space = 2131755368;
    public static final int sdk_im_page_request_fail_please_try_later = 2131755369;
    public static final int sdk_im_pic_loading_fail = 2131755370;
    public static final int sdk_im_please_input_content = 2131755371;
    public static final int sdk_im_please_input_you_want_set_quick_reply = 2131755372;
    public static final int sdk_im_please_select_biz_first = 2131755373;
    public static final int sdk_im_please_select_biz_line = 2131755374;
    public static final int sdk_im_please_select_query_content_first = 2131755375;
    public static final int sdk_im_please_wait_system_voice_end_try_again = 2131755376;
    public static final int sdk_im_queue_ing_please_wait = 2131755377;
    public static final int sdk_im_road_complex_suggest_walk_to_get_on_point_by_walk_guide = 2131755378;
    public static final int sdk_im_self_service = 2131755379;
    public static final int sdk_im_send_fail = 2131755380;
    public static final int sdk_im_service_end_expect_talk_with_you_next = 2131755381;
    public static final int sdk_im_several_new_message = 2131755382;
    public static final int sdk_im_several_new_message_conversation_multi = 2131755383;
    public static final int sdk_im_several_new_message_conversation_single = 2131755384;
    public static final int sdk_im_smart_service_xiao_qiao = 2131755385;
    public static final int sdk_im_sorry_not_resolve_you_promble_i_will_study_hard = 2131755386;
    public static final int sdk_im_staff_buy_please_wait = 2131755387;
    public static final int sdk_im_staff_offline_please_wait = 2131755388;
    public static final int sdk_im_stop_service = 2131755389;
    public static final int sdk_im_stop_service_dialog_title = 2131755390;
    public static final int sdk_im_temp_not_switch = 2131755391;
    public static final int sdk_im_thank_you_for_your_support_i_will_word_hard_server_you = 2131755392;
    public static final int sdk_im_the_day_after_yesterday_with_space = 2131755393;
    public static final int sdk_im_this_test_voice_conversion_result = 2131755394;
    public static final int sdk_im_voice_conversion_ing = 2131755395;
    public static final int sdk_im_voice_conversion_succ = 2131755396;
    public static final int sdk_im_yesterday_with_space = 2131755397;
    public static final int sdk_im_you_have_evaluated = 2131755398;
    public static final int sdk_im_you_receive_message = 2131755399;
    public static final int sdk_im_you_receive_pic_message = 2131755400;
    public static final int sdk_im_you_receive_voice_message = 2131755401;
    /**
     * sdk_msgui_ sorts after every sdk_im_ entry because 'm' follows 'i'. The two entries get
     * 2131755402 and 2131755403, directly after sdk_im_you_receive_voice_message at 2131755401.
     */
    public static final int sdk_msgui_quick_reply = 2131755402;
    public static final int sdk_msgui_reply_other = 2131755403;
    /**
     * The sdk_pay_ block holds 13 entries, 2131755404 through 2131755416. Names under
     * sdk_pay_alipay_ come first, because 'a' sorts ahead of the 'i', 'o', 'p', 'w' and 'y' that
     * start the remaining sdk_pay_ suffixes.
     */
    public static final int sdk_pay_alipay_close = 2131755404;
    public static final int sdk_pay_alipay_huazhi_unknown_please_refresh_or_close_dialog = 2131755405;
    public static final int sdk_pay_alipay_is_loading = 2131755406;
    public static final int sdk_pay_alipay_open_freesecret_fail_please_try_again = 2131755407;
    public static final int sdk_pay_alipay_open_huazhi_succ = 2131755408;
    public static final int sdk_pay_alipay_refresh_result = 2131755409;
    public static final int sdk_pay_alipay_sorry_not_hava_sign_result = 2131755410;
    public static final int sdk_pay_is_loading_ui = 2131755411;
    public static final int sdk_pay_open_error = 2131755412;
    public static final int sdk_pay_page_failed_to_load_please_try_again_later = 2131755413;
    public static final int sdk_pay_wechat_client_not_installed = 2131755414;
    public static final int sdk_pay_wechat_version_is_too_low = 2131755415;
    public static final int sdk_pay_you_not_install_alipay = 2131755416;
    public static final int search_menu_title = 2131755417;
    public static final int service_phone = 2131755418;
    public static final int sharesdk_miniprogram_not_support = 2131755419;
    public static final int sim_navi_speed_m = 2131755420;
    /**
     * The srl_ block holds 17 entries, 2131755421 through 2131755437. The footer names all come
     * before the header names ('f' before 'h'), and each set then runs alphabetically by its last
     * word.
     */
    public static final int srl_component_falsify = 2131755421;
    public static final int srl_content_empty = 2131755422;
    public static final int srl_footer_failed = 2131755423;
    public static final int srl_footer_finish = 2131755424;
    public static final int srl_footer_loading = 2131755425;
    public static final int srl_footer_nothing = 2131755426;
    public static final int srl_footer_pulling = 2131755427;
    public static final int srl_footer_refreshing = 2131755428;
    public static final int srl_footer_release = 2131755429;
    public static final int srl_header_failed = 2131755430;
    public static final int srl_header_finish = 2131755431;
    public static final int srl_header_loading = 2131755432;
    public static final int srl_header_pulling = 2131755433;
    public static final int srl_header_refreshing = 2131755434;
    public static final int srl_header_release = 2131755435;
    public static final int srl_header_secondary = 2131755436;
    public static final int srl_header_update = 2131755437;
    /**
     * status_bar_ names sort before status_nomal because '_' (0x5F) has a lower character code
     * than 'n'. This puts status_nomal at 2131755444, after the five status_bar_time_ entries.
     */
    public static final int status_bar_notification_info_overflow = 2131755438;
    public static final int status_bar_time_after_noon = 2131755439;
    public static final int status_bar_time_before_dawn = 2131755440;
    public static final int status_bar_time_evening = 2131755441;
    public static final int status_bar_time_forenoon = 2131755442;
    public static final int status_bar_time_noon = 2131755443;
    public static final int status_nomal = 2131755444;
    public static final int str_back = 2131755445;
    public static final int system_default_channel = 2131755446;
    public static final int transition_name_zoon = 2131755447;
    /**
     * The upsdk_ block holds 23 entries, 2131755448 through 2131755470. upsdk_ota_ entries fall
     * between upsdk_no_available_network_prompt_toast and upsdk_storage_utils purely by
     * alphabetical position.
     */
    public static final int upsdk_app_download_info_new = 2131755448;
    public static final int upsdk_app_download_installing = 2131755449;
    public static final int upsdk_app_size = 2131755450;
    public static final int upsdk_app_version = 2131755451;
    public static final int upsdk_appstore_install = 2131755452;
    public static final int upsdk_cancel = 2131755453;
    public static final int upsdk_checking_update_prompt = 2131755454;
    public static final int upsdk_choice_update = 2131755455;
    public static final int upsdk_detail = 2131755456;
    public static final int upsdk_getting_message_fail_prompt_toast = 2131755457;
    public static final int upsdk_mobile_dld_warn = 2131755458;
    public static final int upsdk_no_available_network_prompt_toast = 2131755459;
    public static final int upsdk_ota_app_name = 2131755460;
    public static final int upsdk_ota_cancel = 2131755461;
    public static final int upsdk_ota_force_cancel_new = 2131755462;
    public static final int upsdk_ota_notify_updatebtn = 2131755463;
    public static final int upsdk_ota_title = 2131755464;
    public static final int upsdk_storage_utils = 2131755465;
    public static final int upsdk_store_url = 2131755466;
    public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131755467;
    public static final int upsdk_third_app_dl_install_failed = 2131755468;
    public static final int upsdk_third_app_dl_sure_cancel_download = 2131755469;
    public static final int upsdk_update_check_no_new_version = 2131755470;
    /**
     * Within the ux-prefixed names, ux_ui_ sorts first because '_' comes before letters. uxdr_,
     * then uximage_, then uxscan_ follow in letter order, giving the contiguous values 2131755471
     * through 2131755479.
     */
    public static final int ux_ui_loading_failed_click_to_reload = 2131755471;
    public static final int ux_ui_loading_page = 2131755472;
    public static final int uxdr_not_open = 2131755473;
    public static final int uxdr_to_open = 2131755474;
    public static final int uximage_error_message_bitmap_recycled = 2131755475;
    public static final int uximage_errormessage_empty_url = 2131755476;
    public static final int uxscan_click_close_flash_light = 2131755477;
    public static final int uxscan_click_open_flash_light = 2131755478;
    public static final int uxscan_scan_notice = 2131755479;
    /**
     * The wbcf_ block holds 47 entries, 2131755480 through 2131755526. wbcf_no_ variants are
     * adjacent only through their shared prefix: for example, wbcf_no_head_askew is 2131755502 and
     * wbcf_no_head_up is 2131755505.
     */
    public static final int wbcf_blink = 2131755480;
    public static final int wbcf_cancle = 2131755481;
    public static final int wbcf_complete_verify = 2131755482;
    public static final int wbcf_error_msg = 2131755483;
    public static final int wbcf_face_check_ok = 2131755484;
    public static final int wbcf_go_set = 2131755485;
    public static final int wbcf_high_light = 2131755486;
    public static final int wbcf_in_verify = 2131755487;
    public static final int wbcf_keep_face_in = 2131755488;
    public static final int wbcf_light_faraway = 2131755489;
    public static final int wbcf_light_get_pic_failed = 2131755490;
    public static final int wbcf_light_keep_face_in = 2131755491;
    public static final int wbcf_light_near = 2131755492;
    public static final int wbcf_light_no_face = 2131755493;
    public static final int wbcf_lips_fail = 2131755494;
    public static final int wbcf_low_light = 2131755495;
    public static final int wbcf_low_light_tips = 2131755496;
    public static final int wbcf_network_error = 2131755497;
    public static final int wbcf_network_fail = 2131755498;
    public static final int wbcf_no_close_eyes = 2131755499;
    public static final int wbcf_no_eyes = 2131755500;
    public static final int wbcf_no_face = 2131755501;
    public static final int wbcf_no_head_askew = 2131755502;
    public static final int wbcf_no_head_down = 2131755503;
    public static final int wbcf_no_head_side = 2131755504;
    public static final int wbcf_no_head_up = 2131755505;
    public static final int wbcf_no_mouth = 2131755506;
    public static final int wbcf_no_nose = 2131755507;
    public static final int wbcf_no_try = 2131755508;
    public static final int wbcf_open_camera_permission = 2131755509;
    public static final int wbcf_open_mouth = 2131755510;
    public static final int wbcf_out_box = 2131755511;
    public static final int wbcf_quit_verify = 2131755512;
    public static final int wbcf_read_num = 2131755513;
    public static final int wbcf_request_fail = 2131755514;
    public static final int wbcf_shake_head = 2131755515;
    public static final int wbcf_sure = 2131755516;
    public static final int wbcf_tips = 2131755517;
    public static final int wbcf_tips_open_permission = 2131755518;
    public static final int wbcf_try_again = 2131755519;
    public static final int wbcf_verify = 2131755520;
    public static final int wbcf_verify_error = 2131755521;
    public static final int wbcf_verify_failed = 2131755522;
    public static final int wbcf_verify_success = 2131755523;
    public static final int wbcf_verify_tips_noface = 2131755524;
    public static final int wbcf_video_record_failed = 2131755525;
    public static final int wbcf_volumn_low = 2131755526;
    public static final int website = 2131755527;
    public static final int wechat_account = 2131755528;
    public static final int weibo = 2131755529;
    public static final int wx_pay_app_id = 2131755530;
    /**
     * This is the last constant, at 2131755531, position 523 from the base. The class therefore
     * defines 524 IDs in one unbroken range, 2131755008 through 2131755531.
     */
    public static final int you_may_want_to_ask = 2131755531;

    /**
     * The private constructor with an empty body stops other classes from creating instances, so
     * the constants can only be used through the class name.
     */
    private R$string() {
    }
}

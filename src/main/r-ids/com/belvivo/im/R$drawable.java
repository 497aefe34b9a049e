/*
 * Maps drawable names to int resource identifiers so that Java code can refer to each drawable
 * through a compiler-checked field rather than a string. The class holds nothing but these
 * constants and has no methods, so callers only read fields and pass the numbers on to
 * resource-loading code. Every field is a compile-time constant, so javac copies its value into
 * each class that reads it. A value changed here reaches those classes only after they are
 * recompiled, and a partial rebuild can leave old and new numbers mixed.
 */
package com.belvivo.im;

/**
 * Declared final and given only a private constructor, so it cannot be subclassed or instantiated
 * and acts purely as a namespace of constants. Fields are reached through the class name. Since
 * they are constant variables, they can also appear as case labels in a switch over a resource id.
 */
public final class R$drawable {
    /**
     * The fields are listed in ascending order of name, and their values rise strictly with that
     * order. Because no value repeats, an int read back from a view or a saved state identifies at
     * most one of these names. None of the values is 0, so callers can keep 0 to mean no drawable
     * without clashing with any entry.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230742;
    public static final int abc_action_bar_item_background_material = 2131230743;
    public static final int abc_btn_borderless_material = 2131230744;
    public static final int abc_btn_check_material = 2131230745;
    /**
     * The numbered suffixes sit on consecutive values here (2131230746, then 2131230747). That
     * adjacency comes only from the names sorting next to each other. A frame sequence should be
     * built from the named fields, not by adding 1 to the first one.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230746;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230747;
    public static final int abc_btn_colored_material = 2131230748;
    public static final int abc_btn_default_mtrl_shape = 2131230749;
    public static final int abc_btn_radio_material = 2131230750;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;
    public static final int abc_cab_background_internal_bg = 2131230755;
    public static final int abc_cab_background_top_material = 2131230756;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230757;
    public static final int abc_control_background_material = 2131230758;
    public static final int abc_dialog_material_background = 2131230759;
    public static final int abc_edit_text_material = 2131230760;
    public static final int abc_ic_ab_back_material = 2131230761;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
    public static final int abc_ic_clear_material = 2131230763;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;
    public static final int abc_ic_go_search_api_material = 2131230765;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;
    public static final int abc_ic_menu_overflow_material = 2131230768;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;
    public static final int abc_ic_search_api_material = 2131230772;
    public static final int abc_ic_star_black_16dp = 2131230773;
    public static final int abc_ic_star_black_36dp = 2131230774;
    public static final int abc_ic_star_black_48dp = 2131230775;
    public static final int abc_ic_star_half_black_16dp = 2131230776;
    public static final int abc_ic_star_half_black_36dp = 2131230777;
    public static final int abc_ic_star_half_black_48dp = 2131230778;
    public static final int abc_ic_voice_search_api_material = 2131230779;
    /**
     * The dark and light variants get adjacent values only because their names differ just in the
     * last word. Code that picks a variant by theme should choose between the two fields
     * explicitly, not derive one from the other.
     */
    public static final int abc_item_background_holo_dark = 2131230780;
    public static final int abc_item_background_holo_light = 2131230781;
    public static final int abc_list_divider_material = 2131230782;
    public static final int abc_list_divider_mtrl_alpha = 2131230783;
    public static final int abc_list_focused_holo = 2131230784;
    public static final int abc_list_longpressed_holo = 2131230785;
    public static final int abc_list_pressed_holo_dark = 2131230786;
    public static final int abc_list_pressed_holo_light = 2131230787;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230788;
    public static final int abc_list_selector_background_transition_holo_light = 2131230789;
    public static final int abc_list_selector_disabled_holo_dark = 2131230790;
    public static final int abc_list_selector_disabled_holo_light = 2131230791;
    public static final int abc_list_selector_holo_dark = 2131230792;
    public static final int abc_list_selector_holo_light = 2131230793;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230794;
    public static final int abc_popup_background_mtrl_mult = 2131230795;
    public static final int abc_ratingbar_indicator_material = 2131230796;
    public static final int abc_ratingbar_material = 2131230797;
    public static final int abc_ratingbar_small_material = 2131230798;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230799;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230800;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230801;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230802;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230803;
    public static final int abc_seekbar_thumb_material = 2131230804;
    public static final int abc_seekbar_tick_mark_material = 2131230805;
    public static final int abc_seekbar_track_material = 2131230806;
    public static final int abc_spinner_mtrl_am_alpha = 2131230807;
    public static final int abc_spinner_textfield_background_material = 2131230808;
    public static final int abc_switch_thumb_material = 2131230809;
    public static final int abc_switch_track_mtrl_alpha = 2131230810;
    public static final int abc_tab_indicator_material = 2131230811;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
    public static final int abc_text_cursor_material = 2131230813;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230814;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230815;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230816;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230817;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230818;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230819;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230820;
    public static final int abc_textfield_default_mtrl_alpha = 2131230821;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230822;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230823;
    public static final int abc_textfield_search_material = 2131230824;
    /**
     * The run of values is not continuous across the whole class. This field is 2131230825 and the
     * next one is 2131230829, a step of 4. Any arithmetic that assumes consecutive ids between
     * neighbouring fields gives numbers that match no field in this class.
     */
    public static final int abc_vector_test = 2131230825;
    public static final int ad_loading_gif = 2131230829;
    /**
     * The step from the previous field is large: 2131231949 minus 2131230829 is 1120. Range checks
     * such as "between the first and last field" would accept many ints that equal no constant
     * listed here.
     */
    public static final int im_driver_order_item_bg = 2131231949;
    public static final int im_driver_switch_icon = 2131231950;
    public static final int im_driver_time_icon = 2131231951;
    public static final int im_ic_time = 2131231952;
    public static final int im_icon_baocheyou = 2131231953;
    public static final int im_icon_more_black_small = 2131231954;
    public static final int im_icon_switch = 2131231955;
    public static final int im_item_end_circle = 2131231956;
    public static final int im_item_end_circle_driver = 2131231957;
    public static final int im_item_start_circle = 2131231958;
    public static final int im_item_start_circle_driver = 2131231959;
    public static final int im_order_biz_label_bg = 2131231960;
    public static final int im_order_biz_label_driver_bg = 2131231961;
    public static final int im_sdk_svip_crown = 2131231962;
    /**
     * There is another step here, from 2131231962 on the previous line to 2131231967, a gap of 5.
     * Ordering by name still holds, since "img_" sorts after "im_".
     */
    public static final int img_sdk_svip_imbg_g = 2131231967;
    public static final int img_sdk_svip_imbg_g_right_tap = 2131231968;
    public static final int img_sdk_svip_imbg_g_tap = 2131231969;
    public static final int img_sdk_svip_imbg_right_g = 2131231970;
    /**
     * The twelve entries from here to notify_panel_notification_icon_bg run without gaps, from
     * 2131232241 to 2131232252. That contiguity depends only on the present set of names and
     * should not be relied on for indexing.
     */
    public static final int notification_action_background = 2131232241;
    public static final int notification_bg = 2131232242;
    public static final int notification_bg_low = 2131232243;
    public static final int notification_bg_low_normal = 2131232244;
    public static final int notification_bg_low_pressed = 2131232245;
    public static final int notification_bg_normal = 2131232246;
    public static final int notification_bg_normal_pressed = 2131232247;
    public static final int notification_icon_background = 2131232248;
    public static final int notification_template_icon_bg = 2131232249;
    public static final int notification_template_icon_low_bg = 2131232250;
    public static final int notification_tile_bg = 2131232251;
    public static final int notify_panel_notification_icon_bg = 2131232252;
    /**
     * The values jump again here, from 2131232252 to 2131232386, before the six consecutive
     * recycler entries that end at 2131232391.
     */
    public static final int recycler_animated_load_more = 2131232386;
    public static final int recycler_blank_img_err = 2131232387;
    public static final int recycler_blank_img_network = 2131232388;
    public static final int recycler_bottom_loading = 2131232389;
    public static final int recycler_emptyview_retry = 2131232390;
    public static final int recycler_recycler_divider_shape = 2131232391;
    /**
     * From here through sdk_msgui_shape_im_rv_divider, the values run without a gap from
     * 2131232409 to 2131232527. That covers 113 sdk_im entries and 6 sdk_msgui entries, still in
     * name order.
     */
    public static final int sdk_im_anim_voice_play_left = 2131232409;
    public static final int sdk_im_anim_voice_play_left_vip = 2131232410;
    public static final int sdk_im_anim_voice_play_right = 2131232411;
    public static final int sdk_im_anim_voice_play_right_vip = 2131232412;
    public static final int sdk_im_bg_system_switch_query = 2131232413;
    public static final int sdk_im_camera = 2131232414;
    public static final int sdk_im_camera_disable = 2131232415;
    public static final int sdk_im_card_close = 2131232416;
    public static final int sdk_im_chat_left_bg = 2131232417;
    public static final int sdk_im_chat_left_svip_bg = 2131232418;
    public static final int sdk_im_chat_right_bg = 2131232419;
    public static final int sdk_im_chat_right_svip_bg = 2131232420;
    public static final int sdk_im_circle = 2131232421;
    public static final int sdk_im_common_blank_img_err = 2131232422;
    public static final int sdk_im_cursor = 2131232423;
    public static final int sdk_im_divider_h = 2131232424;
    public static final int sdk_im_divider_v = 2131232425;
    public static final int sdk_im_driver = 2131232426;
    public static final int sdk_im_icon_close = 2131232427;
    public static final int sdk_im_icon_edit = 2131232428;
    public static final int sdk_im_icon_errt = 2131232429;
    public static final int sdk_im_icon_evaluate_no_pleased = 2131232430;
    public static final int sdk_im_icon_evaluate_smile = 2131232431;
    public static final int sdk_im_icon_evaluate_useful_no_selected = 2131232432;
    public static final int sdk_im_icon_evaluate_useful_selected = 2131232433;
    public static final int sdk_im_icon_evaluate_useless_no_selected = 2131232434;
    public static final int sdk_im_icon_evaluate_useless_selected = 2131232435;
    public static final int sdk_im_icon_fast = 2131232436;
    public static final int sdk_im_icon_hint_close = 2131232437;
    public static final int sdk_im_icon_hint_remind = 2131232438;
    public static final int sdk_im_icon_images = 2131232439;
    public static final int sdk_im_icon_imgsbro = 2131232440;
    public static final int sdk_im_icon_leave_cancel = 2131232441;
    public static final int sdk_im_icon_microphone = 2131232442;
    public static final int sdk_im_icon_msg_err = 2131232443;
    public static final int sdk_im_icon_msg_loading = 2131232444;
    public static final int sdk_im_icon_noreply = 2131232445;
    public static final int sdk_im_icon_pan_loading = 2131232446;
    public static final int sdk_im_icon_reply = 2131232447;
    public static final int sdk_im_icon_select_business_type = 2131232448;
    public static final int sdk_im_icon_type = 2131232449;
    public static final int sdk_im_icon_voice = 2131232450;
    /**
     * The voice frames interleave with their _vip variants because of name sorting.
     * sdk_im_icon_voice_1 is 2131232451 and sdk_im_icon_voice_2 is 2131232453, with the _vip frame
     * in between. Stepping from frame to frame must therefore use the named fields; adding 1 to
     * frame 1 yields its _vip variant, not frame 2.
     */
    public static final int sdk_im_icon_voice_1 = 2131232451;
    public static final int sdk_im_icon_voice_1_vip = 2131232452;
    public static final int sdk_im_icon_voice_2 = 2131232453;
    public static final int sdk_im_icon_voice_2_vip = 2131232454;
    public static final int sdk_im_icon_voice_3 = 2131232455;
    public static final int sdk_im_icon_voice_3_vip = 2131232456;
    public static final int sdk_im_icon_voice_disable = 2131232457;
    /**
     * The gray frames follow the same interleaved pattern. sdk_im_icon_voice_gray_1 is 2131232458,
     * and adding 2 gives sdk_im_icon_voice_gray_2 at 2131232460. Adding 1 gives the _vip frame
     * instead.
     */
    public static final int sdk_im_icon_voice_gray_1 = 2131232458;
    public static final int sdk_im_icon_voice_gray_1_vip = 2131232459;
    public static final int sdk_im_icon_voice_gray_2 = 2131232460;
    public static final int sdk_im_icon_voice_gray_2_vip = 2131232461;
    public static final int sdk_im_icon_voice_gray_3 = 2131232462;
    public static final int sdk_im_icon_voice_gray_3_vip = 2131232463;
    public static final int sdk_im_icon_voice_tap = 2131232464;
    public static final int sdk_im_icon_voicebtn = 2131232465;
    /**
     * These four entries sort by their full names, so sdk_im_imbg_g_tap (2131232468) comes before
     * sdk_im_imbg_tap (2131232469). A base name and its _tap form are not always adjacent.
     */
    public static final int sdk_im_imbg = 2131232466;
    public static final int sdk_im_imbg_g = 2131232467;
    public static final int sdk_im_imbg_g_tap = 2131232468;
    public static final int sdk_im_imbg_tap = 2131232469;
    public static final int sdk_im_img_guide = 2131232470;
    public static final int sdk_im_img_scroll = 2131232471;
    public static final int sdk_im_img_tap = 2131232472;
    public static final int sdk_im_img_up = 2131232473;
    public static final int sdk_im_line_bg = 2131232474;
    public static final int sdk_im_nvb_icon_back = 2131232475;
    public static final int sdk_im_passenger = 2131232476;
    public static final int sdk_im_portrait_human_service = 2131232477;
    public static final int sdk_im_portrait_smart_service = 2131232478;
    public static final int sdk_im_save = 2131232479;
    public static final int sdk_im_save_bg = 2131232480;
    public static final int sdk_im_select_image = 2131232481;
    public static final int sdk_im_select_input_type = 2131232482;
    public static final int sdk_im_select_voice = 2131232483;
    public static final int sdk_im_select_voice_bg = 2131232484;
    public static final int sdk_im_selector_evaluate_ed = 2131232485;
    public static final int sdk_im_selector_human_first_evaluate = 2131232486;
    public static final int sdk_im_selector_human_first_evaluate_tv = 2131232487;
    public static final int sdk_im_selector_shape_human_evaluator_submit = 2131232488;
    public static final int sdk_im_selector_shape_rect_green = 2131232489;
    public static final int sdk_im_selector_smart_evaluate_label = 2131232490;
    public static final int sdk_im_selector_smart_evaluate_useful = 2131232491;
    public static final int sdk_im_selector_smart_evaluate_useful_text = 2131232492;
    public static final int sdk_im_selector_smart_evaluate_useless = 2131232493;
    public static final int sdk_im_selector_smart_evaluate_useless_text = 2131232494;
    /**
     * The shape entries are ordered by their full names, characters after the prefix included.
     * Their relative order, and so their values, follow spelling alone and say nothing about what
     * each drawable looks like.
     */
    public static final int sdk_im_shape_1bb31b_r4 = 2131232495;
    public static final int sdk_im_shape_22c655_r16 = 2131232496;
    public static final int sdk_im_shape_e6000000_r16 = 2131232497;
    public static final int sdk_im_shape_ffffff_r16 = 2131232498;
    public static final int sdk_im_shape_ffffff_r8 = 2131232499;
    public static final int sdk_im_shape_ffffff_s_e1e1e6_r8 = 2131232500;
    public static final int sdk_im_shape_multi_quick_reply_tv_bg = 2131232501;
    public static final int sdk_im_shape_record_selector_r8 = 2131232502;
    public static final int sdk_im_shape_rect = 2131232503;
    public static final int sdk_im_shape_rect_white = 2131232504;
    public static final int sdk_im_shape_retry = 2131232505;
    public static final int sdk_im_shape_select_business_type = 2131232506;
    public static final int sdk_im_shape_selected_second_evaluate_text = 2131232507;
    public static final int sdk_im_shape_selector_human_evaluate_submit_tv = 2131232508;
    public static final int sdk_im_shape_selector_human_evaluate_text = 2131232509;
    public static final int sdk_im_shape_serveice_line_tag = 2131232510;
    public static final int sdk_im_shape_svip_round = 2131232511;
    public static final int sdk_im_shape_switch_query_no_tv = 2131232512;
    public static final int sdk_im_shape_voice_release_tip = 2131232513;
    public static final int sdk_im_shape_white_r16 = 2131232514;
    public static final int sdk_im_shape_white_r8 = 2131232515;
    public static final int sdk_im_shape_white_s_22c655_r8 = 2131232516;
    public static final int sdk_im_shape_white_s_622b0f_r8 = 2131232517;
    public static final int sdk_im_shape_white_top_r16 = 2131232518;
    public static final int sdk_im_shape_white_top_r8 = 2131232519;
    public static final int sdk_im_stop_service = 2131232520;
    public static final int sdk_im_svip_tag = 2131232521;
    /**
     * The sdk_msgui entries continue straight on from the sdk_im block. Their first value,
     * 2131232522, is one more than sdk_im_svip_tag at 2131232521, so the two name groups share a
     * single unbroken range.
     */
    public static final int sdk_msgui_icon_driver = 2131232522;
    public static final int sdk_msgui_icon_notification = 2131232523;
    public static final int sdk_msgui_icon_passenger = 2131232524;
    public static final int sdk_msgui_shape_biz_bg = 2131232525;
    public static final int sdk_msgui_shape_card_bg = 2131232526;
    public static final int sdk_msgui_shape_im_rv_divider = 2131232527;
    /**
     * The values jump again here, from 2131232527 to 2131232644. The last field, at 2131232645,
     * holds the largest value in the class, and every value lies well inside the positive int
     * range.
     */
    public static final int tooltip_frame_dark = 2131232644;
    public static final int tooltip_frame_light = 2131232645;

    /**
     * The private constructor is the only one declared, so no instance can be created from outside
     * this class. This keeps the type a holder of static constants only.
     */
    private R$drawable() {
    }
}

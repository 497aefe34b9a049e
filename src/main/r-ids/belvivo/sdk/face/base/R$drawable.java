/*
 * Maps drawable names to fixed int identifiers, as a table of 195 public static final int
 * constants with no methods and no other state, so there is no call order to keep. Every value
 * begins with the same upper 16 bits, 0x7f08, and only the low 16 bits tell entries apart. All the
 * values are distinct. Sorted by name, they climb strictly; only the first three fields are
 * declared outside that order.
 */
package belvivo.sdk.face.base;

/**
 * Being final with a private constructor, the class can't be subclassed or instantiated, so its
 * fields are read through the class name alone. Each field is an int compile-time constant, so
 * javac copies its value into any class that reads it. A number changed here therefore has no
 * effect on readers that are already compiled until they are rebuilt as well.
 */
public final class R$drawable {
    /**
     * Declared ahead of the abc_ block although its value is larger than any of theirs. In numeric
     * order, 0x7f08045b falls after face_loading_common_bg (0x7f0803fc) and before ic_warning
     * (0x7f08047a), which is also where its name sorts.
     */
    public static final int ic_face_sdk_loading = 0x7f08045b;
    public static final int ic_warning = 0x7f08047a;
    /**
     * Last of the three leading fields. 0x7f0804db lies above ic_warning's 0x7f08047a and below
     * nav_icon_white_normal's 0x7f080586, so the three top fields fit exactly into the gap between
     * face_loading_common_bg and nav_icon_white_normal.
     */
    public static final int img_data_app_face_guides = 0x7f0804db;
    /**
     * From here to the end of the class, each value is strictly greater than the one before it.
     * The run starts at 0x7f080016 and ends at 0x7f080805 for yxux_radiobtn_selected.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080016;
    public static final int abc_action_bar_item_background_material = 0x7f080017;
    public static final int abc_btn_borderless_material = 0x7f080018;
    public static final int abc_btn_check_material = 0x7f080019;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08001a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08001b;
    public static final int abc_btn_colored_material = 0x7f08001c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08001d;
    public static final int abc_btn_radio_material = 0x7f08001e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08001f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080020;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080021;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080022;
    public static final int abc_cab_background_internal_bg = 0x7f080023;
    public static final int abc_cab_background_top_material = 0x7f080024;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080025;
    public static final int abc_control_background_material = 0x7f080026;
    public static final int abc_dialog_material_background = 0x7f080027;
    public static final int abc_edit_text_material = 0x7f080028;
    public static final int abc_ic_ab_back_material = 0x7f080029;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08002a;
    public static final int abc_ic_clear_material = 0x7f08002b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08002c;
    public static final int abc_ic_go_search_api_material = 0x7f08002d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08002e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08002f;
    public static final int abc_ic_menu_overflow_material = 0x7f080030;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080031;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080032;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080033;
    public static final int abc_ic_search_api_material = 0x7f080034;
    public static final int abc_ic_star_black_16dp = 0x7f080035;
    public static final int abc_ic_star_black_36dp = 0x7f080036;
    public static final int abc_ic_star_black_48dp = 0x7f080037;
    public static final int abc_ic_star_half_black_16dp = 0x7f080038;
    public static final int abc_ic_star_half_black_36dp = 0x7f080039;
    public static final int abc_ic_star_half_black_48dp = 0x7f08003a;
    public static final int abc_ic_voice_search_api_material = 0x7f08003b;
    public static final int abc_item_background_holo_dark = 0x7f08003c;
    public static final int abc_item_background_holo_light = 0x7f08003d;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08003f;
    public static final int abc_list_focused_holo = 0x7f080040;
    public static final int abc_list_longpressed_holo = 0x7f080041;
    public static final int abc_list_pressed_holo_dark = 0x7f080042;
    public static final int abc_list_pressed_holo_light = 0x7f080043;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080044;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080045;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080046;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080047;
    public static final int abc_list_selector_holo_dark = 0x7f080048;
    public static final int abc_list_selector_holo_light = 0x7f080049;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08004a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08004b;
    public static final int abc_ratingbar_indicator_material = 0x7f08004c;
    public static final int abc_ratingbar_material = 0x7f08004d;
    public static final int abc_ratingbar_small_material = 0x7f08004e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08004f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080050;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080051;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080052;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080053;
    public static final int abc_seekbar_thumb_material = 0x7f080054;
    public static final int abc_seekbar_tick_mark_material = 0x7f080055;
    public static final int abc_seekbar_track_material = 0x7f080056;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080057;
    public static final int abc_spinner_textfield_background_material = 0x7f080058;
    public static final int abc_switch_thumb_material = 0x7f080059;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08005a;
    public static final int abc_tab_indicator_material = 0x7f08005b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08005c;
    public static final int abc_text_cursor_material = 0x7f08005d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08005e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08005f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080060;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080061;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080062;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080063;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080064;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080065;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080066;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080067;
    public static final int abc_textfield_search_material = 0x7f080068;
    public static final int abc_vector_test = 0x7f080069;
    /**
     * The low 16 bits jump here from 0x0069 for abc_vector_test to 0x01ba, so a field's position
     * in this class is not its distance from the first value; only each exact number identifies an
     * entry.
     */
    public static final int avd_hide_password = 0x7f0801ba;
    public static final int avd_show_password = 0x7f0801bb;
    /**
     * The field name is the only key to a value, so a reference must use the name exactly as
     * written here. A reference spelled any other way fails to compile rather than resolving to a
     * different entry.
     */
    public static final int common_animaiton_busy = 0x7f080246;
    public static final int common_animaiton_fail = 0x7f080247;
    public static final int common_animaiton_loading = 0x7f080248;
    public static final int common_animaiton_success = 0x7f080249;
    public static final int common_icon_close_black = 0x7f08028b;
    public static final int cr_common_navigation = 0x7f0802eb;
    public static final int design_bottom_navigation_item_background = 0x7f08037b;
    public static final int design_fab_background = 0x7f08037c;
    public static final int design_ic_visibility = 0x7f08037d;
    public static final int design_ic_visibility_off = 0x7f08037e;
    public static final int design_password_eye = 0x7f08037f;
    public static final int design_snackbar_background = 0x7f080380;
    public static final int face_loading_common_bg = 0x7f0803fc;
    public static final int nav_icon_white_normal = 0x7f080586;
    public static final int nav_icon_white_pressed = 0x7f080587;
    public static final int navigation_empty_icon = 0x7f0805df;
    /**
     * These twelve notification-related fields take the twelve consecutive values 0x7f0805f1
     * through 0x7f0805fc, each exactly one above the field before it.
     */
    public static final int notification_action_background = 0x7f0805f1;
    public static final int notification_bg = 0x7f0805f2;
    public static final int notification_bg_low = 0x7f0805f3;
    public static final int notification_bg_low_normal = 0x7f0805f4;
    public static final int notification_bg_low_pressed = 0x7f0805f5;
    public static final int notification_bg_normal = 0x7f0805f6;
    public static final int notification_bg_normal_pressed = 0x7f0805f7;
    public static final int notification_icon_background = 0x7f0805f8;
    public static final int notification_template_icon_bg = 0x7f0805f9;
    public static final int notification_template_icon_low_bg = 0x7f0805fa;
    public static final int notification_tile_bg = 0x7f0805fb;
    public static final int notify_panel_notification_icon_bg = 0x7f0805fc;
    /**
     * The dark and light variants sit on adjacent values, 0x7f080784 and 0x7f080785. Because they
     * are separate constants, choosing one or the other is a choice between two unrelated ints,
     * not an offset from a shared base.
     */
    public static final int tooltip_frame_dark = 0x7f080784;
    public static final int tooltip_frame_light = 0x7f080785;
    /**
     * The thirteen ux_ fields from here through ux_ui_loading run without a break from 0x7f08078c
     * to 0x7f080798. The uxui_ block that follows continues upward from 0x7f080799.
     */
    public static final int ux_navi_bg_message = 0x7f08078c;
    public static final int ux_shape_stroke_d5d5d5_radius_8dp = 0x7f08078d;
    public static final int ux_share_item_browser = 0x7f08078e;
    public static final int ux_share_item_link = 0x7f08078f;
    public static final int ux_share_item_more = 0x7f080790;
    public static final int ux_share_item_qq = 0x7f080791;
    public static final int ux_share_item_refresh = 0x7f080792;
    public static final int ux_share_item_sina = 0x7f080793;
    public static final int ux_share_item_wechat_friend = 0x7f080794;
    public static final int ux_share_item_wechat_moment = 0x7f080795;
    public static final int ux_toast_bg = 0x7f080796;
    public static final int ux_toast_middle_bg = 0x7f080797;
    public static final int ux_ui_loading = 0x7f080798;
    /**
     * The uxui_ values rise but skip numbers in places: 0x7f08079a is followed by 0x7f08079d.
     * Comparing two of these constants therefore says only which sorts first, not how many entries
     * lie between them.
     */
    public static final int uxui_ad_circle_bg = 0x7f080799;
    public static final int uxui_bg_card_shardow = 0x7f08079a;
    public static final int uxui_button_border_gray_selector = 0x7f08079d;
    public static final int uxui_button_border_green_selector = 0x7f08079e;
    public static final int uxui_button_green_disable_shadow = 0x7f08079f;
    public static final int uxui_button_green_normal_shadow = 0x7f0807a0;
    public static final int uxui_button_green_selector = 0x7f0807a1;
    public static final int uxui_button_shadow_selector = 0x7f0807a2;
    public static final int uxui_button_shadw_selector = 0x7f0807a3;
    public static final int uxui_button_six_radius_border_gray_selector = 0x7f0807a4;
    public static final int uxui_button_six_radius_border_green_selector = 0x7f0807a5;
    public static final int uxui_button_six_radius_green_selector = 0x7f0807a6;
    public static final int uxui_dialog_bg_round_corner = 0x7f0807a9;
    public static final int uxui_dialog_center_press_shape = 0x7f0807aa;
    public static final int uxui_dialog_left_press_shape = 0x7f0807ab;
    public static final int uxui_dialog_much_character = 0x7f0807ac;
    public static final int uxui_dialog_much_character_press_shape = 0x7f0807ad;
    public static final int uxui_dialog_right_press_shape = 0x7f0807ae;
    public static final int uxui_selector_button_enable = 0x7f0807b6;
    public static final int uxui_selector_limit_num_edittext = 0x7f0807b8;
    public static final int uxui_shape_confirm_bg = 0x7f0807b9;
    public static final int uxui_shape_confirm_bg_unable = 0x7f0807ba;
    public static final int uxui_shape_cursor = 0x7f0807bb;
    public static final int uxui_shape_limit_num_normal = 0x7f0807bc;
    public static final int uxui_shape_limit_num_selected = 0x7f0807bd;
    public static final int uxui_shape_photo_select = 0x7f0807be;
    public static final int uxui_shape_place_holder = 0x7f0807bf;
    /**
     * The share icons come in _normal and _pressed pairs, and each pair takes two consecutive
     * values. The pairs run from browser at 0x7f0807c1 and 0x7f0807c2 through weibo at 0x7f0807cf
     * and 0x7f0807d0. That gives eight pairs and sixteen fields, ending before the yxui_ entries.
     */
    public static final int uxui_share_icon_browser_normal = 0x7f0807c1;
    public static final int uxui_share_icon_browser_pressed = 0x7f0807c2;
    public static final int uxui_share_icon_link_normal = 0x7f0807c3;
    public static final int uxui_share_icon_link_pressed = 0x7f0807c4;
    public static final int uxui_share_icon_moment_normal = 0x7f0807c5;
    public static final int uxui_share_icon_moment_pressed = 0x7f0807c6;
    public static final int uxui_share_icon_more_normal = 0x7f0807c7;
    public static final int uxui_share_icon_more_pressed = 0x7f0807c8;
    public static final int uxui_share_icon_qq_normal = 0x7f0807c9;
    public static final int uxui_share_icon_qq_pressed = 0x7f0807ca;
    public static final int uxui_share_icon_refresh_normal = 0x7f0807cb;
    public static final int uxui_share_icon_refresh_pressed = 0x7f0807cc;
    public static final int uxui_share_icon_wechat_normal = 0x7f0807cd;
    public static final int uxui_share_icon_wechat_pressed = 0x7f0807ce;
    public static final int uxui_share_icon_weibo_normal = 0x7f0807cf;
    public static final int uxui_share_icon_weibo_pressed = 0x7f0807d0;
    /**
     * The yxui_ and yxux_ names sort after every uxui_ name, so their values continue upward. This
     * one, 0x7f0807f1, is above the last uxui_ value, 0x7f0807d0.
     */
    public static final int yxui_nav_icon_close_normal = 0x7f0807f1;
    public static final int yxui_selector_check_box = 0x7f0807f2;
    /**
     * The fold and unfold drawables are separate constants with adjacent values, 0x7f0807f3 and
     * 0x7f0807f4. Switching between the two states means picking one field or the other by name,
     * not adding to a value.
     */
    public static final int yxux_actionbar_btn_fold = 0x7f0807f3;
    public static final int yxux_actionbar_btn_unfold = 0x7f0807f4;
    /**
     * The checkbox fields come in a regular and a small set of four, covering black_normal,
     * diable, normal and selected, with the names used exactly as written. The regular set takes
     * 0x7f0807f5 to 0x7f0807f8 and the small set takes 0x7f0807f9 to 0x7f0807fc.
     */
    public static final int yxux_checkbox_black_normal = 0x7f0807f5;
    public static final int yxux_checkbox_diable = 0x7f0807f6;
    public static final int yxux_checkbox_normal = 0x7f0807f7;
    public static final int yxux_checkbox_selected = 0x7f0807f8;
    public static final int yxux_checkbox_small_black_normal = 0x7f0807f9;
    public static final int yxux_checkbox_small_diable = 0x7f0807fa;
    public static final int yxux_checkbox_small_normal = 0x7f0807fb;
    public static final int yxux_checkbox_small_selected = 0x7f0807fc;
    /**
     * The photo fields, from yxux_photo_checkbox_normal through yxux_photo_icon_video, hold eight
     * consecutive values from 0x7f0807fd to 0x7f080804. Each is one higher than the last,
     * continuing straight on from the small checkbox set above.
     */
    public static final int yxux_photo_checkbox_normal = 0x7f0807fd;
    public static final int yxux_photo_checkbox_normal2 = 0x7f0807fe;
    public static final int yxux_photo_icon_gallery_none = 0x7f0807ff;
    public static final int yxux_photo_icon_gif = 0x7f080800;
    public static final int yxux_photo_icon_live = 0x7f080801;
    public static final int yxux_photo_icon_takephoto_normal = 0x7f080802;
    public static final int yxux_photo_icon_takephoto_press = 0x7f080803;
    public static final int yxux_photo_icon_video = 0x7f080804;
    /**
     * This is the highest value in the class. Its low 16 bits, 0x0805, equal 2053 in decimal,
     * which bounds every entry part used here.
     */
    public static final int yxux_radiobtn_selected = 0x7f080805;

    /**
     * The constructor is private and empty, and nothing in the class calls it. Its only effect is
     * that no code outside the class can write new R$drawable().
     */
    private R$drawable() {
    }
}

/*
 * Holds one int constant per drawable resource name, for use with Android resource lookups that
 * take a drawable ID, such as getDrawable or setImageResource. The class has no methods and no
 * mutable state, so no call order applies. Each value follows Android's resource ID layout
 * 0xPPTTEEEE: every constant here has the same top two bytes, 0x7F and 0x08, and only the low
 * 16-bit entry index differs between them. Names appear in sorted order and the IDs rise along
 * with them, but not always in steps of one.
 */
package belvivo.sdk.ui.dialog;

/**
 * Declared final and given only a private constructor, so the class is used purely as a holder of
 * static constants and cannot be subclassed or instantiated. Each field is a static final int with
 * a literal initializer, which makes it a compile-time constant. The Java compiler copies such
 * values into every class that reads them, so a referencing class keeps the value it was compiled
 * against until it is itself rebuilt.
 */
public final class R$drawable {
    /**
     * Worked split of the first value: 2131230742 is 0x7F080016, which gives package byte 0x7F,
     * type byte 0x08 and entry index 0x0016, or 22. The lowest possible value for this package and
     * type is 0x7F080000, or 2131230720, so subtracting 2131230720 from any constant in this class
     * gives its entry index.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230742;
    public static final int abc_action_bar_item_background_material = 2131230743;
    public static final int abc_btn_borderless_material = 2131230744;
    public static final int abc_btn_check_material = 2131230745;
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
    public static final int abc_item_background_holo_dark = 2131230780;
    public static final int abc_item_background_holo_light = 2131230781;
    /**
     * The IDs skip a value here. abc_item_background_holo_light is 2131230781, and the next
     * constant is 2131230783, so 2131230782 has no constant in this class. Code must therefore
     * never derive one drawable ID by adding an offset to another; it should always read the named
     * constant.
     */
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
    public static final int abc_vector_test = 2131230825;
    /**
     * This is a large jump, from 2131230825 up to 2131231162. Each value must equal the ID the
     * resource table gives that name, so a hand edit here is unsafe. A lookup with a changed value
     * would either resolve to a different drawable or throw Resources.NotFoundException if no
     * resource has that ID.
     */
    public static final int avd_hide_password = 2131231162;
    public static final int avd_show_password = 2131231163;
    /**
     * The four common_animaiton_* constants have consecutive IDs, 2131231302 through 2131231305.
     * The constant name is the resource's name, so callers must spell it exactly as written here.
     */
    public static final int common_animaiton_busy = 2131231302;
    public static final int common_animaiton_fail = 2131231303;
    public static final int common_animaiton_loading = 2131231304;
    public static final int common_animaiton_success = 2131231305;
    public static final int cr_common_navigation = 2131231467;
    public static final int design_bottom_navigation_item_background = 2131231611;
    public static final int design_fab_background = 2131231612;
    public static final int design_ic_visibility = 2131231613;
    public static final int design_ic_visibility_off = 2131231614;
    public static final int design_password_eye = 2131231615;
    public static final int design_snackbar_background = 2131231616;
    /**
     * Each visual state in a _normal/_pressed pair is a separate constant with its own ID, here
     * 2131232134 and 2131232135. To show one state or the other, a caller must pick the matching
     * constant itself.
     */
    public static final int nav_icon_white_normal = 2131232134;
    public static final int nav_icon_white_pressed = 2131232135;
    public static final int navigation_empty_icon = 2131232223;
    /**
     * The notification_* and notify_* names from here through notify_panel_notification_icon_bg
     * fill a contiguous run of twelve IDs, 2131232241 through 2131232252, with no values skipped.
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
    public static final int tooltip_frame_dark = 2131232644;
    public static final int tooltip_frame_light = 2131232645;
    /**
     * The ux_ prefix sorts before uxui_ because the underscore character, code 95, is lower than
     * 'u', code 117. The IDs follow that order: the ux_* entries run from 2131232652 to
     * 2131232664, and uxui_ad_circle_bg continues at 2131232665.
     */
    public static final int ux_navi_bg_message = 2131232652;
    public static final int ux_shape_stroke_d5d5d5_radius_8dp = 2131232653;
    public static final int ux_share_item_browser = 2131232654;
    public static final int ux_share_item_link = 2131232655;
    public static final int ux_share_item_more = 2131232656;
    public static final int ux_share_item_qq = 2131232657;
    public static final int ux_share_item_refresh = 2131232658;
    public static final int ux_share_item_sina = 2131232659;
    public static final int ux_share_item_wechat_friend = 2131232660;
    public static final int ux_share_item_wechat_moment = 2131232661;
    public static final int ux_toast_bg = 2131232662;
    public static final int ux_toast_middle_bg = 2131232663;
    public static final int ux_ui_loading = 2131232664;
    public static final int uxui_ad_circle_bg = 2131232665;
    public static final int uxui_bg_card_shardow = 2131232666;
    public static final int uxui_blank_img_bill = 2131232667;
    public static final int uxui_bottom_selector_item_ripple = 2131232668;
    public static final int uxui_button_border_gray_selector = 2131232669;
    public static final int uxui_button_border_green_selector = 2131232670;
    public static final int uxui_button_green_disable_shadow = 2131232671;
    public static final int uxui_button_green_normal_shadow = 2131232672;
    public static final int uxui_button_green_selector = 2131232673;
    /**
     * uxui_button_shadow_selector, 2131232674, and uxui_button_shadw_selector, 2131232675, are
     * distinct entries with different IDs. A caller must use the exact name of the resource it
     * wants.
     */
    public static final int uxui_button_shadow_selector = 2131232674;
    public static final int uxui_button_shadw_selector = 2131232675;
    public static final int uxui_button_six_radius_border_gray_selector = 2131232676;
    public static final int uxui_button_six_radius_border_green_selector = 2131232677;
    public static final int uxui_button_six_radius_green_selector = 2131232678;
    public static final int uxui_common_dialogs_bg = 2131232679;
    public static final int uxui_common_icon_close_small = 2131232680;
    public static final int uxui_dialog_bg_round_corner = 2131232681;
    public static final int uxui_dialog_center_press_shape = 2131232682;
    public static final int uxui_dialog_left_press_shape = 2131232683;
    public static final int uxui_dialog_much_character = 2131232684;
    public static final int uxui_dialog_much_character_press_shape = 2131232685;
    public static final int uxui_dialog_right_press_shape = 2131232686;
    public static final int uxui_dialogicon_loading = 2131232687;
    public static final int uxui_icon_close_large = 2131232688;
    public static final int uxui_icon_more_black = 2131232689;
    public static final int uxui_img_adpic_null = 2131232690;
    public static final int uxui_logo = 2131232691;
    public static final int uxui_nav_icon_back = 2131232692;
    public static final int uxui_platform_ad_icon_close = 2131232693;
    public static final int uxui_selector_button_enable = 2131232694;
    public static final int uxui_selector_item_ripple = 2131232695;
    public static final int uxui_selector_limit_num_edittext = 2131232696;
    public static final int uxui_shape_confirm_bg = 2131232697;
    public static final int uxui_shape_confirm_bg_unable = 2131232698;
    public static final int uxui_shape_cursor = 2131232699;
    public static final int uxui_shape_limit_num_normal = 2131232700;
    public static final int uxui_shape_limit_num_selected = 2131232701;
    public static final int uxui_shape_photo_select = 2131232702;
    public static final int uxui_shape_place_holder = 2131232703;
    public static final int uxui_shape_round_corner_1 = 2131232704;
    /**
     * The uxui_share_icon_* constants come in _normal/_pressed pairs whose IDs differ by one, for
     * example browser 2131232705 and 2131232706. They are separate from the ux_share_item_*
     * constants above, which carry no state suffix.
     */
    public static final int uxui_share_icon_browser_normal = 2131232705;
    public static final int uxui_share_icon_browser_pressed = 2131232706;
    public static final int uxui_share_icon_link_normal = 2131232707;
    public static final int uxui_share_icon_link_pressed = 2131232708;
    public static final int uxui_share_icon_moment_normal = 2131232709;
    public static final int uxui_share_icon_moment_pressed = 2131232710;
    public static final int uxui_share_icon_more_normal = 2131232711;
    public static final int uxui_share_icon_more_pressed = 2131232712;
    public static final int uxui_share_icon_qq_normal = 2131232713;
    public static final int uxui_share_icon_qq_pressed = 2131232714;
    public static final int uxui_share_icon_refresh_normal = 2131232715;
    public static final int uxui_share_icon_refresh_pressed = 2131232716;
    public static final int uxui_share_icon_wechat_normal = 2131232717;
    public static final int uxui_share_icon_wechat_pressed = 2131232718;
    public static final int uxui_share_icon_weibo_normal = 2131232719;
    public static final int uxui_share_icon_weibo_pressed = 2131232720;
    /**
     * The yxui_ and yxux_ prefixes sort after uxui_, so their IDs continue above
     * uxui_share_icon_weibo_pressed. They start at 2131232753 after a gap from 2131232720, and
     * from here to the end of the list they run without gaps.
     */
    public static final int yxui_nav_icon_close_normal = 2131232753;
    public static final int yxui_selector_check_box = 2131232754;
    public static final int yxux_actionbar_btn_fold = 2131232755;
    public static final int yxux_actionbar_btn_unfold = 2131232756;
    public static final int yxux_checkbox_black_normal = 2131232757;
    public static final int yxux_checkbox_diable = 2131232758;
    public static final int yxux_checkbox_normal = 2131232759;
    public static final int yxux_checkbox_selected = 2131232760;
    public static final int yxux_checkbox_small_black_normal = 2131232761;
    public static final int yxux_checkbox_small_diable = 2131232762;
    public static final int yxux_checkbox_small_normal = 2131232763;
    public static final int yxux_checkbox_small_selected = 2131232764;
    public static final int yxux_photo_checkbox_normal = 2131232765;
    public static final int yxux_photo_checkbox_normal2 = 2131232766;
    public static final int yxux_photo_icon_gallery_none = 2131232767;
    public static final int yxux_photo_icon_gif = 2131232768;
    public static final int yxux_photo_icon_live = 2131232769;
    public static final int yxux_photo_icon_takephoto_normal = 2131232770;
    public static final int yxux_photo_icon_takephoto_press = 2131232771;
    public static final int yxux_photo_icon_video = 2131232772;
    /**
     * This is the highest value in the class. 2131232773 minus 2131230720 is 2053, or 0x805, so
     * the full ID is 0x7F080805 and all entry indices here fall between 22 and 2053.
     */
    public static final int yxux_radiobtn_selected = 2131232773;

    /**
     * This empty private constructor is the only one declared, so code outside the class cannot
     * create instances with new. Every use of this class goes through its static fields.
     */
    private R$drawable() {
    }
}

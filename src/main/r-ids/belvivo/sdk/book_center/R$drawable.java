/*
 * Maps each drawable name to a fixed int, holding nothing but public static final constants and no
 * behavior. The names follow Android's R.drawable resource-identifier convention, flattened into a
 * top-level class named R$drawable in package belvivo.sdk.book_center. Values rise strictly down
 * the file in step with alphabetical name order, so no two names share a value. Because every
 * field is a compile-time constant, javac copies the number into any class that reads it, so edits
 * here only reach callers once they are recompiled. There is no shared state and no call order,
 * since the class can't be instantiated.
 */
package belvivo.sdk.book_center;

/**
 * Declared final and given only a private constructor, so the type can be neither subclassed nor
 * instantiated; it serves purely as a namespace for the int constants below.
 */
public final class R$drawable {
    /**
     * Start of the longest consecutive run: the 84 abc_ constants from here through
     * abc_vector_test take every value from 2131230742 to 2131230825 with no gap, since 2131230825
     * minus 2131230742 is 83. Inserting a name inside such a run would shift the numbers after it,
     * and any already compiled reader would keep the old inlined values.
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
     * Last value of the first run; the next constant jumps from 2131230825 to 2131231162, a step
     * of 337, so numbering is not contiguous across the class and code must not assume that a
     * value plus one names another constant here.
     */
    public static final int abc_vector_test = 2131230825;
    /**
     * The two avd_ values, 2131231162 and 2131231163, differ by one and keep the same ascending
     * order as their names, hide before show.
     */
    public static final int avd_hide_password = 2131231162;
    public static final int avd_show_password = 2131231163;
    /**
     * bubble_icon stands alone at 2131231249, with gaps of 86 below and 34 above to its
     * neighbours, so a single name can occupy a slot with no run around it.
     */
    public static final int bubble_icon = 2131231249;
    /**
     * Begins the 17 cccx_ui_ constants, consecutive from 2131231283 to 2131231299 (a difference of
     * 16); their order is alphabetical by the part after the prefix, e.g. bg_dialog_selector comes
     * before btn_green_disable_shadow.
     */
    public static final int cccx_ui_bg_dialog_selector = 2131231283;
    public static final int cccx_ui_btn_green_disable_shadow = 2131231284;
    public static final int cccx_ui_btn_green_normal_shadow = 2131231285;
    public static final int cccx_ui_datepicker_dialog_bg = 2131231286;
    public static final int cccx_ui_dialog_bg_round_corner = 2131231287;
    public static final int cccx_ui_dialog_choose_num_circle_shape = 2131231288;
    public static final int cccx_ui_dialog_choose_num_phonenumber_select = 2131231289;
    public static final int cccx_ui_dialog_choose_num_top_circle_shape = 2131231290;
    public static final int cccx_ui_loading_btn_bg_selector = 2131231291;
    public static final int cccx_ui_loading_btn_shadow_selector = 2131231292;
    public static final int cccx_ui_selector_item_ripple = 2131231293;
    public static final int cccx_ui_shape_popupview = 2131231294;
    public static final int cccx_ui_shape_round_corner_1 = 2131231295;
    public static final int cccx_ui_shape_toast_bg = 2131231296;
    public static final int cccx_ui_update_cancel_item_ripple = 2131231297;
    public static final int cccx_ui_update_confirm_item_ripple = 2131231298;
    public static final int cccx_ui_wheel_val = 2131231299;
    /**
     * Value 2131231304 sits 5 past the end of the cccx_ui_ run at 2131231299, another isolated
     * slot between runs.
     */
    public static final int common_animaiton_loading = 2131231304;
    /**
     * The six design_ constants run from 2131231611 to 2131231616 after a jump of 307 from the
     * previous value; design_ic_visibility comes before design_ic_visibility_off because the
     * shorter name sorts first.
     */
    public static final int design_bottom_navigation_item_background = 2131231611;
    public static final int design_fab_background = 2131231612;
    public static final int design_ic_visibility = 2131231613;
    public static final int design_ic_visibility_off = 2131231614;
    public static final int design_password_eye = 2131231615;
    public static final int design_snackbar_background = 2131231616;
    /**
     * Opens the largest run in the file: 81 consecutive values from 2131231635 to 2131231715 cover
     * all 64 driver_book_ names and then all 17 driver_common_ names with no break, e.g.
     * driver_book_voice_icon is 2131231698 and driver_common_bg_slide_confirm is 2131231699.
     * Within it, driver_book_animate_load_more precedes driver_book_animate_loading because an
     * underscore has a lower character code than the letter i.
     */
    public static final int driver_book_animate_load_more = 2131231635;
    public static final int driver_book_animate_loading = 2131231636;
    public static final int driver_book_bg_book_center_title = 2131231637;
    public static final int driver_book_bg_dialog_order_detail = 2131231638;
    public static final int driver_book_bg_end_location = 2131231639;
    public static final int driver_book_bg_filter_confirm = 2131231640;
    public static final int driver_book_bg_filter_reset = 2131231641;
    public static final int driver_book_bg_filter_select = 2131231642;
    public static final int driver_book_bg_order_booking_title = 2131231643;
    public static final int driver_book_bg_order_center_multi_dest = 2131231644;
    public static final int driver_book_bg_order_center_remark = 2131231645;
    public static final int driver_book_bg_order_center_special_tip = 2131231646;
    public static final int driver_book_bg_order_center_tip = 2131231647;
    public static final int driver_book_bg_start_location = 2131231648;
    public static final int driver_book_booking_bg_fixed = 2131231649;
    public static final int driver_book_booking_bg_stretch = 2131231650;
    public static final int driver_book_common_c02_icon_destination = 2131231651;
    public static final int driver_book_common_c02_icon_origin = 2131231652;
    public static final int driver_book_common_card_bg_shadow = 2131231653;
    public static final int driver_book_common_card_shadow = 2131231654;
    public static final int driver_book_common_dialogicon_loading = 2131231655;
    public static final int driver_book_hint_icon = 2131231656;
    public static final int driver_book_icon_arrow1_normal_orange = 2131231657;
    public static final int driver_book_icon_arrow_normal = 2131231658;
    public static final int driver_book_icon_back = 2131231659;
    public static final int driver_book_icon_backtrack = 2131231660;
    public static final int driver_book_icon_bg_booking_filter = 2131231661;
    public static final int driver_book_icon_bg_booking_title = 2131231662;
    public static final int driver_book_icon_bg_resercvation_card = 2131231663;
    public static final int driver_book_icon_book_center_date = 2131231664;
    public static final int driver_book_icon_book_center_loading = 2131231665;
    public static final int driver_book_icon_book_center_loading_bg = 2131231666;
    public static final int driver_book_icon_book_center_new_tips = 2131231667;
    public static final int driver_book_icon_close_black = 2131231668;
    public static final int driver_book_icon_close_large = 2131231669;
    public static final int driver_book_icon_error = 2131231670;
    public static final int driver_book_icon_error_network = 2131231671;
    public static final int driver_book_icon_error_normal = 2131231672;
    public static final int driver_book_icon_error_special = 2131231673;
    public static final int driver_book_icon_filter_chose = 2131231674;
    public static final int driver_book_icon_filter_down = 2131231675;
    public static final int driver_book_icon_filter_down_select = 2131231676;
    public static final int driver_book_icon_filter_up = 2131231677;
    public static final int driver_book_icon_loading = 2131231678;
    public static final int driver_book_icon_map_unfold_black = 2131231679;
    public static final int driver_book_icon_new_prompt = 2131231680;
    public static final int driver_book_icon_order_booking = 2131231681;
    public static final int driver_book_icon_path_blue = 2131231682;
    public static final int driver_book_icon_rewards = 2131231683;
    public static final int driver_book_icon_speed_warn = 2131231684;
    public static final int driver_book_icon_title_refresh = 2131231685;
    public static final int driver_book_map_common_icon_path_blue = 2131231686;
    public static final int driver_book_map_common_icon_path_gray = 2131231687;
    public static final int driver_book_map_common_icon_path_red = 2131231688;
    public static final int driver_book_map_common_icon_path_red2 = 2131231689;
    public static final int driver_book_map_common_icon_path_yellow = 2131231690;
    public static final int driver_book_map_img_car_one = 2131231691;
    public static final int driver_book_map_starting_bourn = 2131231692;
    public static final int driver_book_maptop_bg = 2131231693;
    public static final int driver_book_mute_icon = 2131231694;
    public static final int driver_book_new_hand_1 = 2131231695;
    public static final int driver_book_new_hand_2 = 2131231696;
    public static final int driver_book_reservation_order_ignore_selector = 2131231697;
    public static final int driver_book_voice_icon = 2131231698;
    /**
     * The driver_common_ constants continue the driver_book_ run directly, one apart each, ending
     * at 2131231715 on driver_common_shape_radius_4dp_stroke_ffffff.
     */
    public static final int driver_common_bg_slide_confirm = 2131231699;
    public static final int driver_common_icon_slide_confirm_arrow = 2131231700;
    public static final int driver_common_shape_bg_404657_radius_8dp = 2131231701;
    public static final int driver_common_shape_bg_c7c7c7_radius_8dp = 2131231702;
    public static final int driver_common_shape_bg_fafafa_radius_2dp_strokke_cccccc = 2131231703;
    public static final int driver_common_shape_bg_fafafa_radius_4dp_strokke_cccccc = 2131231704;
    public static final int driver_common_shape_circle_6dp_ff22c655 = 2131231705;
    public static final int driver_common_shape_circle_6dp_fff58b22 = 2131231706;
    public static final int driver_common_shape_radius_12dp_ffffff = 2131231707;
    public static final int driver_common_shape_radius_20p5dp_fde6ce = 2131231708;
    public static final int driver_common_shape_radius_2dp_ffffff = 2131231709;
    public static final int driver_common_shape_radius_2dp_stroke_1bb31b = 2131231710;
    public static final int driver_common_shape_radius_2dp_stroke_f58b22 = 2131231711;
    public static final int driver_common_shape_radius_2dp_strokke_cccccc = 2131231712;
    public static final int driver_common_shape_radius_4dp_stroke_afb0b3 = 2131231713;
    public static final int driver_common_shape_radius_4dp_stroke_f58b22 = 2131231714;
    public static final int driver_common_shape_radius_4dp_stroke_ffffff = 2131231715;
    /**
     * Three ic_mtrl_chip_ values, 2131231844 to 2131231846, follow a jump of 129 from the end of
     * the driver_common_ run.
     */
    public static final int ic_mtrl_chip_checked_black = 2131231844;
    public static final int ic_mtrl_chip_checked_circle = 2131231845;
    public static final int ic_mtrl_chip_close_circle = 2131231846;
    /**
     * mtrl_snackbar_background and mtrl_tabs_default_indicator are consecutive at 2131232108 and
     * 2131232109, 262 past the last ic_mtrl_chip_ value.
     */
    public static final int mtrl_snackbar_background = 2131232108;
    public static final int mtrl_tabs_default_indicator = 2131232109;
    /**
     * navigation_empty_icon at 2131232223 and new_icon at 2131232237 each stand alone, 114 and 14
     * above their predecessors.
     */
    public static final int navigation_empty_icon = 2131232223;
    public static final int new_icon = 2131232237;
    /**
     * The twelve notification_ and notify_ names form one consecutive run from 2131232241 to
     * 2131232252; every notification_ name sorts before notify_ because at the sixth character i
     * precedes y.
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
     * The two tooltip_frame_ values close the file at 2131232644 and 2131232645, the largest
     * numbers in the class, 392 past notify_panel_notification_icon_bg.
     */
    public static final int tooltip_frame_dark = 2131232644;
    public static final int tooltip_frame_light = 2131232645;

    /**
     * The only constructor is private and empty, so no code outside this class can create an
     * instance; with the class final and every member static, there is no object state to manage.
     */
    private R$drawable() {
    }
}

/*
 * Defines one public int constant per drawable name, so other code can refer to an image, shape or
 * selector by a field instead of a raw number. Each value follows the Android resource id layout:
 * the top byte is 0x7F, the second byte is 0x08 in every field here, and the low 16 bits hold an
 * entry index, so all values fall between 2131230726 and 2131232782. Fields are listed in
 * ascending character order of their names, and the values rise strictly in that same order,
 * though not always by one. The class holds no state and no methods, and it is never instantiated.
 */
package cn.belvivo.smart_travel;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * created and is used only through its static fields. Every field is a static final int set from a
 * literal, which makes it a compile-time constant. Java copies that number into each class that
 * reads it, so a changed value here reaches only callers that are recompiled. Because they are
 * constants, the fields can also serve as case labels in a switch.
 */
public final class R$drawable {
  /**
   * Smallest value in the class. Split into parts, 2131230726 is 0x7F080006: 0x7F000000
   * (2130706432) plus 0x00080000 (524288) plus entry index 6. Subtracting 2131230720 from any
   * field here gives its entry index in the same way.
   */
  public static final int a01_icon_choose = 2131230726;
  
  /**
   * a01_icon_choose and a01_icon_unchoose are next to each other in sort order, so their values
   * differ by exactly one (2131230726 and 2131230727). That adjacency comes only from the sorting
   * and is not a pairing rule, so other pairs cannot rely on it.
   */
  public static final int a01_icon_unchoose = 2131230727;
  
  /**
   * The value skips 2131230728 after the previous field, so the numbering is not dense. Code must
   * never reach one drawable by adding one to another's id.
   */
  public static final int a03_bubble = 2131230729;
  
  public static final int a04_icon_succeed = 2131230730;
  
  /**
   * a06_icon_double sorts before a06_icon_double2 because a name that is a prefix of another
   * always comes first; their values are 2131230731 and 2131230732.
   */
  public static final int a06_icon_double = 2131230731;
  
  public static final int a06_icon_double2 = 2131230732;
  
  public static final int a07_icon_close = 2131230733;
  
  public static final int a08_icon_add = 2131230734;
  
  public static final int a08_icon_close = 2131230735;
  
  public static final int a08_icon_search = 2131230736;
  
  public static final int a09_icon_arrow_down = 2131230737;
  
  public static final int a09_icon_jiantou = 2131230738;
  
  public static final int a09_icon_jiantou2 = 2131230739;
  
  /**
   * a10_bitmap follows the a09_ entries only because both prefixes use two digits. Names are
   * compared character by character, so "a09" is less than "a10", while an unpadded "a9" would
   * have sorted after "a10".
   */
  public static final int a10_bitmap = 2131230740;
  
  public static final int a10_car_home = 2131230741;
  
  /**
   * Names starting with "abc_" come after "a10_" because digits sort before lowercase letters ('1'
   * is 0x31, 'b' is 0x62). This value is one past a10_car_home at 2131230741.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230742;
  
  public static final int abc_action_bar_item_background_material = 2131230743;
  
  public static final int abc_btn_borderless_material = 2131230744;
  
  public static final int abc_btn_check_material = 2131230745;
  
  /**
   * The zero-padded suffixes 000 and 015 keep text order the same as numeric order, so these two
   * get the ascending values 2131230746 and 2131230747.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230746;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230747;
  
  public static final int abc_btn_colored_material = 2131230748;
  
  public static final int abc_btn_default_mtrl_shape = 2131230749;
  
  public static final int abc_btn_radio_material = 2131230750;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
  
  /**
   * The same padding holds for the five-digit suffixes 00001 and 00012, which get 2131230753 and
   * 2131230754.
   */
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
  
  /**
   * The star entries are ordered by the size text 16dp, 36dp, 48dp, and the half-star set repeats
   * that order. All six values run consecutively from 2131230773 to 2131230778.
   */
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
  
  /**
   * Worked index: 2131230800 − 2131230720 = 80, which is 0x50, so this field equals 0x7F080050.
   */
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
   * Worked index: 2131230825 − 2131230720 = 105, which is 0x69, giving 0x7F080069.
   */
  public static final int abc_vector_test = 2131230825;
  
  /**
   * "about_" sorts after every "abc_" name because the third character 'o' is greater than 'c', so
   * about_logo_icon takes 2131230826, one past abc_vector_test.
   */
  public static final int about_logo_icon = 2131230826;
  
  /**
   * A bare name comes before its numbered variants: about_logo_icon is 2131230826, and
   * about_logo_icon_1 and about_logo_icon_2 take the next two values.
   */
  public static final int about_logo_icon_1 = 2131230827;
  
  public static final int about_logo_icon_2 = 2131230828;
  
  public static final int ad_loading_gif = 2131230829;
  
  /**
   * Worked index: 2131230830 − 2131230720 = 110, or 0x6E. alarm follows ad_loading_gif because
   * "al" is greater than "ad".
   */
  public static final int alarm = 2131230830;
  
  /**
   * The amap_map3d_ group sorts ahead of amap_navi_ because 'm' is less than 'n' at the sixth
   * character, so each of its values is lower than every amap_navi_ value.
   */
  public static final int amap_map3d_collapse = 2131230831;
  
  public static final int amap_map3d_divider_vertical_bright_opaque = 2131230832;
  
  public static final int amap_map3d_down = 2131230833;
  
  public static final int amap_map3d_downarrow = 2131230834;
  
  public static final int amap_map3d_expand = 2131230835;
  
  public static final int amap_map3d_group_collapse = 2131230836;
  
  public static final int amap_map3d_group_expand = 2131230837;
  
  public static final int amap_map3d_offline_common_bar_bg = 2131230838;
  
  public static final int amap_map3d_offlinearrow_start = 2131230839;
  
  public static final int amap_map3d_offlinearrow_stop = 2131230840;
  
  public static final int amap_map3d_rightarrow = 2131230841;
  
  public static final int amap_map3d_route_history_close = 2131230842;
  
  public static final int amap_map3d_shape = 2131230843;
  
  public static final int amap_map3d_sousuo = 2131230844;
  
  public static final int amap_map3d_title_back = 2131230845;
  
  public static final int amap_navi_above_shadow = 2131230846;
  
  /**
   * Start of the numbered action entries. Their values follow the text order of the suffix, not
   * its numeric order, as the next fields show.
   */
  public static final int amap_navi_action0 = 2131230847;
  
  public static final int amap_navi_action1 = 2131230848;
  
  /**
   * Because "10" is compared character by character, amap_navi_action10 (2131230849) comes
   * straight after action1 (2131230848) and before action2. The run action10 to action14 takes
   * 2131230849 through 2131230853.
   */
  public static final int amap_navi_action10 = 2131230849;
  
  public static final int amap_navi_action11 = 2131230850;
  
  public static final int amap_navi_action12 = 2131230851;
  
  public static final int amap_navi_action13 = 2131230852;
  
  public static final int amap_navi_action14 = 2131230853;
  
  /**
   * amap_navi_action2 is 2131230854, six above action1, because action10 to action14 sit between
   * them. Mapping an index n to an id as base plus n would pick the wrong drawable for every n
   * from 2 upward.
   */
  public static final int amap_navi_action2 = 2131230854;
  
  public static final int amap_navi_action3 = 2131230855;
  
  public static final int amap_navi_action4 = 2131230856;
  
  public static final int amap_navi_action5 = 2131230857;
  
  public static final int amap_navi_action6 = 2131230858;
  
  public static final int amap_navi_action7 = 2131230859;
  
  public static final int amap_navi_action8 = 2131230860;
  
  public static final int amap_navi_action9 = 2131230861;
  
  /**
   * action_end and action_start come after action9 because '_' (0x5F) is greater than any digit,
   * and end comes before start because 'e' is less than 's'.
   */
  public static final int amap_navi_action_end = 2131230862;
  
  public static final int amap_navi_action_start = 2131230863;
  
  public static final int amap_navi_allview_normal = 2131230864;
  
  public static final int amap_navi_amap_lbs = 2131230865;
  
  public static final int amap_navi_amap_lbs_pressed = 2131230866;
  
  public static final int amap_navi_ap = 2131230867;
  
  public static final int amap_navi_autonavi_light_day = 2131230868;
  
  public static final int amap_navi_autonavi_roadname_drive_left_day = 2131230869;
  
  public static final int amap_navi_autonavi_roadname_drive_right_day = 2131230870;
  
  public static final int amap_navi_autonavi_zoomin_selector = 2131230871;
  
  public static final int amap_navi_autonavi_zoomout_selector = 2131230872;
  
  public static final int amap_navi_background_button = 2131230873;
  
  public static final int amap_navi_below_shadow = 2131230874;
  
  /**
   * Worked index: 2131230875 − 2131230720 = 155, or 0x9B. background_button, below_shadow and
   * bg_button run 2131230873, 2131230874, 2131230875, following their second letters 'a', 'e' and
   * 'g'.
   */
  public static final int amap_navi_bg_button = 2131230875;
  
  public static final int amap_navi_black_click_selector = 2131230876;
  
  public static final int amap_navi_bubble_car_ferry = 2131230877;
  
  public static final int amap_navi_bubble_default_left_bottom = 2131230878;
  
  public static final int amap_navi_bubble_end = 2131230879;
  
  public static final int amap_navi_bubble_midd = 2131230880;
  
  public static final int amap_navi_bubble_midd1 = 2131230881;
  
  public static final int amap_navi_bubble_midd2 = 2131230882;
  
  public static final int amap_navi_bubble_midd3 = 2131230883;
  
  public static final int amap_navi_bubble_start = 2131230884;
  
  public static final int amap_navi_cameraicon = 2131230885;
  
  public static final int amap_navi_caricon = 2131230886;
  
  public static final int amap_navi_common_bar_bg = 2131230887;
  
  public static final int amap_navi_common_tital_bar_back = 2131230888;
  
  public static final int amap_navi_custtexture_aolr = 2131230889;
  
  public static final int amap_navi_default_icon_c27_normal = 2131230890;
  
  public static final int amap_navi_default_navi_notification_gpsweak = 2131230891;
  
  public static final int amap_navi_default_navi_notification_roadclosure_normal = 2131230892;
  
  public static final int amap_navi_default_navi_notification_success_normal = 2131230893;
  
  public static final int amap_navi_default_navi_notification_trafficcontrol_normal = 2131230894;
  
  public static final int amap_navi_default_navi_notification_trafficjam_normal = 2131230895;
  
  public static final int amap_navi_default_navi_notification_warning_normal = 2131230896;
  
  public static final int amap_navi_direction = 2131230897;
  
  public static final int amap_navi_direction_btn_bg_hl = 2131230898;
  
  public static final int amap_navi_down = 2131230899;
  
  /**
   * Worked index: 2131230900 − 2131230720 = 180, which is 0xB4, so the field equals 0x7F0800B4.
   */
  public static final int amap_navi_drive_footer_bg = 2131230900;
  
  public static final int amap_navi_drive_footer_icon_close_day = 2131230901;
  
  public static final int amap_navi_drive_footer_icon_settings_day = 2131230902;
  
  public static final int amap_navi_drive_map_icon_speed = 2131230903;
  
  public static final int amap_navi_drive_map_icon_start_portrait_day = 2131230904;
  
  public static final int amap_navi_drive_map_icon_traffic_day = 2131230905;
  
  public static final int amap_navi_drive_map_icon_traffic_day_checked = 2131230906;
  
  public static final int amap_navi_drive_map_icon_zoomin_portrait_day = 2131230907;
  
  public static final int amap_navi_drive_map_icon_zoomin_portrait_day_disabled = 2131230908;
  
  public static final int amap_navi_drive_map_icon_zoomout_portrait_day = 2131230909;
  
  public static final int amap_navi_drive_map_icon_zoomout_portrait_day_disabled = 2131230910;
  
  public static final int amap_navi_edog_bus_lane_left = 2131230911;
  
  public static final int amap_navi_edog_bus_lane_right = 2131230912;
  
  public static final int amap_navi_edog_camera_left = 2131230913;
  
  public static final int amap_navi_edog_camera_right = 2131230914;
  
  public static final int amap_navi_edog_emergency_left = 2131230915;
  
  public static final int amap_navi_edog_emergency_right = 2131230916;
  
  public static final int amap_navi_edog_light_left = 2131230917;
  
  public static final int amap_navi_edog_light_right = 2131230918;
  
  public static final int amap_navi_edog_unknown_left = 2131230919;
  
  public static final int amap_navi_edog_unknown_right = 2131230920;
  
  public static final int amap_navi_end_point = 2131230921;
  
  public static final int amap_navi_foot_turnpoint = 2131230922;
  
  public static final int amap_navi_foot_turnpoint_cruises = 2131230923;
  
  public static final int amap_navi_footer_bg = 2131230924;
  
  /**
   * Worked index: 2131230925 − 2131230720 = 205, or 0xCD. hud_navi_distance sorts before
   * hud_navi_distancetime because it is a prefix of that name.
   */
  public static final int amap_navi_hud_navi_distance = 2131230925;
  
  public static final int amap_navi_hud_navi_distancetime = 2131230926;
  
  public static final int amap_navi_hud_road_left = 2131230927;
  
  public static final int amap_navi_hud_road_right = 2131230928;
  
  /**
   * The hud_sou series starts at suffix 10 here. sou10 to sou19 take ten consecutive values, from
   * 2131230929 to 2131230938.
   */
  public static final int amap_navi_hud_sou10 = 2131230929;
  
  public static final int amap_navi_hud_sou11 = 2131230930;
  
  public static final int amap_navi_hud_sou12 = 2131230931;
  
  public static final int amap_navi_hud_sou13 = 2131230932;
  
  public static final int amap_navi_hud_sou14 = 2131230933;
  
  public static final int amap_navi_hud_sou15 = 2131230934;
  
  public static final int amap_navi_hud_sou16 = 2131230935;
  
  public static final int amap_navi_hud_sou17 = 2131230936;
  
  public static final int amap_navi_hud_sou18 = 2131230937;
  
  public static final int amap_navi_hud_sou19 = 2131230938;
  
  /**
   * amap_navi_hud_sou2 (2131230939) comes after sou19 and before sou20, because "19" is less than
   * "2" in text order and "2" is a prefix of "20".
   */
  public static final int amap_navi_hud_sou2 = 2131230939;
  
  /**
   * sou20 is 2131230940, and the single-digit suffixes sou3 to sou9 follow it, ending at
   * 2131230947.
   */
  public static final int amap_navi_hud_sou20 = 2131230940;
  
  public static final int amap_navi_hud_sou3 = 2131230941;
  
  public static final int amap_navi_hud_sou4 = 2131230942;
  
  public static final int amap_navi_hud_sou5 = 2131230943;
  
  public static final int amap_navi_hud_sou6 = 2131230944;
  
  public static final int amap_navi_hud_sou7 = 2131230945;
  
  public static final int amap_navi_hud_sou8 = 2131230946;
  
  public static final int amap_navi_hud_sou9 = 2131230947;
  
  public static final int amap_navi_hud_speed_bg = 2131230948;
  
  /**
   * Variants of one icon are ordered by suffix text: icon_back (2131230949), icon_back_black,
   * icon_back_black_press, then icon_back_press, since "black" is less than "press".
   */
  public static final int amap_navi_icon_back = 2131230949;
  
  public static final int amap_navi_icon_back_black = 2131230950;
  
  public static final int amap_navi_icon_back_black_press = 2131230951;
  
  /**
   * icon_back_press is 2131230952, three past icon_back, because both black variants sort in
   * between. Normal and pressed states are therefore not a fixed distance apart.
   */
  public static final int amap_navi_icon_back_press = 2131230952;
  
  public static final int amap_navi_icon_c_bg_mid = 2131230953;
  
  public static final int amap_navi_icon_search = 2131230954;
  
  public static final int amap_navi_lane_shape_bg_center = 2131230955;
  
  public static final int amap_navi_lane_shape_bg_left = 2131230956;
  
  public static final int amap_navi_lbs_custtexture = 2131230957;
  
  public static final int amap_navi_lbs_custtexture_bad = 2131230958;
  
  public static final int amap_navi_lbs_custtexture_bad_unselected = 2131230959;
  
  public static final int amap_navi_lbs_custtexture_dott_gray = 2131230960;
  
  public static final int amap_navi_lbs_custtexture_dott_gray_unselected = 2131230961;
  
  public static final int amap_navi_lbs_custtexture_grayred = 2131230962;
  
  public static final int amap_navi_lbs_custtexture_green = 2131230963;
  
  public static final int amap_navi_lbs_custtexture_green_unselected = 2131230964;
  
  public static final int amap_navi_lbs_custtexture_no_unselected = 2131230965;
  
  public static final int amap_navi_lbs_custtexture_serious_unselected = 2131230966;
  
  public static final int amap_navi_lbs_custtexture_slow = 2131230967;
  
  public static final int amap_navi_lbs_custtexture_slow_unselected = 2131230968;
  
  public static final int amap_navi_lbs_navi_car = 2131230969;
  
  public static final int amap_navi_lbs_navi_circle_bg = 2131230970;
  
  public static final int amap_navi_lbs_navi_map_zoomin_selector = 2131230971;
  
  public static final int amap_navi_lbs_navi_map_zoomout_selector = 2131230972;
  
  public static final int amap_navi_lbs_pass_custtexture = 2131230973;
  
  /**
   * The lbs_sou series reuses the hud_sou suffixes but sits at different offsets. hud_sou10 is
   * 2131230929 and lbs_sou10 is 2131230974, 45 apart, while hud_sou2 and lbs_sou2 are 2131230939
   * and 2131230983, 44 apart. No fixed offset turns one series into the other.
   */
  public static final int amap_navi_lbs_sou10 = 2131230974;
  
  public static final int amap_navi_lbs_sou11 = 2131230975;
  
  public static final int amap_navi_lbs_sou12 = 2131230976;
  
  public static final int amap_navi_lbs_sou13 = 2131230977;
  
  public static final int amap_navi_lbs_sou14 = 2131230978;
  
  public static final int amap_navi_lbs_sou15 = 2131230979;
  
  public static final int amap_navi_lbs_sou16 = 2131230980;
  
  public static final int amap_navi_lbs_sou17 = 2131230981;
  
  public static final int amap_navi_lbs_sou18 = 2131230982;
  
  /**
   * lbs_sou2 is 2131230983, directly after lbs_sou18 at 2131230982 in this series.
   */
  public static final int amap_navi_lbs_sou2 = 2131230983;
  
  public static final int amap_navi_lbs_sou20 = 2131230984;
  
  public static final int amap_navi_lbs_sou3 = 2131230985;
  
  public static final int amap_navi_lbs_sou4 = 2131230986;
  
  public static final int amap_navi_lbs_sou5 = 2131230987;
  
  public static final int amap_navi_lbs_sou6 = 2131230988;
  
  public static final int amap_navi_lbs_sou7 = 2131230989;
  
  public static final int amap_navi_lbs_sou8 = 2131230990;
  
  public static final int amap_navi_lbs_sou9 = 2131230991;
  
  public static final int amap_navi_loading = 2131230992;
  
  public static final int amap_navi_loading_car = 2131230993;
  
  public static final int amap_navi_loading_logo_gray = 2131230994;
  
  public static final int amap_navi_loading_outside_gray = 2131230995;
  
  public static final int amap_navi_loading_refresh = 2131230996;
  
  public static final int amap_navi_loading_refresh_gray = 2131230997;
  
  public static final int amap_navi_loca_bar_icon = 2131230998;
  
  public static final int amap_navi_location = 2131230999;
  
  /**
   * Worked index: 2131231000 − 2131230720 = 280, which is 0x118, so this value is 0x7F080118.
   * Indexes above 255 simply carry into the third byte.
   */
  public static final int amap_navi_map_gps_locked = 2131231000;
  
  public static final int amap_navi_map_traffic = 2131231001;
  
  public static final int amap_navi_map_traffic_hl = 2131231002;
  
  public static final int amap_navi_multi_route_day_bubble_left_bottom = 2131231003;
  
  public static final int amap_navi_multi_route_day_bubble_left_top = 2131231004;
  
  public static final int amap_navi_multi_route_day_bubble_right_bottom = 2131231005;
  
  public static final int amap_navi_multi_route_day_bubble_right_top = 2131231006;
  
  public static final int amap_navi_multi_route_day_fast_toll_icon = 2131231007;
  
  public static final int amap_navi_multi_route_day_fast_traffic_lights_icon = 2131231008;
  
  public static final int amap_navi_multi_route_day_slow_toll_icon = 2131231009;
  
  public static final int amap_navi_multi_route_day_slow_traffic_lights_icon = 2131231010;
  
  public static final int amap_navi_navi_allview_light = 2131231011;
  
  public static final int amap_navi_navigation_close = 2131231012;
  
  public static final int amap_navi_navigation_close_black = 2131231013;
  
  public static final int amap_navi_navigation_close_hl = 2131231014;
  
  public static final int amap_navi_navigation_close_hl_black = 2131231015;
  
  public static final int amap_navi_navigation_down_line = 2131231016;
  
  public static final int amap_navi_navigation_down_line_black = 2131231017;
  
  public static final int amap_navi_navigation_light_bg = 2131231018;
  
  public static final int amap_navi_navigation_setting = 2131231019;
  
  public static final int amap_navi_navigation_setting_black = 2131231020;
  
  public static final int amap_navi_navigation_setting_hl = 2131231021;
  
  public static final int amap_navi_navigation_setting_hl_black = 2131231022;
  
  public static final int amap_navi_noinput_res_img = 2131231023;
  
  public static final int amap_navi_over_data_yaw_icon = 2131231024;
  
  /**
   * Worked index: 2131231025 − 2131230720 = 305, or 0x131.
   */
  public static final int amap_navi_pass_custtexture_no = 2131231025;
  
  public static final int amap_navi_popup = 2131231026;
  
  public static final int amap_navi_prefer_setting_btn_off = 2131231027;
  
  public static final int amap_navi_prefer_setting_btn_on = 2131231028;
  
  /**
   * Each route preference has six entries in a fixed text order: base, _black, _press,
   * _press_black, _press_white, _white. For avoid_fee they run from 2131231029 to 2131231034, and
   * the same pattern repeats for avoid_highway and avoid_jam.
   */
  public static final int amap_navi_preference_avoid_fee = 2131231029;
  
  public static final int amap_navi_preference_avoid_fee_black = 2131231030;
  
  public static final int amap_navi_preference_avoid_fee_press = 2131231031;
  
  public static final int amap_navi_preference_avoid_fee_press_black = 2131231032;
  
  public static final int amap_navi_preference_avoid_fee_press_white = 2131231033;
  
  public static final int amap_navi_preference_avoid_fee_white = 2131231034;
  
  public static final int amap_navi_preference_avoid_highway = 2131231035;
  
  public static final int amap_navi_preference_avoid_highway_black = 2131231036;
  
  public static final int amap_navi_preference_avoid_highway_press = 2131231037;
  
  public static final int amap_navi_preference_avoid_highway_press_black = 2131231038;
  
  public static final int amap_navi_preference_avoid_highway_press_white = 2131231039;
  
  public static final int amap_navi_preference_avoid_highway_white = 2131231040;
  
  public static final int amap_navi_preference_avoid_jam = 2131231041;
  
  public static final int amap_navi_preference_avoid_jam_black = 2131231042;
  
  public static final int amap_navi_preference_avoid_jam_press = 2131231043;
  
  public static final int amap_navi_preference_avoid_jam_press_black = 2131231044;
  
  public static final int amap_navi_preference_avoid_jam_press_white = 2131231045;
  
  public static final int amap_navi_preference_avoid_jam_white = 2131231046;
  
  /**
   * highway_preferred comes after the avoid_ names because 'h' is greater than 'a'. Its six
   * variants take 2131231047 to 2131231052, in the same suffix order as above.
   */
  public static final int amap_navi_preference_highway_preferred = 2131231047;
  
  public static final int amap_navi_preference_highway_preferred_black = 2131231048;
  
  public static final int amap_navi_preference_highway_preferred_press = 2131231049;
  
  public static final int amap_navi_preference_highway_preferred_press_black = 2131231050;
  
  public static final int amap_navi_preference_highway_preferred_press_white = 2131231051;
  
  public static final int amap_navi_preference_highway_preferred_white = 2131231052;
  
  public static final int amap_navi_route_history_close = 2131231053;
  
  public static final int amap_navi_route_icon_input_add = 2131231054;
  
  public static final int amap_navi_route_icon_input_add_black = 2131231055;
  
  public static final int amap_navi_route_icon_input_add_black_press = 2131231056;
  
  public static final int amap_navi_route_icon_input_add_btn = 2131231057;
  
  public static final int amap_navi_route_icon_input_add_btn_black = 2131231058;
  
  public static final int amap_navi_route_icon_input_add_btn_white = 2131231059;
  
  public static final int amap_navi_route_icon_input_add_pressed = 2131231060;
  
  public static final int amap_navi_route_icon_input_back_btn = 2131231061;
  
  public static final int amap_navi_route_icon_input_back_btn_black = 2131231062;
  
  public static final int amap_navi_route_icon_input_back_btn_white = 2131231063;
  
  public static final int amap_navi_route_icon_input_delete = 2131231064;
  
  public static final int amap_navi_route_icon_input_delete_black = 2131231065;
  
  public static final int amap_navi_route_icon_input_delete_pressed = 2131231066;
  
  public static final int amap_navi_route_icon_input_exchange = 2131231067;
  
  public static final int amap_navi_route_icon_input_exchange_blue = 2131231068;
  
  public static final int amap_navi_route_icon_input_exchange_blue_press = 2131231069;
  
  public static final int amap_navi_route_icon_input_exchange_btn = 2131231070;
  
  public static final int amap_navi_route_icon_input_exchange_btn_black = 2131231071;
  
  public static final int amap_navi_route_icon_input_exchange_btn_white = 2131231072;
  
  public static final int amap_navi_route_icon_input_exchange_pressed = 2131231073;
  
  public static final int amap_navi_route_recalculate = 2131231074;
  
  /**
   * Worked index: 2131231075 − 2131230720 = 355, or 0x163. The _black, _pressed and _white
   * variants follow in text order.
   */
  public static final int amap_navi_route_select_tab_bg = 2131231075;
  
  public static final int amap_navi_route_select_tab_bg_black = 2131231076;
  
  public static final int amap_navi_route_select_tab_bg_pressed = 2131231077;
  
  public static final int amap_navi_route_select_tab_bg_pressed_black = 2131231078;
  
  public static final int amap_navi_route_select_tab_bg_pressed_white = 2131231079;
  
  public static final int amap_navi_route_select_tab_bg_white = 2131231080;
  
  public static final int amap_navi_route_strategy = 2131231081;
  
  public static final int amap_navi_selector_radio_broadcast_center = 2131231082;
  
  public static final int amap_navi_selector_radio_broadcast_center_black = 2131231083;
  
  public static final int amap_navi_selector_radio_broadcast_center_white = 2131231084;
  
  public static final int amap_navi_selector_radio_broadcast_left = 2131231085;
  
  public static final int amap_navi_selector_radio_broadcast_left_black = 2131231086;
  
  /**
   * Worked index: 2131231087 − 2131230720 = 367, which is 0x16F.
   */
  public static final int amap_navi_selector_radio_broadcast_left_white = 2131231087;
  
  public static final int amap_navi_selector_radio_broadcast_right = 2131231088;
  
  public static final int amap_navi_selector_radio_broadcast_right_black = 2131231089;
  
  public static final int amap_navi_selector_radio_broadcast_right_white = 2131231090;
  
  public static final int amap_navi_selector_radio_text_broadcast = 2131231091;
  
  public static final int amap_navi_selector_radio_text_broadcast_black = 2131231092;
  
  public static final int amap_navi_selector_radio_text_broadcast_white = 2131231093;
  
  public static final int amap_navi_shape = 2131231094;
  
  public static final int amap_navi_shape_bg_over = 2131231095;
  
  public static final int amap_navi_shape_bg_right = 2131231096;
  
  public static final int amap_navi_shape_button_dialog = 2131231097;
  
  public static final int amap_navi_shape_button_emulator_navi = 2131231098;
  
  public static final int amap_navi_shape_button_emulator_navi_black = 2131231099;
  
  public static final int amap_navi_shape_button_emulator_navi_white = 2131231100;
  
  public static final int amap_navi_shape_button_start_navi = 2131231101;
  
  public static final int amap_navi_shape_button_start_navi_black = 2131231102;
  
  public static final int amap_navi_shape_button_start_navi_white = 2131231103;
  
  public static final int amap_navi_shape_foot_bg = 2131231104;
  
  public static final int amap_navi_shape_road_bg = 2131231105;
  
  public static final int amap_navi_shape_road_bg_night = 2131231106;
  
  public static final int amap_navi_shape_route_select_white_bar = 2131231107;
  
  public static final int amap_navi_shape_textcursor = 2131231108;
  
  /**
   * A third sou series under amap_navi_ itself, separate from hud_sou and lbs_sou. It starts at
   * 2131231109 and follows the same text ordering of suffixes.
   */
  public static final int amap_navi_sou10 = 2131231109;
  
  public static final int amap_navi_sou11 = 2131231110;
  
  public static final int amap_navi_sou12 = 2131231111;
  
  public static final int amap_navi_sou13 = 2131231112;
  
  public static final int amap_navi_sou14 = 2131231113;
  
  public static final int amap_navi_sou15 = 2131231114;
  
  public static final int amap_navi_sou16 = 2131231115;
  
  public static final int amap_navi_sou17 = 2131231116;
  
  public static final int amap_navi_sou18 = 2131231117;
  
  public static final int amap_navi_sou19 = 2131231118;
  
  /**
   * amap_navi_sou2 is 2131231119, right after sou19 at 2131231118.
   */
  public static final int amap_navi_sou2 = 2131231119;
  
  public static final int amap_navi_sou3 = 2131231120;
  
  public static final int amap_navi_sou4 = 2131231121;
  
  public static final int amap_navi_sou5 = 2131231122;
  
  public static final int amap_navi_sou6 = 2131231123;
  
  public static final int amap_navi_sou7 = 2131231124;
  
  public static final int amap_navi_sou8 = 2131231125;
  
  public static final int amap_navi_sou9 = 2131231126;
  
  public static final int amap_navi_strategy_select_tab_bg_black = 2131231127;
  
  public static final int amap_navi_strategy_select_tab_bg_pressed = 2131231128;
  
  public static final int amap_navi_strategy_select_tab_bg_pressed_black = 2131231129;
  
  public static final int amap_navi_strategy_select_tab_bg_pressed_white = 2131231130;
  
  public static final int amap_navi_tip_bg_blue = 2131231131;
  
  public static final int amap_navi_tip_bg_red = 2131231132;
  
  public static final int amap_navi_tip_bg_white = 2131231133;
  
  public static final int amap_navi_tip_bg_yellow = 2131231134;
  
  public static final int amap_navi_traffic_off = 2131231135;
  
  public static final int amap_navi_traffic_on = 2131231136;
  
  public static final int amap_navi_transparent = 2131231137;
  
  public static final int amap_navi_up = 2131231138;
  
  public static final int amap_navi_v4_com_btn_bg_selector = 2131231139;
  
  public static final int amap_navi_v4_fromto_prefer_checkbox_selector = 2131231140;
  
  public static final int amap_navi_v4_navi_close_btn_selector = 2131231141;
  
  public static final int amap_navi_v4_navi_close_btn_selector_black = 2131231142;
  
  public static final int amap_navi_v4_navi_seting_btn_selector = 2131231143;
  
  public static final int amap_navi_v4_navi_seting_btn_selector_black = 2131231144;
  
  public static final int amap_navi_vector3d_arrow_in = 2131231145;
  
  public static final int amap_navi_view_zoomin_light = 2131231146;
  
  public static final int amap_navi_view_zoomin_normal = 2131231147;
  
  public static final int amap_navi_view_zoomout_light = 2131231148;
  
  public static final int amap_navi_view_zoomout_normal = 2131231149;
  
  /**
   * Worked index: 2131231150 − 2131230720 = 430, or 0x1AE. This is the last amap_navi_ entry; the
   * next name starts with "an", which sorts after "am".
   */
  public static final int amap_navi_waypoint = 2131231150;
  
  public static final int antiepidemic_icon = 2131231151;
  
  public static final int aolr_sparse = 2131231152;
  
  public static final int aolr_sparse_3d = 2131231153;
  
  public static final int arrow_3d = 2131231154;
  
  public static final int arrow_line_inner = 2131231155;
  
  public static final int arrow_line_normal = 2131231156;
  
  public static final int arrow_line_outer = 2131231157;
  
  public static final int author_icon_transparent = 2131231158;
  
  public static final int author_loading = 2131231159;
  
  public static final int author_loading_bg = 2131231160;
  
  /**
   * The value skips 2131231161 after author_loading_bg (2131231160); the next value used is
   * 2131231162.
   */
  public static final int avd_hide_password = 2131231162;
  
  public static final int avd_show_password = 2131231163;
  
  /**
   * b01_home_bg starts the names beginning with 'b', at 2131231164; avd_show_password just before
   * it holds 2131231163.
   */
  public static final int b01_home_bg = 2131231164;
  
  public static final int b01_icon_apply = 2131231165;
  
  public static final int b01_icon_apply2 = 2131231166;
  
  public static final int b01_icon_close = 2131231167;
  
  public static final int b01_icon_hint = 2131231168;
  
  public static final int b01_icon_indent = 2131231169;
  
  public static final int b01_icon_msg = 2131231170;
  
  public static final int b01_icon_news = 2131231171;
  
  public static final int b01_icon_policy = 2131231172;
  
  public static final int b01_icon_policy1 = 2131231173;
  
  public static final int b01_icon_set = 2131231174;
  
  /**
   * b01_icon_small01 (2131231175) sorts before b01_icon_small_press (2131231176) because '0' is
   * less than '_'.
   */
  public static final int b01_icon_small01 = 2131231175;
  
  public static final int b01_icon_small_press = 2131231176;
  
  public static final int b01_icon_thermodynamic_chart = 2131231177;
  
  public static final int b01_low_power = 2131231178;
  
  public static final int b01_sufficient_charge = 2131231179;
  
  public static final int b03_add_photos = 2131231180;
  
  public static final int b03_icon_reminder = 2131231181;
  
  public static final int b05_delete = 2131231182;
  
  public static final int b05_icon_about = 2131231183;
  
  public static final int b05_icon_account = 2131231184;
  
  public static final int b05_icon_compensation = 2131231185;
  
  public static final int b05_icon_data_statistics = 2131231186;
  
  public static final int b05_icon_driver_exchange = 2131231187;
  
  public static final int b05_icon_my_order = 2131231188;
  
  public static final int b05_icon_set = 2131231189;
  
  public static final int b05_icon_star = 2131231190;
  
  public static final int b05_icon_wechat = 2131231191;
  
  public static final int b05_icon_zfb = 2131231192;
  
  public static final int b05_img_birthday = 2131231193;
  
  public static final int b06_icon_popup_warn = 2131231194;
  
  public static final int b06_icon_sucses = 2131231195;
  
  public static final int b07_icon_hotspot = 2131231196;
  
  public static final int b07_icon_hotspot_click = 2131231197;
  
  public static final int b07_icon_road_condition = 2131231198;
  
  public static final int b07_icon_road_condition_click = 2131231199;
  
  public static final int b07_icon_vehicle = 2131231200;
  
  /**
   * Worked index: 2131231201 − 2131230720 = 481, or 0x1E1. Each b07 icon is directly followed by
   * its _click variant.
   */
  public static final int b07_icon_vehicle_click = 2131231201;
  
  public static final int b08_icon_heating = 2131231202;
  
  public static final int b09_icon_heating = 2131231203;
  
  public static final int b09_icon_heating2 = 2131231204;
  
  public static final int b13_icon_no_order = 2131231205;
  
  public static final int b15_icon_chat = 2131231206;
  
  public static final int b15_icon_phone = 2131231207;
  
  public static final int b15_icon_time = 2131231208;
  
  public static final int b15_icon_vip = 2131231209;
  
  public static final int b17_icon_trigon = 2131231210;
  
  public static final int b22_img_close = 2131231211;
  
  public static final int b22_img_open = 2131231212;
  
  public static final int background_button = 2131231213;
  
  public static final int background_touch_view = 2131231214;
  
  public static final int banner_bg_default = 2131231215;
  
  /**
   * Jumps from 2131231215 to 2131231220, skipping four values.
   */
  public static final int bg_grey_dot = 2131231220;
  
  /**
   * Jumps from 2131231220 to 2131231228, skipping seven values.
   */
  public static final int bg_play = 2131231228;
  
  public static final int bg_sub_navi_orange_popwindow = 2131231230;
  
  public static final int bianhao = 2131231232;
  
  public static final int box_normal = 2131231233;
  
  public static final int breath_blue = 2131231234;
  
  public static final int btn_broadcast_concise_day = 2131231236;
  
  public static final int btn_broadcast_concise_day_selected = 2131231237;
  
  public static final int btn_broadcast_concise_night = 2131231238;
  
  public static final int btn_broadcast_concise_night_selected = 2131231239;
  
  public static final int btn_broadcast_detail_day = 2131231240;
  
  public static final int btn_broadcast_detail_day_selected = 2131231241;
  
  public static final int btn_broadcast_detail_night = 2131231242;
  
  public static final int btn_broadcast_detail_night_selected = 2131231243;
  
  public static final int btn_broadcast_silence_day = 2131231244;
  
  public static final int btn_broadcast_silence_night = 2131231245;
  
  public static final int btn_broadcast_silence_selected = 2131231246;
  
  public static final int btn_gray_border_selector = 2131231247;
  
  public static final int btn_green_border_selector = 2131231248;
  
  /**
   * Worked index: 2131231249 − 2131230720 = 529, or 0x211.
   */
  public static final int bubble_icon = 2131231249;
  
  /**
   * The bubble_midd entries run bubble_midd, midd1, midd1_can_del, midd2, midd2_can_del, midd3,
   * midd3_can_del and finally midd_can_del, because '_' sorts after every digit. Together they
   * fill 2131231250 to 2131231257.
   */
  public static final int bubble_midd = 2131231250;
  
  public static final int bubble_midd1 = 2131231251;
  
  public static final int bubble_midd1_can_del = 2131231252;
  
  public static final int bubble_midd2 = 2131231253;
  
  public static final int bubble_midd2_can_del = 2131231254;
  
  public static final int bubble_midd3 = 2131231255;
  
  public static final int bubble_midd3_can_del = 2131231256;
  
  public static final int bubble_midd_can_del = 2131231257;
  
  /**
   * c01_4_icon_close (2131231258) comes before c01_icon_close (2131231259) because '4' is less
   * than 'i'.
   */
  public static final int c01_4_icon_close = 2131231258;
  
  public static final int c01_icon_close = 2131231259;
  
  public static final int c01_icon_trash_can = 2131231260;
  
  public static final int c01_icon_turn_on = 2131231261;
  
  public static final int c02_icon_bubble_below = 2131231262;
  
  public static final int c02_icon_destination = 2131231263;
  
  public static final int c02_icon_origin = 2131231264;
  
  public static final int c03_button_order_receiving = 2131231265;
  
  public static final int c03_icon_rmb = 2131231266;
  
  public static final int c04_icon_call = 2131231267;
  
  public static final int c04_icon_cash = 2131231268;
  
  public static final int c04_icon_sos = 2131231269;
  
  public static final int c04_icon_sos_pressed = 2131231270;
  
  public static final int c05_icon_traffic_close = 2131231271;
  
  public static final int c05_icon_traffic_open = 2131231272;
  
  public static final int c06_icon_balance = 2131231273;
  
  public static final int c06_icon_hint_inverse = 2131231274;
  
  public static final int c13_img_bg = 2131231275;
  
  public static final int car_around_search_lesstime = 2131231276;
  
  public static final int car_around_search_lesstime_hl = 2131231277;
  
  public static final int car_around_search_lesstime_hl_night = 2131231278;
  
  public static final int car_around_search_lesstime_night = 2131231279;
  
  public static final int car_navi_around_search_shadow = 2131231280;
  
  public static final int car_navi_nerid = 2131231281;
  
  /**
   * cccx_ names follow car_ names because the second character 'c' is greater than 'a'; this one
   * is 2131231282.
   */
  public static final int cccx_common_start_new = 2131231282;
  
  public static final int cccx_ui_bg_dialog_selector = 2131231283;
  
  public static final int cccx_ui_btn_green_disable_shadow = 2131231284;
  
  public static final int cccx_ui_btn_green_normal_shadow = 2131231285;
  
  public static final int cccx_ui_datepicker_dialog_bg = 2131231286;
  
  public static final int cccx_ui_dialog_bg_round_corner = 2131231287;
  
  public static final int cccx_ui_dialog_choose_num_circle_shape = 2131231288;
  
  public static final int cccx_ui_dialog_choose_num_phonenumber_select = 2131231289;
  
  /**
   * Worked index: 2131231290 − 2131230720 = 570, or 0x23A.
   */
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
  
  public static final int chartered_newbie_hint_bg = 2131231300;
  
  public static final int cloud_icon = 2131231301;
  
  public static final int common_animaiton_busy = 2131231302;
  
  public static final int common_animaiton_fail = 2131231303;
  
  public static final int common_animaiton_loading = 2131231304;
  
  public static final int common_animaiton_success = 2131231305;
  
  public static final int common_app_item_click_grey = 2131231306;
  
  public static final int common_app_item_click_grey_bg_white_bottom = 2131231307;
  
  public static final int common_app_item_click_grey_bg_white_top = 2131231308;
  
  public static final int common_app_item_click_grey_circle_bg_white = 2131231309;
  
  public static final int common_arrow_down_normal = 2131231310;
  
  public static final int common_banner_point_disabled = 2131231311;
  
  public static final int common_banner_point_enabled = 2131231312;
  
  public static final int common_banner_selector_point_hollow = 2131231313;
  
  public static final int common_banner_selector_point_solid = 2131231314;
  
  /**
   * Worked index: 2131231315 − 2131230720 = 595, or 0x253. A digit comes right after "common_bg_"
   * in this name, so it sorts ahead of common_bg_blackframe.
   */
  public static final int common_bg_1bb31b_2dp = 2131231315;
  
  public static final int common_bg_blackframe = 2131231316;
  
  public static final int common_bg_blackframe_radius = 2131231317;
  
  public static final int common_bg_btn_little_white = 2131231318;
  
  public static final int common_bg_circle_262626 = 2131231319;
  
  public static final int common_bg_circle_a6a6a6 = 2131231320;
  
  public static final int common_bg_circle_blue = 2131231321;
  
  public static final int common_bg_circle_blue1 = 2131231322;
  
  public static final int common_bg_circle_blue_press = 2131231323;
  
  public static final int common_bg_circle_blue_selector = 2131231324;
  
  public static final int common_bg_circle_gray = 2131231325;
  
  public static final int common_bg_circle_gray1 = 2131231326;
  
  public static final int common_bg_circle_green = 2131231327;
  
  public static final int common_bg_circle_orange = 2131231328;
  
  public static final int common_bg_cursor = 2131231329;
  
  public static final int common_bg_gradient_black = 2131231330;
  
  public static final int common_bg_grayframe = 2131231331;
  
  public static final int common_bg_grayframe_f0f0 = 2131231332;
  
  public static final int common_bg_greenframe = 2131231333;
  
  public static final int common_bg_greenframe1 = 2131231334;
  
  public static final int common_bg_greyframe = 2131231335;
  
  public static final int common_bg_line = 2131231336;
  
  public static final int common_bg_map = 2131231337;
  
  public static final int common_bg_navi_prompt = 2131231338;
  
  public static final int common_bg_ordertype = 2131231339;
  
  public static final int common_bg_reservation_list_selector = 2131231340;
  
  public static final int common_bg_search_edit_bg = 2131231341;
  
  public static final int common_bg_seekbar_red = 2131231342;
  
  public static final int common_bg_seekber_green = 2131231343;
  
  public static final int common_bg_sos_selector = 2131231344;
  
  public static final int common_bg_switch_button_item = 2131231345;
  
  public static final int common_bg_un_down = 2131231346;
  
  public static final int common_bg_warn = 2131231347;
  
  public static final int common_bg_white = 2131231348;
  
  public static final int common_bg_white_stroke_4 = 2131231349;
  
  public static final int common_bg_white_stroke_4_no_press = 2131231350;
  
  public static final int common_case = 2131231351;
  
  public static final int common_dialogicon_loading = 2131231352;
  
  /**
   * Skips 2131231353, going from 2131231352 to 2131231354.
   */
  public static final int common_guide_text_bg = 2131231354;
  
  public static final int common_ic_nav_back = 2131231355;
  
  public static final int common_ic_nav_back_white = 2131231356;
  
  public static final int common_ic_nav_cancel = 2131231357;
  
  public static final int common_icon_arrow_down_normal = 2131231358;
  
  public static final int common_icon_arrow_up_normal = 2131231359;
  
  public static final int common_icon_back = 2131231360;
  
  /**
   * common_icon_back2 (2131231361) sorts before common_icon_back_w (2131231362) because '2' is
   * less than '_'.
   */
  public static final int common_icon_back2 = 2131231361;
  
  public static final int common_icon_back_w = 2131231362;
  
  public static final int common_icon_box = 2131231363;
  
  public static final int common_icon_btn_location = 2131231364;
  
  public static final int common_icon_btn_location_new = 2131231365;
  
  public static final int common_icon_call_up = 2131231366;
  
  public static final int common_icon_click = 2131231367;
  
  public static final int common_icon_click_right = 2131231368;
  
  public static final int common_icon_click_top = 2131231369;
  
  public static final int common_icon_close = 2131231370;
  
  /**
   * Skips 2131231371 after common_icon_close.
   */
  public static final int common_icon_current_position = 2131231372;
  
  public static final int common_icon_emergency_calling = 2131231373;
  
  public static final int common_icon_full_screen = 2131231374;
  
  public static final int common_icon_full_screen2 = 2131231375;
  
  public static final int common_icon_location = 2131231376;
  
  public static final int common_icon_map_car = 2131231377;
  
  public static final int common_icon_map_reset = 2131231378;
  
  public static final int common_icon_map_reset_pressed = 2131231379;
  
  public static final int common_icon_message = 2131231380;
  
  public static final int common_icon_message_normal = 2131231381;
  
  /**
   * Skips 2131231382 after common_icon_message_normal.
   */
  public static final int common_icon_navi_prompt_close = 2131231383;
  
  public static final int common_icon_new = 2131231384;
  
  public static final int common_icon_order_form = 2131231385;
  
  public static final int common_icon_pack_up = 2131231386;
  
  public static final int common_icon_pack_up2 = 2131231387;
  
  public static final int common_icon_path_blue = 2131231388;
  
  public static final int common_icon_path_gray = 2131231389;
  
  public static final int common_icon_path_red = 2131231390;
  
  public static final int common_icon_path_red2 = 2131231391;
  
  public static final int common_icon_path_yellow = 2131231392;
  
  /**
   * Worked index: 2131231393 − 2131230720 = 673, or 0x2A1.
   */
  public static final int common_icon_pushpin = 2131231393;
  
  public static final int common_icon_right = 2131231394;
  
  public static final int common_icon_right2 = 2131231395;
  
  public static final int common_icon_star2 = 2131231396;
  
  public static final int common_icon_start1 = 2131231397;
  
  public static final int common_icon_toast_correct = 2131231398;
  
  public static final int common_icon_toast_hint = 2131231399;
  
  public static final int common_icon_toast_mistake = 2131231400;
  
  public static final int common_icon_toast_wifi = 2131231401;
  
  public static final int common_icon_unfold = 2131231402;
  
  public static final int common_icon_unfold2 = 2131231403;
  
  public static final int common_icon_unfold3 = 2131231404;
  
  public static final int common_icon_xx = 2131231405;
  
  public static final int common_img_avatar_default = 2131231406;
  
  public static final int common_img_blankpage_wifi = 2131231407;
  
  public static final int common_item_click_bg = 2131231408;
  
  public static final int common_item_grey_click_gray = 2131231409;
  
  public static final int common_item_white_click_grey = 2131231410;
  
  public static final int common_nav_btn_scan = 2131231411;
  
  public static final int common_nvb_icon_back = 2131231412;
  
  public static final int common_nvb_icon_close = 2131231413;
  
  /**
   * Jumps from 2131231413 to 2131231417, skipping three values.
   */
  public static final int common_orange_btn_selector = 2131231417;
  
  /**
   * Skips 2131231418.
   */
  public static final int common_scan_frame = 2131231419;
  
  public static final int common_seekbar_dn = 2131231420;
  
  public static final int common_seekbar_progress_green = 2131231421;
  
  public static final int common_seekbar_progress_red = 2131231422;
  
  public static final int common_selector_checkbox = 2131231423;
  
  public static final int common_selector_disable_cccccc_enable_1bb31b_8dp = 2131231424;
  
  public static final int common_selector_fee_arrow = 2131231425;
  
  public static final int common_shadow = 2131231426;
  
  public static final int common_shadow_down_normal = 2131231427;
  
  public static final int common_shadow_up_normal = 2131231428;
  
  public static final int common_shape_background_ffffff_radius_4dp = 2131231429;
  
  public static final int common_shape_popupview = 2131231430;
  
  public static final int common_shape_toastview = 2131231431;
  
  public static final int common_small_selector = 2131231432;
  
  public static final int common_text_selector = 2131231433;
  
  public static final int common_tips_normal = 2131231434;
  
  public static final int common_toasticon_error = 2131231435;
  
  public static final int common_toasticon_info = 2131231436;
  
  public static final int common_toasticon_success = 2131231437;
  
  public static final int common_trapeze = 2131231438;
  
  public static final int common_whippletree = 2131231439;
  
  public static final int common_white_blackframe_selector = 2131231440;
  
  public static final int common_white_blackframe_selector_radius = 2131231441;
  
  public static final int common_white_circle4dp_bg = 2131231442;
  
  public static final int common_white_circle_22dp_bg = 2131231443;
  
  public static final int common_white_circle_8dp_bg = 2131231444;
  
  public static final int common_white_circle_bg = 2131231445;
  
  public static final int common_white_selector = 2131231446;
  
  /**
   * Worked index: 2131231447 − 2131230720 = 727, or 0x2D7.
   */
  public static final int compass_east = 2131231447;
  
  public static final int compass_line = 2131231448;
  
  public static final int compass_north = 2131231449;
  
  public static final int compass_south = 2131231450;
  
  public static final int compass_west = 2131231451;
  
  public static final int concact_passenger = 2131231452;
  
  public static final int congestion_bubble_left_bottom = 2131231453;
  
  public static final int congestion_bubble_left_top = 2131231454;
  
  public static final int congestion_bubble_right_bottom = 2131231455;
  
  public static final int congestion_bubble_right_top = 2131231456;
  
  public static final int contact_order = 2131231457;
  
  public static final int contact_phone = 2131231458;
  
  public static final int contact_wait = 2131231459;
  
  /**
   * Jumps from 2131231459 to 2131231467, skipping seven values.
   */
  public static final int cr_common_navigation = 2131231467;
  
  public static final int cruise_accident_prone = 2131231468;
  
  public static final int cruise_around = 2131231469;
  
  public static final int cruise_around_left = 2131231470;
  
  public static final int cruise_around_right = 2131231471;
  
  public static final int cruise_both_sides_narrow = 2131231472;
  
  public static final int cruise_car_intersect_left = 2131231473;
  
  public static final int cruise_car_intersect_right = 2131231474;
  
  public static final int cruise_continue_detour = 2131231475;
  
  public static final int cruise_danger = 2131231476;
  
  public static final int cruise_donward_slope = 2131231477;
  
  public static final int cruise_ferry = 2131231478;
  
  public static final int cruise_ground_slippery = 2131231479;
  
  public static final int cruise_keeper_railway_crossing = 2131231480;
  
  public static final int cruise_mountain_danger_left = 2131231481;
  
  public static final int cruise_mountain_danger_right = 2131231482;
  
  public static final int cruise_narrow_bridge = 2131231483;
  
  public static final int cruise_narrow_left_side = 2131231484;
  
  public static final int cruise_narrow_right_side = 2131231485;
  
  public static final int cruise_no_passing = 2131231486;
  
  public static final int cruise_nokeeper_railway_crossing = 2131231487;
  
  public static final int cruise_reverse_detour = 2131231488;
  
  public static final int cruise_rock_fall_left = 2131231489;
  
  public static final int cruise_rock_fall_right = 2131231490;
  
  public static final int cruise_rough_road = 2131231491;
  
  public static final int cruise_sharp_turn_left = 2131231492;
  
  public static final int cruise_sharp_turn_right = 2131231493;
  
  public static final int cruise_slow_down = 2131231494;
  
  public static final int cruise_through_school = 2131231495;
  
  public static final int cruise_through_village = 2131231496;
  
  public static final int cruise_tunnel = 2131231497;
  
  public static final int cruise_upward_slope = 2131231498;
  
  public static final int cruise_water_road = 2131231499;
  
  public static final int cruise_wind_area = 2131231500;
  
  /**
   * Skips 2131231501 after cruise_wind_area.
   */
  public static final int d06_icon_camera = 2131231502;
  
  public static final int dashed = 2131231503;
  
  public static final int default_carreport_bubble = 2131231504;
  
  /**
   * Worked index: 2131231505 − 2131230720 = 785, or 0x311. The bare compass name comes before all
   * of its suffixed forms.
   */
  public static final int default_common_carlocation_compass = 2131231505;
  
  /**
   * The compass entries pair each direction's _day and _night names, so east_day and east_night
   * are adjacent (2131231506, 2131231507). The bare compass_night, at 2131231508, falls between
   * the east and nouth names because "night" sorts after "east" and before "nouth".
   */
  public static final int default_common_carlocation_compass_east_day = 2131231506;
  
  public static final int default_common_carlocation_compass_east_night = 2131231507;
  
  public static final int default_common_carlocation_compass_night = 2131231508;
  
  public static final int default_common_carlocation_compass_nouth_day = 2131231509;
  
  public static final int default_common_carlocation_compass_nouth_night = 2131231510;
  
  public static final int default_common_carlocation_compass_south_day = 2131231511;
  
  public static final int default_common_carlocation_compass_south_night = 2131231512;
  
  public static final int default_common_carlocation_compass_west_day = 2131231513;
  
  public static final int default_common_carlocation_compass_west_night = 2131231514;
  
  public static final int default_common_route_foot_greenpoint = 2131231515;
  
  public static final int default_layer_texture_roadclose_normal = 2131231516;
  
  public static final int default_navi_atm_highlighted = 2131231517;
  
  public static final int default_navi_atm_normal = 2131231518;
  
  public static final int default_navi_electric_highlighted = 2131231519;
  
  public static final int default_navi_electric_normal = 2131231520;
  
  public static final int default_navi_gas_highlighted = 2131231521;
  
  public static final int default_navi_gas_normal = 2131231522;
  
  /**
   * The layer entries use the suffixes 0, 1, 2 and 4, yet their ids are consecutive: bus_0 to
   * bus_4 are 2131231523 to 2131231526. bus_4 is therefore only three above bus_0, so the suffix
   * cannot be added to a base id.
   */
  public static final int default_navi_layer_bus_0 = 2131231523;
  
  public static final int default_navi_layer_bus_1 = 2131231524;
  
  public static final int default_navi_layer_bus_2 = 2131231525;
  
  public static final int default_navi_layer_bus_4 = 2131231526;
  
  public static final int default_navi_layer_camera_0 = 2131231527;
  
  public static final int default_navi_layer_camera_1 = 2131231528;
  
  public static final int default_navi_layer_camera_2 = 2131231529;
  
  public static final int default_navi_layer_camera_4 = 2131231530;
  
  public static final int default_navi_layer_emergency_0 = 2131231531;
  
  public static final int default_navi_layer_emergency_1 = 2131231532;
  
  public static final int default_navi_layer_emergency_2 = 2131231533;
  
  public static final int default_navi_layer_emergency_4 = 2131231534;
  
  public static final int default_navi_layer_light_0 = 2131231535;
  
  public static final int default_navi_layer_light_1 = 2131231536;
  
  public static final int default_navi_layer_light_2 = 2131231537;
  
  public static final int default_navi_layer_light_4 = 2131231538;
  
  public static final int default_navi_layer_speed_additional = 2131231539;
  
  public static final int default_navi_layer_speed_left = 2131231540;
  
  public static final int default_navi_layer_speed_normal = 2131231541;
  
  public static final int default_navi_layer_speed_right = 2131231542;
  
  public static final int default_navi_layer_test_speed_0 = 2131231543;
  
  public static final int default_navi_layer_test_speed_1 = 2131231544;
  
  public static final int default_navi_layer_test_speed_2 = 2131231545;
  
  public static final int default_navi_layer_test_speed_4 = 2131231546;
  
  public static final int default_navi_layer_unemergency_0 = 2131231547;
  
  public static final int default_navi_layer_unemergency_1 = 2131231548;
  
  public static final int default_navi_layer_unemergency_2 = 2131231549;
  
  public static final int default_navi_layer_unemergency_4 = 2131231550;
  
  public static final int default_navi_new_location = 2131231551;
  
  public static final int default_navi_new_location_big = 2131231552;
  
  public static final int default_navi_oil_highlighted = 2131231553;
  
  public static final int default_navi_oil_normal = 2131231554;
  
  public static final int default_navi_oil_sh_highlighted = 2131231555;
  
  public static final int default_navi_oil_sh_normal = 2131231556;
  
  public static final int default_navi_oil_sy_highlighted = 2131231557;
  
  public static final int default_navi_oil_sy_normal = 2131231558;
  
  public static final int default_navi_repair_highlighted = 2131231559;
  
  public static final int default_navi_repair_normal = 2131231560;
  
  public static final int default_navi_restarea_highlighted = 2131231561;
  
  public static final int default_navi_restarea_normal = 2131231562;
  
  /**
   * Worked index: 2131231563 − 2131230720 = 843, or 0x34B.
   */
  public static final int default_navi_route_brakes = 2131231563;
  
  public static final int default_navi_route_overspeed = 2131231564;
  
  public static final int default_navi_route_rush = 2131231565;
  
  public static final int default_navi_route_trafficlight = 2131231566;
  
  public static final int default_navi_route_trafficlight_night = 2131231567;
  
  public static final int default_navi_route_turn = 2131231568;
  
  public static final int default_navi_routedash_bg = 2131231569;
  
  public static final int default_navi_startpoint = 2131231570;
  
  public static final int default_navi_toilet_highlighted = 2131231571;
  
  public static final int default_navi_toilet_normal = 2131231572;
  
  public static final int default_path_layer_texture_accident_bubble = 2131231573;
  
  public static final int default_path_layer_texture_accident_normal = 2131231574;
  
  public static final int default_path_layer_texture_announcement_bubble = 2131231575;
  
  public static final int default_path_layer_texture_announcement_normal = 2131231576;
  
  public static final int default_path_layer_texture_construct_bubble = 2131231577;
  
  public static final int default_path_layer_texture_construct_normal = 2131231578;
  
  public static final int default_path_layer_texture_densefog_bubble = 2131231579;
  
  public static final int default_path_layer_texture_densefog_normal = 2131231580;
  
  public static final int default_path_layer_texture_fixed_bubble = 2131231581;
  
  public static final int default_path_layer_texture_fixed_normal = 2131231582;
  
  public static final int default_path_layer_texture_heavysnow_bubble = 2131231583;
  
  public static final int default_path_layer_texture_heavysnow_normal = 2131231584;
  
  public static final int default_path_layer_texture_obstacle_bubble = 2131231585;
  
  public static final int default_path_layer_texture_obstacle_normal = 2131231586;
  
  public static final int default_path_layer_texture_police_normal = 2131231587;
  
  public static final int default_path_layer_texture_roadclose_bubble = 2131231588;
  
  public static final int default_path_layer_texture_roadclose_normal = 2131231589;
  
  public static final int default_path_layer_texture_slow_bubble = 2131231590;
  
  public static final int default_path_layer_texture_slow_normal = 2131231591;
  
  public static final int default_path_layer_texture_trafficcontrol_bubble = 2131231592;
  
  public static final int default_path_layer_texture_trafficcontrol_normal = 2131231593;
  
  public static final int default_path_layer_texture_virtual_bubble = 2131231594;
  
  public static final int default_path_layer_texture_virtual_normal = 2131231595;
  
  public static final int default_path_layer_texture_warning_bubble = 2131231596;
  
  public static final int default_path_layer_texture_warning_normal = 2131231597;
  
  public static final int default_path_layer_texture_water_bubble = 2131231598;
  
  public static final int default_path_layer_texture_water_normal = 2131231599;
  
  public static final int default_path_map_ferry_normal = 2131231600;
  
  /**
   * forbidden_0 to forbidden_4 take consecutive values, 2131231601 to 2131231605, only because no
   * other name sorts between them. This follows from the sort order and is not a rule code can
   * count on.
   */
  public static final int default_path_map_forbidden_0 = 2131231601;
  
  public static final int default_path_map_forbidden_1 = 2131231602;
  
  public static final int default_path_map_forbidden_2 = 2131231603;
  
  public static final int default_path_map_forbidden_3 = 2131231604;
  
  /**
   * Worked index: 2131231605 − 2131230720 = 885, or 0x375.
   */
  public static final int default_path_map_forbidden_4 = 2131231605;
  
  public static final int default_path_map_roadfacility_81 = 2131231606;
  
  public static final int default_path_map_roadfacility_82 = 2131231607;
  
  public static final int default_path_map_walk_normal = 2131231608;
  
  public static final int default_search_homepage_history_bus = 2131231609;
  
  public static final int default_search_homepage_history_subway = 2131231610;
  
  /**
   * design_ names follow default_ names because "des" is greater than "def" at the third
   * character.
   */
  public static final int design_bottom_navigation_item_background = 2131231611;
  
  public static final int design_fab_background = 2131231612;
  
  public static final int design_ic_visibility = 2131231613;
  
  public static final int design_ic_visibility_off = 2131231614;
  
  public static final int design_password_eye = 2131231615;
  
  public static final int design_snackbar_background = 2131231616;
  
  public static final int diagnose_common_bar_bg = 2131231617;
  
  public static final int diagnose_loading = 2131231618;
  
  public static final int diagnose_nvb_icon_back = 2131231619;
  
  public static final int dialog_bg = 2131231620;
  
  public static final int diantong = 2131231621;
  
  public static final int diantong_white = 2131231622;
  
  public static final int dot_order_start = 2131231623;
  
  public static final int drawable_fix_price_tag = 2131231624;
  
  public static final int drive_icon_restrict = 2131231625;
  
  public static final int drive_icon_restrict_hl = 2131231626;
  
  public static final int drive_map_lr_feeroad = 2131231627;
  
  public static final int drive_map_lr_nofeeroad = 2131231628;
  
  public static final int drive_traffic_accident_accident = 2131231629;
  
  public static final int drive_traffic_construction = 2131231630;
  
  public static final int drive_traffic_police_law_enforce = 2131231631;
  
  public static final int drive_traffic_ponding = 2131231632;
  
  public static final int drive_traffic_road_slow = 2131231633;
  
  public static final int drive_traffic_suspected = 2131231634;
  
  /**
   * Worked index: 2131231635 − 2131230720 = 915, or 0x393.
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
  
  public static final int driver_common_bg_slide_confirm = 2131231699;
  
  public static final int driver_common_icon_slide_confirm_arrow = 2131231700;
  
  public static final int driver_common_shape_bg_404657_radius_8dp = 2131231701;
  
  public static final int driver_common_shape_bg_c7c7c7_radius_8dp = 2131231702;
  
  public static final int driver_common_shape_bg_fafafa_radius_2dp_strokke_cccccc = 2131231703;
  
  public static final int driver_common_shape_bg_fafafa_radius_4dp_strokke_cccccc = 2131231704;
  
  /**
   * Worked index: 2131231705 − 2131230720 = 985, or 0x3D9.
   */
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
   * driver_order_ names sort after every driver_common_ name because 'o' is greater than 'c'; this
   * one is 2131231716.
   */
  public static final int driver_order_canel_green_btn_bg_selector = 2131231716;
  
  public static final int driver_order_canel_green_btn_bg_selector_radius = 2131231717;
  
  /**
   * Skips 2131231718 after driver_order_canel_green_btn_bg_selector_radius.
   */
  public static final int e02_icon_des = 2131231719;
  
  public static final int e02_icon_search = 2131231720;
  
  public static final int e02_icon_time = 2131231721;
  
  public static final int e03_icon_assign = 2131231722;
  
  public static final int e05_icon_logo = 2131231723;
  
  public static final int e08_icon_toushu1 = 2131231724;
  
  public static final int e_logo = 2131231725;
  
  public static final int edit_conner_bg = 2131231726;
  
  public static final int edog_cruise_car_flash = 2131231727;
  
  public static final int entire_icon = 2131231728;
  
  public static final int event_forbid_go_straight = 2131231729;
  
  public static final int event_forbid_go_straight_hl = 2131231730;
  
  public static final int event_forbid_turn_hard_left = 2131231731;
  
  public static final int event_forbid_turn_hard_left_hl = 2131231732;
  
  public static final int event_forbid_turn_hard_right = 2131231733;
  
  public static final int event_forbid_turn_hard_right_hl = 2131231734;
  
  public static final int event_forbid_turn_left = 2131231735;
  
  public static final int event_forbid_turn_left_hl = 2131231736;
  
  public static final int event_forbid_turn_right = 2131231737;
  
  public static final int event_forbid_turn_right_hl = 2131231738;
  
  public static final int exit_overview_icon = 2131231739;
  
  /**
   * Jumps from 2131231739 to 2131231746, skipping six values.
   */
  public static final int finish_bourn = 2131231746;
  
  public static final int floatingwindow_bg_white1 = 2131231747;
  
  public static final int floatingwindow_bg_white2 = 2131231748;
  
  public static final int floatingwindow_bg_white3 = 2131231749;
  
  public static final int fragmentation_help = 2131231750;
  
  public static final int fragmentation_ic_expandable = 2131231751;
  
  public static final int fragmentation_ic_right = 2131231752;
  
  public static final int fragmentation_ic_stack = 2131231753;
  
  public static final int freeze_remark = 2131231754;
  
  public static final int future_way = 2131231755;
  
  public static final int g01_icon_balance = 2131231756;
  
  public static final int g05_icon_recharge = 2131231757;
  
  /**
   * Jumps from 2131231757 to 2131231760, skipping two values.
   */
  public static final int gray_round_feedetail = 2131231760;
  
  /**
   * green_btn_bg_selector (2131231761) comes before its _feedback and _radius forms, because a
   * name that is a prefix of another always sorts first.
   */
  public static final int green_btn_bg_selector = 2131231761;
  
  public static final int green_btn_bg_selector_feedback = 2131231762;
  
  public static final int green_btn_bg_selector_radius = 2131231763;
  
  /**
   * Skips 2131231764, between the _radius and _right_angle variants.
   */
  public static final int green_btn_bg_selector_right_angle = 2131231765;
  
  public static final int green_btn_bg_selector_top_rangle_bottom_radius = 2131231766;
  
  public static final int green_edit_cursor_radius_1_width_3 = 2131231767;
  
  public static final int green_edittest_cursor = 2131231768;
  
  public static final int green_point = 2131231769;
  
  /**
   * Skips 2131231770.
   */
  public static final int guide_board_bubble_day_left_bottom = 2131231771;
  
  public static final int guide_board_bubble_day_left_top = 2131231772;
  
  public static final int guide_board_bubble_day_right_bottom = 2131231773;
  
  public static final int guide_board_bubble_day_right_top = 2131231774;
  
  public static final int guide_board_bubble_night_left_bottom = 2131231775;
  
  public static final int guide_board_bubble_night_left_top = 2131231776;
  
  public static final int guide_board_bubble_night_right_bottom = 2131231777;
  
  public static final int guide_board_bubble_night_right_top = 2131231778;
  
  /**
   * Jumps from 2131231778 to 2131231781, skipping two values.
   */
  public static final int guide_suspend_order = 2131231781;
  
  /**
   * Worked index: 2131231782 − 2131230720 = 1062, or 0x426.
   */
  public static final int h04_img_no_data = 2131231782;
  
  public static final int h05_img_nodata2 = 2131231783;
  
  public static final int heap_map_order_mission_mask = 2131231784;
  
  /**
   * Jumps from 2131231784 to 2131231788, skipping three values.
   */
  public static final int hint_icon = 2131231788;
  
  /**
   * A jump of 39, from 2131231788 to 2131231827; the 38 numbers in between belong to no field
   * here.
   */
  public static final int home_img_banner_man = 2131231827;
  
  public static final int home_img_banner_woman = 2131231828;
  
  /**
   * Jumps from 2131231828 to 2131231844, skipping fifteen values.
   */
  public static final int ic_mtrl_chip_checked_black = 2131231844;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231845;
  
  public static final int ic_mtrl_chip_close_circle = 2131231846;
  
  public static final int ic_navi_lane_way_line_normal = 2131231847;
  
  public static final int ic_navi_over_speed_anim_bg = 2131231848;
  
  public static final int ic_navi_scaleline_kilometre_day = 2131231849;
  
  public static final int ic_navi_scaleline_kilometre_night = 2131231850;
  
  public static final int ic_navi_scaleline_logo_day = 2131231851;
  
  public static final int ic_navi_scaleline_logo_night = 2131231852;
  
  public static final int ic_navi_scaleline_meter_day = 2131231853;
  
  public static final int ic_navi_scaleline_meter_night = 2131231854;
  
  public static final int ic_navi_scaleline_number_day = 2131231855;
  
  public static final int ic_navi_scaleline_number_night = 2131231856;
  
  public static final int ic_navi_speed_decimal_point = 2131231857;
  
  public static final int ic_navi_speed_km_h = 2131231858;
  
  public static final int ic_navi_speed_number = 2131231859;
  
  public static final int ic_navi_speed_remaining_meter_distance = 2131231860;
  
  public static final int ic_navi_speed_remaining_milemeter_distance = 2131231861;
  
  public static final int ic_navi_speed_segment = 2131231862;
  
  public static final int ic_navi_tmc_cursor = 2131231863;
  
  public static final int ic_navi_tmc_light_beam = 2131231864;
  
  public static final int ic_play_exit = 2131231865;
  
  /**
   * icon_ names come after every ic_ name because '_' (0x5F) is less than 'o'. This value jumps
   * from 2131231865 to 2131231872, skipping six.
   */
  public static final int icon_arrow_middle_normal = 2131231872;
  
  public static final int icon_assign = 2131231879;
  
  public static final int icon_blue = 2131231882;
  
  public static final int icon_call_normal = 2131231883;
  
  public static final int icon_carwash = 2131231886;
  
  public static final int icon_carwash_big = 2131231887;
  
  public static final int icon_chechbox_normal = 2131231888;
  
  public static final int icon_chechbox_selected = 2131231889;
  
  /**
   * Worked index: 2131231892 − 2131230720 = 1172, or 0x494.
   */
  public static final int icon_customer_servicel = 2131231892;
  
  public static final int icon_gr = 2131231898;
  
  public static final int icon_infor_normal = 2131231903;
  
  /**
   * Jumps from 2131231903 to 2131231918, skipping fourteen values.
   */
  public static final int icon_notice_normal = 2131231918;
  
  public static final int icon_oran = 2131231922;
  
  public static final int icon_order_cancel_normal = 2131231924;
  
  public static final int icon_prize_normal = 2131231928;
  
  public static final int icon_prize_pressed = 2131231929;
  
  public static final int icon_red = 2131231931;
  
  public static final int icon_repair = 2131231932;
  
  public static final int icon_repair_big = 2131231933;
  
  public static final int icon_reservation_list = 2131231934;
  
  public static final int icon_reservation_list_normal = 2131231935;
  
  public static final int icon_reservation_list_pressed = 2131231936;
  
  /**
   * Jumps from 2131231936 to 2131231947, skipping ten values.
   */
  public static final int icon_transparent_bg_selector = 2131231947;
  
  public static final int icon_unconnectl_normal = 2131231948;
  
  /**
   * im_ names follow icon_ names because 'm' is greater than 'c' at the second character.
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
   * img_ names come after every im_ name because '_' is less than 'g'. This one skips 2131231963.
   */
  public static final int img_guidance = 2131231964;
  
  public static final int img_illustrator = 2131231965;
  
  public static final int img_sdk_svip_imbg_g = 2131231967;
  
  public static final int img_sdk_svip_imbg_g_right_tap = 2131231968;
  
  public static final int img_sdk_svip_imbg_g_tap = 2131231969;
  
  public static final int img_sdk_svip_imbg_right_g = 2131231970;
  
  public static final int interval_camera_day_left_bottom = 2131231971;
  
  public static final int interval_camera_day_left_top = 2131231972;
  
  public static final int interval_camera_day_right_bottom = 2131231973;
  
  public static final int interval_camera_day_right_top = 2131231974;
  
  public static final int interval_camera_night_left_bottom = 2131231975;
  
  public static final int interval_camera_night_left_top = 2131231976;
  
  public static final int interval_camera_night_right_bottom = 2131231977;
  
  public static final int interval_camera_night_right_top = 2131231978;
  
  public static final int j02_icon_driver = 2131231979;
  
  public static final int jdpay_icon_back = 2131231980;
  
  public static final int jdpay_webview_progress_bg = 2131231981;
  
  public static final int k01_icon_activity = 2131231982;
  
  public static final int k01_icon_checking_in = 2131231983;
  
  public static final int k01_icon_cultivate = 2131231984;
  
  public static final int k01_icon_else = 2131231986;
  
  public static final int k01_icon_everyday = 2131231987;
  
  public static final int k01_icon_examine = 2131231988;
  
  public static final int k01_icon_indent = 2131231989;
  
  public static final int k01_icon_pay = 2131231990;
  
  public static final int k01_icon_pneumatic_control = 2131231991;
  
  public static final int k01_icon_policy = 2131231992;
  
  public static final int k03_news = 2131231993;
  
  public static final int k03_news_99 = 2131231994;
  
  public static final int k04_icon_trash_can = 2131231995;
  
  /**
   * The landback_ entries use single characters, 0 to 9 and then a to l. Digits sort first, so the
   * ids run 0 through 9 and then a through l in one unbroken block, from 2131231996 to 2131232017.
   */
  public static final int landback_0 = 2131231996;
  
  public static final int landback_1 = 2131231997;
  
  public static final int landback_2 = 2131231998;
  
  public static final int landback_3 = 2131231999;
  
  /**
   * Worked index: 2131232000 − 2131230720 = 1280, exactly 0x500, which gives 0x7F080500.
   */
  public static final int landback_4 = 2131232000;
  
  public static final int landback_5 = 2131232001;
  
  public static final int landback_6 = 2131232002;
  
  public static final int landback_7 = 2131232003;
  
  public static final int landback_8 = 2131232004;
  
  public static final int landback_9 = 2131232005;
  
  /**
   * landback_a (2131232006) directly follows landback_9 (2131232005), since all ten digits sort
   * before any letter.
   */
  public static final int landback_a = 2131232006;
  
  public static final int landback_b = 2131232007;
  
  public static final int landback_c = 2131232008;
  
  public static final int landback_d = 2131232009;
  
  public static final int landback_e = 2131232010;
  
  public static final int landback_f = 2131232011;
  
  public static final int landback_g = 2131232012;
  
  public static final int landback_h = 2131232013;
  
  public static final int landback_i = 2131232014;
  
  public static final int landback_j = 2131232015;
  
  public static final int landback_k = 2131232016;
  
  public static final int landback_l = 2131232017;
  
  /**
   * landfront_ suffixes are compared as text, so both order and ids follow the characters and not
   * any number a suffix might spell.
   */
  public static final int landfront_00 = 2131232018;
  
  public static final int landfront_11 = 2131232019;
  
  public static final int landfront_20 = 2131232020;
  
  public static final int landfront_21 = 2131232021;
  
  public static final int landfront_22 = 2131232022;
  
  public static final int landfront_33 = 2131232023;
  
  public static final int landfront_40 = 2131232024;
  
  public static final int landfront_43 = 2131232025;
  
  public static final int landfront_44 = 2131232026;
  
  public static final int landfront_55 = 2131232027;
  
  public static final int landfront_61 = 2131232028;
  
  public static final int landfront_63 = 2131232029;
  
  public static final int landfront_66 = 2131232030;
  
  public static final int landfront_70 = 2131232031;
  
  public static final int landfront_71 = 2131232032;
  
  public static final int landfront_73 = 2131232033;
  
  public static final int landfront_77 = 2131232034;
  
  public static final int landfront_88 = 2131232035;
  
  /**
   * Worked index: 2131232036 − 2131230720 = 1316, or 0x524.
   */
  public static final int landfront_90 = 2131232036;
  
  public static final int landfront_95 = 2131232037;
  
  public static final int landfront_99 = 2131232038;
  
  public static final int landfront_a0 = 2131232039;
  
  public static final int landfront_a8 = 2131232040;
  
  public static final int landfront_aa = 2131232041;
  
  public static final int landfront_b1 = 2131232042;
  
  public static final int landfront_b5 = 2131232043;
  
  public static final int landfront_bb = 2131232044;
  
  public static final int landfront_c3 = 2131232045;
  
  public static final int landfront_c8 = 2131232046;
  
  public static final int landfront_cc = 2131232047;
  
  /**
   * The one-character landfront_d (2131232048) falls between landfront_cc and landfront_dd,
   * because "d" is greater than "cc" and is a prefix of "dd".
   */
  public static final int landfront_d = 2131232048;
  
  public static final int landfront_dd = 2131232049;
  
  public static final int landfront_e1 = 2131232050;
  
  public static final int landfront_e5 = 2131232051;
  
  public static final int landfront_ee = 2131232052;
  
  public static final int landfront_f0 = 2131232053;
  
  public static final int landfront_f1 = 2131232054;
  
  public static final int landfront_f5 = 2131232055;
  
  public static final int landfront_ff = 2131232056;
  
  public static final int landfront_g3 = 2131232057;
  
  public static final int landfront_g5 = 2131232058;
  
  public static final int landfront_gg = 2131232059;
  
  public static final int landfront_h1 = 2131232060;
  
  public static final int landfront_h3 = 2131232061;
  
  public static final int landfront_h5 = 2131232062;
  
  public static final int landfront_hh = 2131232063;
  
  public static final int landfront_i0 = 2131232064;
  
  public static final int landfront_i3 = 2131232065;
  
  public static final int landfront_i5 = 2131232066;
  
  public static final int landfront_ii = 2131232067;
  
  public static final int landfront_j1 = 2131232068;
  
  public static final int landfront_j8 = 2131232069;
  
  public static final int landfront_jj = 2131232070;
  
  public static final int landfront_kk = 2131232071;
  
  public static final int landfront_ll = 2131232072;
  
  public static final int layout_kuang = 2131232073;
  
  public static final int line_in_cross = 2131232074;
  
  public static final int lineround = 2131232075;
  
  public static final int lineround_fill = 2131232076;
  
  public static final int live_circle_bg = 2131232077;
  
  public static final int live_circle_select = 2131232078;
  
  public static final int live_circle_unselect = 2131232079;
  
  public static final int load_version_tv_bg = 2131232080;
  
  /**
   * Worked index: 2131232088 − 2131230720 = 1368, or 0x558. The value jumps from 2131232080,
   * skipping seven.
   */
  public static final int logo = 2131232088;
  
  public static final int m01_icon_car = 2131232089;
  
  public static final int m02_icon_schedule = 2131232090;
  
  public static final int m02_icon_schedule2 = 2131232091;
  
  public static final int m04_icon_check = 2131232092;
  
  public static final int m04_icon_checking = 2131232093;
  
  public static final int m04_icon_oval = 2131232094;
  
  public static final int m05_icon_camera = 2131232095;
  
  public static final int m05_icon_hint = 2131232096;
  
  public static final int m05_icon_location_information = 2131232097;
  
  public static final int m05_icon_microphone = 2131232098;
  
  public static final int m05_icon_network = 2131232099;
  
  public static final int m08_png_charging_pile = 2131232100;
  
  /**
   * Skips 2131232101.
   */
  public static final int map_commute = 2131232102;
  
  public static final int map_frontlr = 2131232103;
  
  public static final int map_grey_icon = 2131232104;
  
  public static final int map_lr = 2131232105;
  
  public static final int map_way_icon = 2131232106;
  
  /**
   * Skips 2131232107.
   */
  public static final int mtrl_snackbar_background = 2131232108;
  
  public static final int mtrl_tabs_default_indicator = 2131232109;
  
  public static final int multi_path_bubble_day_left_bottom = 2131232110;
  
  public static final int multi_path_bubble_day_left_top = 2131232111;
  
  public static final int multi_path_bubble_day_right_bottom = 2131232112;
  
  public static final int multi_path_bubble_day_right_top = 2131232113;
  
  public static final int multi_path_bubble_faster_night_left_bottom = 2131232114;
  
  public static final int multi_path_bubble_faster_night_left_top = 2131232115;
  
  public static final int multi_path_bubble_faster_night_right_bottom = 2131232116;
  
  public static final int multi_path_bubble_faster_night_right_top = 2131232117;
  
  public static final int multi_path_bubble_slower_night_left_bottom = 2131232118;
  
  public static final int multi_path_bubble_slower_night_left_top = 2131232119;
  
  public static final int multi_path_bubble_slower_night_right_bottom = 2131232120;
  
  public static final int multi_path_bubble_slower_night_right_top = 2131232121;
  
  public static final int multi_path_charge_faster_day_icon = 2131232122;
  
  public static final int multi_path_charge_faster_night_icon = 2131232123;
  
  public static final int multi_path_charge_slower_day_icon = 2131232124;
  
  public static final int multi_path_charge_slower_night_icon = 2131232125;
  
  public static final int multi_path_traffic_faster_day_icon = 2131232126;
  
  public static final int multi_path_traffic_faster_night_icon = 2131232127;
  
  public static final int multi_path_traffic_slower_day_icon = 2131232128;
  
  public static final int multi_path_traffic_slower_night_icon = 2131232129;
  
  public static final int n_e = 2131232130;
  
  public static final int n_s = 2131232131;
  
  /**
   * Jumps from 2131232131 to 2131232134, skipping two values.
   */
  public static final int nav_icon_white_normal = 2131232134;
  
  public static final int nav_icon_white_pressed = 2131232135;
  
  public static final int navi_car_circle_grey_preview = 2131232136;
  
  public static final int navi_car_cross_arrow_line_inner = 2131232137;
  
  public static final int navi_car_cross_arrow_line_outer = 2131232138;
  
  public static final int navi_car_cross_arrow_stereo = 2131232139;
  
  public static final int navi_car_cross_overlay_bg_day = 2131232140;
  
  public static final int navi_car_cross_overlay_bg_night = 2131232141;
  
  public static final int navi_car_cross_vector = 2131232142;
  
  public static final int navi_exit_num_bg = 2131232143;
  
  public static final int navi_header_bg_l = 2131232144;
  
  public static final int navi_icon_broadcast_concise_day_selector = 2131232145;
  
  public static final int navi_icon_broadcast_concise_night_selector = 2131232146;
  
  /**
   * Worked index: 2131232147 − 2131230720 = 1427, or 0x593.
   */
  public static final int navi_icon_broadcast_detail_day_selector = 2131232147;
  
  public static final int navi_icon_broadcast_detail_night_selector = 2131232148;
  
  public static final int navi_icon_broadcast_silence_day_selector = 2131232149;
  
  public static final int navi_icon_broadcast_silence_night_selector = 2131232150;
  
  public static final int navi_icon_common_bg_day = 2131232151;
  
  public static final int navi_icon_common_bg_day_pressed = 2131232152;
  
  public static final int navi_icon_common_bg_day_selector = 2131232153;
  
  public static final int navi_icon_common_bg_night = 2131232154;
  
  public static final int navi_icon_common_bg_night_pressed = 2131232155;
  
  public static final int navi_icon_common_bg_night_selector = 2131232156;
  
  public static final int navi_icon_common_corner_bg_day = 2131232157;
  
  public static final int navi_icon_common_corner_bg_night = 2131232158;
  
  public static final int navi_icon_common_corner_bg_pressed = 2131232159;
  
  public static final int navi_icon_elevate_switch_day_selector = 2131232160;
  
  public static final int navi_icon_elevate_switch_main_day = 2131232161;
  
  public static final int navi_icon_elevate_switch_main_night = 2131232162;
  
  public static final int navi_icon_elevate_switch_night_selector = 2131232163;
  
  public static final int navi_icon_elevate_switch_sub_day = 2131232164;
  
  public static final int navi_icon_elevate_switch_sub_night = 2131232165;
  
  public static final int navi_icon_navimode_2d_north_day = 2131232166;
  
  public static final int navi_icon_navimode_2d_north_night = 2131232167;
  
  public static final int navi_icon_navimode_2d_up_day = 2131232168;
  
  public static final int navi_icon_navimode_2d_up_night = 2131232169;
  
  public static final int navi_icon_navimode_3d_up_day = 2131232170;
  
  public static final int navi_icon_navimode_3d_up_night = 2131232171;
  
  public static final int navi_icon_navimode_day_selector = 2131232172;
  
  public static final int navi_icon_navimode_night_selector = 2131232173;
  
  public static final int navi_icon_preview_bg_day_selector = 2131232174;
  
  public static final int navi_icon_preview_bg_night_selector = 2131232175;
  
  public static final int navi_icon_preview_day = 2131232176;
  
  public static final int navi_icon_preview_day_checked = 2131232177;
  
  public static final int navi_icon_preview_night = 2131232178;
  
  public static final int navi_icon_preview_night_checked = 2131232179;
  
  public static final int navi_icon_refresh_day = 2131232180;
  
  public static final int navi_icon_refresh_night = 2131232181;
  
  public static final int navi_icon_road_switch_day_selector = 2131232182;
  
  public static final int navi_icon_road_switch_main_day = 2131232183;
  
  public static final int navi_icon_road_switch_main_night = 2131232184;
  
  public static final int navi_icon_road_switch_night_selector = 2131232185;
  
  public static final int navi_icon_road_switch_sub_day = 2131232186;
  
  public static final int navi_icon_road_switch_sub_night = 2131232187;
  
  public static final int navi_icon_traffic_day = 2131232188;
  
  public static final int navi_icon_traffic_day_checked = 2131232189;
  
  public static final int navi_icon_traffic_day_selector = 2131232190;
  
  public static final int navi_icon_traffic_night = 2131232191;
  
  public static final int navi_icon_traffic_night_checked = 2131232192;
  
  public static final int navi_icon_traffic_night_selector = 2131232193;
  
  public static final int navi_icon_voice_close_day = 2131232194;
  
  public static final int navi_icon_voice_close_night = 2131232195;
  
  public static final int navi_icon_voice_day_selector = 2131232196;
  
  public static final int navi_icon_voice_night_selector = 2131232197;
  
  public static final int navi_icon_voice_open_day = 2131232198;
  
  public static final int navi_icon_voice_open_night = 2131232199;
  
  /**
   * Zoom icons list every day state before the night ones: _day, _day_disabled, _day_pressed,
   * _day_selector, then the same four for _night, spanning 2131232200 to 2131232207. The zoomout
   * set repeats this pattern from 2131232208.
   */
  public static final int navi_icon_zoomin_day = 2131232200;
  
  public static final int navi_icon_zoomin_day_disabled = 2131232201;
  
  public static final int navi_icon_zoomin_day_pressed = 2131232202;
  
  public static final int navi_icon_zoomin_day_selector = 2131232203;
  
  public static final int navi_icon_zoomin_night = 2131232204;
  
  public static final int navi_icon_zoomin_night_disabled = 2131232205;
  
  public static final int navi_icon_zoomin_night_pressed = 2131232206;
  
  public static final int navi_icon_zoomin_night_selector = 2131232207;
  
  public static final int navi_icon_zoomout_day = 2131232208;
  
  public static final int navi_icon_zoomout_day_disabled = 2131232209;
  
  public static final int navi_icon_zoomout_day_pressed = 2131232210;
  
  public static final int navi_icon_zoomout_day_selector = 2131232211;
  
  public static final int navi_icon_zoomout_night = 2131232212;
  
  public static final int navi_icon_zoomout_night_disabled = 2131232213;
  
  public static final int navi_icon_zoomout_night_pressed = 2131232214;
  
  public static final int navi_icon_zoomout_night_selector = 2131232215;
  
  public static final int navi_lane_shape_bg_center = 2131232216;
  
  public static final int navi_lane_shape_bg_left = 2131232217;
  
  public static final int navi_lane_shape_bg_over = 2131232218;
  
  public static final int navi_lane_shape_bg_right = 2131232219;
  
  public static final int navi_tmcbar_cursor = 2131232220;
  
  /**
   * Jumps from 2131232220 to 2131232223, skipping two values.
   */
  public static final int navigation_empty_icon = 2131232223;
  
  public static final int navigation_footer_bg = 2131232224;
  
  public static final int navigation_footer_night_bg = 2131232225;
  
  /**
   * Worked index: 2131232226 − 2131230720 = 1506, or 0x5E2.
   */
  public static final int navigation_light_bg = 2131232226;
  
  public static final int nemediacontroller_bg = 2131232227;
  
  public static final int nemediacontroller_mute01 = 2131232228;
  
  public static final int nemediacontroller_mute02 = 2131232229;
  
  public static final int nemediacontroller_pause = 2131232230;
  
  public static final int nemediacontroller_play = 2131232231;
  
  public static final int nemediacontroller_progressbar = 2131232232;
  
  public static final int nemediacontroller_progressbar_thumb = 2131232233;
  
  public static final int nemediacontroller_scale01 = 2131232234;
  
  public static final int nemediacontroller_scale02 = 2131232235;
  
  public static final int nemediacontroller_takesnap = 2131232236;
  
  public static final int new_icon = 2131232237;
  
  /**
   * Skips 2131232238.
   */
  public static final int no_way_gray_icon = 2131232239;
  
  /**
   * Skips 2131232240.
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
  
  /**
   * Worked index: 2131232251 − 2131230720 = 1531, or 0x5FB.
   */
  public static final int notification_tile_bg = 2131232251;
  
  public static final int notify_panel_notification_icon_bg = 2131232252;
  
  public static final int ns_day_night_mode = 2131232253;
  
  public static final int ns_day_night_mode_night = 2131232254;
  
  public static final int ns_preference_avoid_fee_black = 2131232255;
  
  public static final int ns_preference_avoid_fee_gray = 2131232256;
  
  public static final int ns_preference_avoid_fee_selector_day = 2131232257;
  
  public static final int ns_preference_avoid_fee_selector_night = 2131232258;
  
  public static final int ns_preference_avoid_fee_white = 2131232259;
  
  public static final int ns_preference_avoid_highway_black = 2131232260;
  
  public static final int ns_preference_avoid_highway_gray = 2131232261;
  
  public static final int ns_preference_avoid_highway_selector_day = 2131232262;
  
  public static final int ns_preference_avoid_highway_selector_night = 2131232263;
  
  public static final int ns_preference_avoid_highway_white = 2131232264;
  
  public static final int ns_preference_congestion_day = 2131232265;
  
  public static final int ns_preference_congestion_night = 2131232266;
  
  public static final int ns_preference_congestion_selected = 2131232267;
  
  public static final int ns_preference_congestion_selector_day = 2131232268;
  
  public static final int ns_preference_congestion_selector_night = 2131232269;
  
  public static final int ns_preference_highway_preferred_black = 2131232270;
  
  public static final int ns_preference_highway_preferred_gray = 2131232271;
  
  public static final int ns_preference_highway_preferred_selector_day = 2131232272;
  
  public static final int ns_preference_highway_preferred_selector_night = 2131232273;
  
  public static final int ns_preference_highway_preferred_white = 2131232274;
  
  public static final int offline_fee_tips = 2131232275;
  
  /**
   * Jumps from 2131232275 to 2131232278, skipping two values.
   */
  public static final int order_end_dot = 2131232278;
  
  /**
   * Jumps from 2131232278 to 2131232344, a gap of 66. order_end_dot and order_start_dot are
   * adjacent by name but not by value.
   */
  public static final int order_start_dot = 2131232344;
  
  public static final int ordercenter_bg_blackcricle = 2131232345;
  
  public static final int ordercenter_bg_dottedline = 2131232346;
  
  public static final int ordercenter_bg_dottedverticalline = 2131232347;
  
  public static final int ordercenter_bg_dottedverticalline_new = 2131232348;
  
  public static final int ordercenter_bg_greencricle = 2131232349;
  
  /**
   * Jumps from 2131232349 to 2131232353, skipping three values.
   */
  public static final int oval20 = 2131232353;
  
  public static final int oval_4 = 2131232354;
  
  public static final int overlay_breathe_white = 2131232355;
  
  public static final int overlay_car_gray = 2131232356;
  
  public static final int overlay_car_gray2 = 2131232357;
  
  public static final int overlay_car_gray3 = 2131232358;
  
  public static final int overlay_car_white = 2131232359;
  
  public static final int overlay_car_white2 = 2131232360;
  
  public static final int overlay_car_white3 = 2131232361;
  
  public static final int overlay_car_white_full = 2131232362;
  
  public static final int overlay_car_white_full_gray = 2131232363;
  
  public static final int overlay_point_end = 2131232364;
  
  public static final int pay_bg_actionbar_normal = 2131232365;
  
  public static final int pay_bg_actionbar_pressed = 2131232366;
  
  /**
   * Skips 2131232367.
   */
  public static final int pic_order_normal = 2131232368;
  
  public static final int play = 2131232369;
  
  /**
   * Jumps from 2131232369 to 2131232373, skipping three values.
   */
  public static final int popup_recording_normal = 2131232373;
  
  public static final int popup_tired_driving2_normal = 2131232374;
  
  public static final int popup_tired_driving_normal = 2131232375;
  
  public static final int prefer_setting_btn_off = 2131232376;
  
  public static final int prefer_setting_btn_off_night = 2131232377;
  
  public static final int prefer_setting_btn_on = 2131232378;
  
  public static final int prefer_setting_btn_on_night = 2131232379;
  
  public static final int progress_bg = 2131232380;
  
  public static final int progressbar_background = 2131232381;
  
  public static final int progressbar_buffered = 2131232382;
  
  public static final int progressbar_current = 2131232383;
  
  public static final int progressbar_thumb_normal = 2131232384;
  
  /**
   * Skips 2131232385.
   */
  public static final int recycler_animated_load_more = 2131232386;
  
  public static final int recycler_blank_img_err = 2131232387;
  
  public static final int recycler_blank_img_network = 2131232388;
  
  public static final int recycler_bottom_loading = 2131232389;
  
  public static final int recycler_emptyview_retry = 2131232390;
  
  public static final int recycler_recycler_divider_shape = 2131232391;
  
  public static final int red_dot = 2131232392;
  
  /**
   * Skips 2131232393.
   */
  public static final int reservations_icon = 2131232394;
  
  public static final int retry_btn_default = 2131232395;
  
  public static final int retry_btn_press = 2131232396;
  
  public static final int retry_btn_selector = 2131232397;
  
  public static final int right_icon_white = 2131232398;
  
  public static final int rout_car_viacity = 2131232399;
  
  public static final int route_map_gray = 2131232400;
  
  public static final int routing_preference_bg_day_selected = 2131232401;
  
  public static final int routing_preference_bg_normal_day = 2131232402;
  
  public static final int routing_preference_bg_normal_night = 2131232403;
  
  public static final int routing_preference_bg_selected = 2131232404;
  
  public static final int routing_preference_day_selector = 2131232405;
  
  public static final int routing_preference_night_selector = 2131232406;
  
  public static final int scale_auto_change = 2131232407;
  
  public static final int scale_auto_change_night = 2131232408;
  
  /**
   * Worked index: 2131232409 − 2131230720 = 1689, or 0x699.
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
  
  /**
   * Worked index: 2131232427 − 2131230720 = 1707, or 0x6AB.
   */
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
  
  public static final int sdk_im_icon_voice_1 = 2131232451;
  
  public static final int sdk_im_icon_voice_1_vip = 2131232452;
  
  public static final int sdk_im_icon_voice_2 = 2131232453;
  
  public static final int sdk_im_icon_voice_2_vip = 2131232454;
  
  public static final int sdk_im_icon_voice_3 = 2131232455;
  
  public static final int sdk_im_icon_voice_3_vip = 2131232456;
  
  public static final int sdk_im_icon_voice_disable = 2131232457;
  
  public static final int sdk_im_icon_voice_gray_1 = 2131232458;
  
  public static final int sdk_im_icon_voice_gray_1_vip = 2131232459;
  
  public static final int sdk_im_icon_voice_gray_2 = 2131232460;
  
  public static final int sdk_im_icon_voice_gray_2_vip = 2131232461;
  
  public static final int sdk_im_icon_voice_gray_3 = 2131232462;
  
  public static final int sdk_im_icon_voice_gray_3_vip = 2131232463;
  
  public static final int sdk_im_icon_voice_tap = 2131232464;
  
  public static final int sdk_im_icon_voicebtn = 2131232465;
  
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
  
  /**
   * Worked index: 2131232477 − 2131230720 = 1757, or 0x6DD.
   */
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
   * sdk_im_shape_1bb31b_r4 opens the shape names because its first suffix character is a digit,
   * which sorts before the letters of the later shape names.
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
   * sdk_msgui_ names follow every sdk_im_ name because 'm' is greater than 'i'.
   */
  public static final int sdk_msgui_icon_driver = 2131232522;
  
  public static final int sdk_msgui_icon_notification = 2131232523;
  
  public static final int sdk_msgui_icon_passenger = 2131232524;
  
  public static final int sdk_msgui_shape_biz_bg = 2131232525;
  
  public static final int sdk_msgui_shape_card_bg = 2131232526;
  
  public static final int sdk_msgui_shape_im_rv_divider = 2131232527;
  
  /**
   * Worked index: 2131232528 − 2131230720 = 1808, or 0x710.
   */
  public static final int sdk_pay_icon_alipay = 2131232528;
  
  public static final int sdk_pay_icon_bcm = 2131232529;
  
  public static final int sdk_pay_icon_gong_shang = 2131232530;
  
  public static final int sdk_pay_icon_huawei_pay = 2131232531;
  
  public static final int sdk_pay_icon_jdpay = 2131232532;
  
  public static final int sdk_pay_icon_jianhang = 2131232533;
  
  public static final int sdk_pay_icon_mi_pay = 2131232534;
  
  public static final int sdk_pay_icon_samsung_pay = 2131232535;
  
  public static final int sdk_pay_icon_unionpay = 2131232536;
  
  public static final int sdk_pay_icon_wechat = 2131232537;
  
  public static final int sdk_pay_icon_yun_shan_fu = 2131232538;
  
  public static final int sdk_pay_icon_zhaoshang = 2131232539;
  
  public static final int sdk_pay_img_blankpage_wifi = 2131232540;
  
  public static final int sdk_pay_navigation_img_projection = 2131232541;
  
  public static final int sdk_pay_nvb_icon_back = 2131232542;
  
  public static final int sdk_pay_nvb_icon_close = 2131232543;
  
  public static final int sdk_pay_progress_bg = 2131232544;
  
  public static final int sdk_scan_flashlight_off = 2131232545;
  
  public static final int sdk_scan_flashlight_on = 2131232546;
  
  public static final int sdk_toolbox_share_icon_download = 2131232547;
  
  public static final int sdk_toolbox_share_icon_face2face = 2131232548;
  
  public static final int sdk_toolbox_share_icon_gengduo = 2131232549;
  
  public static final int sdk_toolbox_share_icon_lianjie = 2131232550;
  
  public static final int sdk_toolbox_share_icon_liulanqi = 2131232551;
  
  public static final int sdk_toolbox_share_icon_pengyouquan = 2131232552;
  
  public static final int sdk_toolbox_share_icon_playbill = 2131232553;
  
  public static final int sdk_toolbox_share_icon_qq = 2131232554;
  
  public static final int sdk_toolbox_share_icon_shuaxin = 2131232555;
  
  public static final int sdk_toolbox_share_icon_weibo = 2131232556;
  
  public static final int sdk_toolbox_share_icon_weixin = 2131232557;
  
  public static final int sdk_toolbox_share_icon_zhifubao = 2131232558;
  
  public static final int sdk_webview_drawable_navigation_back_selector = 2131232559;
  
  public static final int sdk_webview_drawable_navigation_close_selector = 2131232560;
  
  public static final int sdk_webview_drawable_navigation_tools_selector = 2131232561;
  
  public static final int sdk_webview_navigation_img_projection = 2131232562;
  
  public static final int sdk_webview_progress_bg = 2131232563;
  
  public static final int sdk_webview_retry_bg = 2131232564;
  
  public static final int sdk_webview_shape_white_corner_small = 2131232565;
  
  public static final int sdk_webview_share_menu_bg = 2131232566;
  
  public static final int sdk_webview_share_menu_cancel_bg = 2131232567;
  
  /**
   * Jumps from 2131232567 to 2131232572, skipping four values.
   */
  public static final int service_losecontact_icon = 2131232572;
  
  public static final int service_newbie_hint_bg = 2131232573;
  
  public static final int service_newbie_hint_close = 2131232574;
  
  public static final int setting_more_radio_group_bg_day = 2131232575;
  
  public static final int setting_more_radio_group_bg_night = 2131232576;
  
  public static final int setting_more_radio_item_bg_day = 2131232577;
  
  public static final int setting_more_radio_item_bg_night = 2131232578;
  
  public static final int setting_more_radio_item_selector_day = 2131232579;
  
  public static final int setting_more_radio_item_selector_night = 2131232580;
  
  /**
   * Worked index: 2131232581 − 2131230720 = 1861, or 0x745.
   */
  public static final int setting_navi_checked_day = 2131232581;
  
  public static final int setting_navi_checked_night = 2131232582;
  
  public static final int setting_radio_item_select_bg_day = 2131232583;
  
  public static final int setting_radio_item_select_bg_night = 2131232584;
  
  public static final int setting_radio_item_selector_day = 2131232585;
  
  public static final int setting_radio_item_selector_night = 2131232586;
  
  public static final int setting_radio_item_unselect_bg_day = 2131232587;
  
  public static final int setting_radio_item_unselect_bg_night = 2131232588;
  
  /**
   * Skips 2131232589.
   */
  public static final int shape_background_1a1bb31b_stroke_1bb31b_radius_8dp = 2131232590;
  
  public static final int shape_background_1bb31b_radius_8dp = 2131232591;
  
  public static final int shape_background_80000000_radius_13dp = 2131232592;
  
  public static final int shape_background_80ffffff_radius_10dp = 2131232593;
  
  public static final int shape_background_cccccc_radius_8dp = 2131232594;
  
  public static final int shape_background_e5e5e5_radius_8dp = 2131232595;
  
  public static final int shape_background_f0f0f0_radius_4dp = 2131232596;
  
  public static final int shape_background_f0f0f0_radius_8dp = 2131232597;
  
  public static final int shape_background_f5f5f5_radius_8dp = 2131232598;
  
  public static final int shape_background_f5f5f5_stroke_cccccc_radius_8dp = 2131232599;
  
  public static final int shape_background_ff40434d_bottom_radius_8dp = 2131232600;
  
  public static final int shape_background_fff2f2f2_stroke_86888f_radius_4dp = 2131232601;
  
  public static final int shape_background_ffffff_radius_4dp = 2131232602;
  
  public static final int shape_background_ffffff_radius_8dp = 2131232603;
  
  public static final int shape_background_ffffff_radius_8dp_top = 2131232604;
  
  public static final int shape_background_ffffff_stroke_e0e1e3_radius_8dp = 2131232605;
  
  public static final int shape_background_stroke_1bb31b_radius_8dp = 2131232606;
  
  public static final int shape_radius_10dp_cccccc = 2131232607;
  
  public static final int shape_stroke_1bb31b_00ffffff_radius_4dp = 2131232608;
  
  public static final int shape_stroke_1bb31b_ffffff_radius_4dp = 2131232609;
  
  public static final int shape_stroke_afb0b3_radius_8dp = 2131232610;
  
  public static final int shape_white_corner_small = 2131232611;
  
  /**
   * Skips 2131232612.
   */
  public static final int start_end_dot_line_drawable = 2131232613;
  
  public static final int start_end_dot_line_layer_list = 2131232614;
  
  public static final int starting2_bourn = 2131232615;
  
  public static final int starting_bourn = 2131232616;
  
  public static final int status_bar_battery_bg_day = 2131232617;
  
  public static final int status_bar_battery_bg_night = 2131232618;
  
  public static final int status_bar_battery_charging_day = 2131232619;
  
  public static final int status_bar_battery_charging_night = 2131232620;
  
  public static final int status_bar_battery_cutout_bg_day = 2131232621;
  
  public static final int status_bar_battery_cutout_bg_night = 2131232622;
  
  public static final int status_bar_battery_cutout_charging_bg_day = 2131232623;
  
  public static final int status_bar_battery_cutout_charging_bg_night = 2131232624;
  
  public static final int status_bar_battery_cutout_percent_day = 2131232625;
  
  public static final int status_bar_battery_cutout_percent_night = 2131232626;
  
  public static final int status_bar_bluetooth_day = 2131232627;
  
  public static final int status_bar_bluetooth_night = 2131232628;
  
  public static final int status_bar_gps_network = 2131232629;
  
  public static final int status_bar_gps_strong = 2131232630;
  
  public static final int status_bar_gps_weak = 2131232631;
  
  public static final int status_bar_volume_cutout_day = 2131232632;
  
  public static final int status_bar_volume_cutout_night = 2131232633;
  
  public static final int status_bar_volume_day = 2131232634;
  
  public static final int status_bar_volume_night = 2131232635;
  
  /**
   * Jumps from 2131232635 to 2131232639, skipping three values.
   */
  public static final int tip_normal = 2131232639;
  
  public static final int toast_frame = 2131232640;
  
  public static final int toast_icon_bluetooth = 2131232641;
  
  public static final int toast_icon_voice_low = 2131232642;
  
  public static final int toast_icon_voice_silence = 2131232643;
  
  public static final int tooltip_frame_dark = 2131232644;
  
  public static final int tooltip_frame_light = 2131232645;
  
  public static final int triangle_down = 2131232646;
  
  public static final int up_shadow = 2131232647;
  
  /**
   * upsdk_ names come after up_shadow because '_' is less than 's' at the third character.
   */
  public static final int upsdk_cancel_bg = 2131232648;
  
  public static final int upsdk_cancel_normal = 2131232649;
  
  public static final int upsdk_cancel_pressed_bg = 2131232650;
  
  public static final int upsdk_third_download_bg = 2131232651;
  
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
  
  /**
   * Worked index: 2131232662 − 2131230720 = 1942, or 0x796.
   */
  public static final int ux_toast_bg = 2131232662;
  
  public static final int ux_toast_middle_bg = 2131232663;
  
  public static final int ux_ui_loading = 2131232664;
  
  /**
   * uxui_ names come after ux_ names because '_' is less than 'u' at the third character.
   */
  public static final int uxui_ad_circle_bg = 2131232665;
  
  public static final int uxui_bg_card_shardow = 2131232666;
  
  public static final int uxui_blank_img_bill = 2131232667;
  
  public static final int uxui_bottom_selector_item_ripple = 2131232668;
  
  public static final int uxui_button_border_gray_selector = 2131232669;
  
  public static final int uxui_button_border_green_selector = 2131232670;
  
  public static final int uxui_button_green_disable_shadow = 2131232671;
  
  public static final int uxui_button_green_normal_shadow = 2131232672;
  
  public static final int uxui_button_green_selector = 2131232673;
  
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
  
  /**
   * Worked index: 2131232686 − 2131230720 = 1966, or 0x7AE.
   */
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
  
  public static final int v4_fromto_prefer_checkbox_selector = 2131232721;
  
  public static final int v4_fromto_prefer_checkbox_selector_night = 2131232722;
  
  public static final int v4_navi_start_btn_selector = 2131232723;
  
  public static final int viapoint_icon = 2131232724;
  
  public static final int view_gridpasswordintervals = 2131232725;
  
  public static final int view_gridpasswordintervalsselector = 2131232726;
  
  public static final int voice_dest_station_icon = 2131232727;
  
  public static final int voice_dest_station_icon_focus = 2131232728;
  
  /**
   * Jumps from 2131232728 to 2131232741, skipping twelve values.
   */
  public static final int webview_progressbar_drawable = 2131232741;
  
  public static final int weibosdk_common_shadow_top = 2131232742;
  
  public static final int weibosdk_empty_failed = 2131232743;
  
  public static final int xlice1 = 2131232744;
  
  public static final int y01_icon_manual = 2131232745;
  
  public static final int y01_icon_pitch_on = 2131232746;
  
  public static final int y01_icon_pitch_on2 = 2131232747;
  
  /**
   * Worked index: 2131232748 − 2131230720 = 2028, or 0x7EC.
   */
  public static final int y01_icon_popo = 2131232748;
  
  public static final int y01_icon_qr = 2131232749;
  
  public static final int y01_icon_recharge = 2131232750;
  
  public static final int y01_icon_recharge2 = 2131232751;
  
  /**
   * Skips 2131232752.
   */
  public static final int yxui_nav_icon_close_normal = 2131232753;
  
  /**
   * yxui_ names come before yxux_ names because 'i' is less than 'x'.
   */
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
  
  public static final int yxux_radiobtn_selected = 2131232773;
  
  public static final int z01_strip_car_wash = 2131232774;
  
  public static final int z01_strip_icon_wc = 2131232775;
  
  public static final int z01_strip_repair = 2131232776;
  
  public static final int z02_combined = 2131232777;
  
  public static final int z03_combined = 2131232778;
  
  public static final int z07_img_electricize = 2131232779;
  
  public static final int z12_icon_electricize = 2131232780;
  
  public static final int z12_icon_recharge = 2131232781;
  
  /**
   * Largest value in the class: 2131232782 − 2131230720 = 2062, or 0x80E. The whole range is
   * therefore 0x7F080006 to 0x7F08080E, and every index fits in the low 16 bits. Because the
   * values rise strictly, no two fields share a value, so a map from value to name built from
   * these fields has no collisions.
   */
  public static final int zommon_icon_path_blue = 2131232782;
  
  /**
   * Private no-argument constructor. Its only effect is to stop instances from being created
   * outside the class, which leaves the static fields as the only way to use it.
   */
  private R$drawable() {}
}

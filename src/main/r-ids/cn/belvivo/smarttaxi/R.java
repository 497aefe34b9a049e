package cn.belvivo.smarttaxi;

public final class R {
  public static final class drawable {
    public static final int a01_icon_choose=0x7f080006;

    public static final int a01_icon_unchoose=0x7f080007;

    public static final int a01_login=0x7f080008;

    public static final int a03_bubble=0x7f080009;

    public static final int a04_icon_succeed=0x7f08000a;

    public static final int a06_icon_double=0x7f08000b;

    public static final int a06_icon_double2=0x7f08000c;

    public static final int a07_icon_close=0x7f08000d;

    public static final int a08_icon_add=0x7f08000e;

    public static final int a08_icon_close=0x7f08000f;

    public static final int a08_icon_search=0x7f080010;

    public static final int a09_icon_arrow_down=0x7f080011;

    public static final int a09_icon_jiantou=0x7f080012;

    public static final int a09_icon_jiantou2=0x7f080013;

    public static final int a10_bitmap=0x7f080014;

    public static final int a10_car_home=0x7f080015;

    public static final int abc_ab_share_pack_mtrl_alpha=0x7f080016;

    public static final int abc_action_bar_item_background_material=0x7f080017;

    public static final int abc_btn_borderless_material=0x7f080018;

    public static final int abc_btn_check_material=0x7f080019;

    public static final int abc_btn_check_to_on_mtrl_000=0x7f08001a;

    public static final int abc_btn_check_to_on_mtrl_015=0x7f08001b;

    public static final int abc_btn_colored_material=0x7f08001c;

    public static final int abc_btn_default_mtrl_shape=0x7f08001d;

    public static final int abc_btn_radio_material=0x7f08001e;

    public static final int abc_btn_radio_to_on_mtrl_000=0x7f08001f;

    public static final int abc_btn_radio_to_on_mtrl_015=0x7f080020;

    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080021;

    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080022;

    public static final int abc_cab_background_internal_bg=0x7f080023;

    public static final int abc_cab_background_top_material=0x7f080024;

    public static final int abc_cab_background_top_mtrl_alpha=0x7f080025;

    public static final int abc_control_background_material=0x7f080026;

    public static final int abc_dialog_material_background=0x7f080027;

    public static final int abc_edit_text_material=0x7f080028;

    public static final int abc_ic_ab_back_material=0x7f080029;

    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08002a;

    public static final int abc_ic_clear_material=0x7f08002b;

    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08002c;

    public static final int abc_ic_go_search_api_material=0x7f08002d;

    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08002e;

    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f08002f;

    public static final int abc_ic_menu_overflow_material=0x7f080030;

    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080031;

    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080032;

    public static final int abc_ic_menu_share_mtrl_alpha=0x7f080033;

    public static final int abc_ic_search_api_material=0x7f080034;

    public static final int abc_ic_star_black_16dp=0x7f080035;

    public static final int abc_ic_star_black_36dp=0x7f080036;

    public static final int abc_ic_star_black_48dp=0x7f080037;

    public static final int abc_ic_star_half_black_16dp=0x7f080038;

    public static final int abc_ic_star_half_black_36dp=0x7f080039;

    public static final int abc_ic_star_half_black_48dp=0x7f08003a;

    public static final int abc_ic_voice_search_api_material=0x7f08003b;

    public static final int abc_item_background_holo_dark=0x7f08003c;

    public static final int abc_item_background_holo_light=0x7f08003d;

    public static final int abc_list_divider_material=0x7f08003e;

    public static final int abc_list_divider_mtrl_alpha=0x7f08003f;

    public static final int abc_list_focused_holo=0x7f080040;

    public static final int abc_list_longpressed_holo=0x7f080041;

    public static final int abc_list_pressed_holo_dark=0x7f080042;

    public static final int abc_list_pressed_holo_light=0x7f080043;

    public static final int abc_list_selector_background_transition_holo_dark=0x7f080044;

    public static final int abc_list_selector_background_transition_holo_light=0x7f080045;

    public static final int abc_list_selector_disabled_holo_dark=0x7f080046;

    public static final int abc_list_selector_disabled_holo_light=0x7f080047;

    public static final int abc_list_selector_holo_dark=0x7f080048;

    public static final int abc_list_selector_holo_light=0x7f080049;

    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08004a;

    public static final int abc_popup_background_mtrl_mult=0x7f08004b;

    public static final int abc_ratingbar_indicator_material=0x7f08004c;

    public static final int abc_ratingbar_material=0x7f08004d;

    public static final int abc_ratingbar_small_material=0x7f08004e;

    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f08004f;

    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080050;

    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080051;

    public static final int abc_scrubber_primary_mtrl_alpha=0x7f080052;

    public static final int abc_scrubber_track_mtrl_alpha=0x7f080053;

    public static final int abc_seekbar_thumb_material=0x7f080054;

    public static final int abc_seekbar_tick_mark_material=0x7f080055;

    public static final int abc_seekbar_track_material=0x7f080056;

    public static final int abc_spinner_mtrl_am_alpha=0x7f080057;

    public static final int abc_spinner_textfield_background_material=0x7f080058;

    public static final int abc_switch_thumb_material=0x7f080059;

    public static final int abc_switch_track_mtrl_alpha=0x7f08005a;

    public static final int abc_tab_indicator_material=0x7f08005b;

    public static final int abc_tab_indicator_mtrl_alpha=0x7f08005c;

    public static final int abc_text_cursor_material=0x7f08005d;

    public static final int abc_text_select_handle_left_mtrl_dark=0x7f08005e;

    public static final int abc_text_select_handle_left_mtrl_light=0x7f08005f;

    public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080060;

    public static final int abc_text_select_handle_middle_mtrl_light=0x7f080061;

    public static final int abc_text_select_handle_right_mtrl_dark=0x7f080062;

    public static final int abc_text_select_handle_right_mtrl_light=0x7f080063;

    public static final int abc_textfield_activated_mtrl_alpha=0x7f080064;

    public static final int abc_textfield_default_mtrl_alpha=0x7f080065;

    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080066;

    public static final int abc_textfield_search_default_mtrl_alpha=0x7f080067;

    public static final int abc_textfield_search_material=0x7f080068;

    public static final int abc_vector_test=0x7f080069;

    public static final int about_logo_icon=0x7f08006a;

    public static final int about_logo_icon_1=0x7f08006b;

    public static final int about_logo_icon_2=0x7f08006c;

    public static final int ad_loading_gif=0x7f08006d;

    public static final int alarm=0x7f08006e;

    public static final int amap_map3d_collapse=0x7f08006f;

    public static final int amap_map3d_divider_vertical_bright_opaque=0x7f080070;

    public static final int amap_map3d_down=0x7f080071;

    public static final int amap_map3d_downarrow=0x7f080072;

    public static final int amap_map3d_expand=0x7f080073;

    public static final int amap_map3d_group_collapse=0x7f080074;

    public static final int amap_map3d_group_expand=0x7f080075;

    public static final int amap_map3d_offline_common_bar_bg=0x7f080076;

    public static final int amap_map3d_offlinearrow_start=0x7f080077;

    public static final int amap_map3d_offlinearrow_stop=0x7f080078;

    public static final int amap_map3d_rightarrow=0x7f080079;

    public static final int amap_map3d_route_history_close=0x7f08007a;

    public static final int amap_map3d_shape=0x7f08007b;

    public static final int amap_map3d_sousuo=0x7f08007c;

    public static final int amap_map3d_title_back=0x7f08007d;

    public static final int amap_navi_above_shadow=0x7f08007e;

    public static final int amap_navi_action0=0x7f08007f;

    public static final int amap_navi_action1=0x7f080080;

    public static final int amap_navi_action10=0x7f080081;

    public static final int amap_navi_action11=0x7f080082;

    public static final int amap_navi_action12=0x7f080083;

    public static final int amap_navi_action13=0x7f080084;

    public static final int amap_navi_action14=0x7f080085;

    public static final int amap_navi_action2=0x7f080086;

    public static final int amap_navi_action3=0x7f080087;

    public static final int amap_navi_action4=0x7f080088;

    public static final int amap_navi_action5=0x7f080089;

    public static final int amap_navi_action6=0x7f08008a;

    public static final int amap_navi_action7=0x7f08008b;

    public static final int amap_navi_action8=0x7f08008c;

    public static final int amap_navi_action9=0x7f08008d;

    public static final int amap_navi_action_end=0x7f08008e;

    public static final int amap_navi_action_start=0x7f08008f;

    public static final int amap_navi_allview_normal=0x7f080090;

    public static final int amap_navi_amap_lbs=0x7f080091;

    public static final int amap_navi_amap_lbs_pressed=0x7f080092;

    public static final int amap_navi_ap=0x7f080093;

    public static final int amap_navi_autonavi_light_day=0x7f080094;

    public static final int amap_navi_autonavi_roadname_drive_left_day=0x7f080095;

    public static final int amap_navi_autonavi_roadname_drive_right_day=0x7f080096;

    public static final int amap_navi_autonavi_zoomin_selector=0x7f080097;

    public static final int amap_navi_autonavi_zoomout_selector=0x7f080098;

    public static final int amap_navi_background_button=0x7f080099;

    public static final int amap_navi_below_shadow=0x7f08009a;

    public static final int amap_navi_bg_button=0x7f08009b;

    public static final int amap_navi_black_click_selector=0x7f08009c;

    public static final int amap_navi_bubble_car_ferry=0x7f08009d;

    public static final int amap_navi_bubble_default_left_bottom=0x7f08009e;

    public static final int amap_navi_bubble_end=0x7f08009f;

    public static final int amap_navi_bubble_midd=0x7f0800a0;

    public static final int amap_navi_bubble_midd1=0x7f0800a1;

    public static final int amap_navi_bubble_midd2=0x7f0800a2;

    public static final int amap_navi_bubble_midd3=0x7f0800a3;

    public static final int amap_navi_bubble_start=0x7f0800a4;

    public static final int amap_navi_cameraicon=0x7f0800a5;

    public static final int amap_navi_caricon=0x7f0800a6;

    public static final int amap_navi_common_bar_bg=0x7f0800a7;

    public static final int amap_navi_common_tital_bar_back=0x7f0800a8;

    public static final int amap_navi_custtexture_aolr=0x7f0800a9;

    public static final int amap_navi_default_icon_c27_normal=0x7f0800aa;

    public static final int amap_navi_default_navi_notification_gpsweak=0x7f0800ab;

    public static final int amap_navi_default_navi_notification_roadclosure_normal=0x7f0800ac;

    public static final int amap_navi_default_navi_notification_success_normal=0x7f0800ad;

    public static final int amap_navi_default_navi_notification_trafficcontrol_normal=0x7f0800ae;

    public static final int amap_navi_default_navi_notification_trafficjam_normal=0x7f0800af;

    public static final int amap_navi_default_navi_notification_warning_normal=0x7f0800b0;

    public static final int amap_navi_direction=0x7f0800b1;

    public static final int amap_navi_direction_btn_bg_hl=0x7f0800b2;

    public static final int amap_navi_down=0x7f0800b3;

    public static final int amap_navi_drive_footer_bg=0x7f0800b4;

    public static final int amap_navi_drive_footer_icon_close_day=0x7f0800b5;

    public static final int amap_navi_drive_footer_icon_settings_day=0x7f0800b6;

    public static final int amap_navi_drive_map_icon_speed=0x7f0800b7;

    public static final int amap_navi_drive_map_icon_start_portrait_day=0x7f0800b8;

    public static final int amap_navi_drive_map_icon_traffic_day=0x7f0800b9;

    public static final int amap_navi_drive_map_icon_traffic_day_checked=0x7f0800ba;

    public static final int amap_navi_drive_map_icon_zoomin_portrait_day=0x7f0800bb;

    public static final int amap_navi_drive_map_icon_zoomin_portrait_day_disabled=0x7f0800bc;

    public static final int amap_navi_drive_map_icon_zoomout_portrait_day=0x7f0800bd;

    public static final int amap_navi_drive_map_icon_zoomout_portrait_day_disabled=0x7f0800be;

    public static final int amap_navi_edog_bus_lane_left=0x7f0800bf;

    public static final int amap_navi_edog_bus_lane_right=0x7f0800c0;

    public static final int amap_navi_edog_camera_left=0x7f0800c1;

    public static final int amap_navi_edog_camera_right=0x7f0800c2;

    public static final int amap_navi_edog_emergency_left=0x7f0800c3;

    public static final int amap_navi_edog_emergency_right=0x7f0800c4;

    public static final int amap_navi_edog_light_left=0x7f0800c5;

    public static final int amap_navi_edog_light_right=0x7f0800c6;

    public static final int amap_navi_edog_unknown_left=0x7f0800c7;

    public static final int amap_navi_edog_unknown_right=0x7f0800c8;

    public static final int amap_navi_end_point=0x7f0800c9;

    public static final int amap_navi_foot_turnpoint=0x7f0800ca;

    public static final int amap_navi_foot_turnpoint_cruises=0x7f0800cb;

    public static final int amap_navi_footer_bg=0x7f0800cc;

    public static final int amap_navi_hud_navi_distance=0x7f0800cd;

    public static final int amap_navi_hud_navi_distancetime=0x7f0800ce;

    public static final int amap_navi_hud_road_left=0x7f0800cf;

    public static final int amap_navi_hud_road_right=0x7f0800d0;

    public static final int amap_navi_hud_sou10=0x7f0800d1;

    public static final int amap_navi_hud_sou11=0x7f0800d2;

    public static final int amap_navi_hud_sou12=0x7f0800d3;

    public static final int amap_navi_hud_sou13=0x7f0800d4;

    public static final int amap_navi_hud_sou14=0x7f0800d5;

    public static final int amap_navi_hud_sou15=0x7f0800d6;

    public static final int amap_navi_hud_sou16=0x7f0800d7;

    public static final int amap_navi_hud_sou17=0x7f0800d8;

    public static final int amap_navi_hud_sou18=0x7f0800d9;

    public static final int amap_navi_hud_sou19=0x7f0800da;

    public static final int amap_navi_hud_sou2=0x7f0800db;

    public static final int amap_navi_hud_sou20=0x7f0800dc;

    public static final int amap_navi_hud_sou3=0x7f0800dd;

    public static final int amap_navi_hud_sou4=0x7f0800de;

    public static final int amap_navi_hud_sou5=0x7f0800df;

    public static final int amap_navi_hud_sou6=0x7f0800e0;

    public static final int amap_navi_hud_sou7=0x7f0800e1;

    public static final int amap_navi_hud_sou8=0x7f0800e2;

    public static final int amap_navi_hud_sou9=0x7f0800e3;

    public static final int amap_navi_hud_speed_bg=0x7f0800e4;

    public static final int amap_navi_icon_back=0x7f0800e5;

    public static final int amap_navi_icon_back_black=0x7f0800e6;

    public static final int amap_navi_icon_back_black_press=0x7f0800e7;

    public static final int amap_navi_icon_back_press=0x7f0800e8;

    public static final int amap_navi_icon_c_bg_mid=0x7f0800e9;

    public static final int amap_navi_icon_search=0x7f0800ea;

    public static final int amap_navi_lane_shape_bg_center=0x7f0800eb;

    public static final int amap_navi_lane_shape_bg_left=0x7f0800ec;

    public static final int amap_navi_lbs_custtexture=0x7f0800ed;

    public static final int amap_navi_lbs_custtexture_bad=0x7f0800ee;

    public static final int amap_navi_lbs_custtexture_bad_unselected=0x7f0800ef;

    public static final int amap_navi_lbs_custtexture_dott_gray=0x7f0800f0;

    public static final int amap_navi_lbs_custtexture_dott_gray_unselected=0x7f0800f1;

    public static final int amap_navi_lbs_custtexture_grayred=0x7f0800f2;

    public static final int amap_navi_lbs_custtexture_green=0x7f0800f3;

    public static final int amap_navi_lbs_custtexture_green_unselected=0x7f0800f4;

    public static final int amap_navi_lbs_custtexture_no_unselected=0x7f0800f5;

    public static final int amap_navi_lbs_custtexture_serious_unselected=0x7f0800f6;

    public static final int amap_navi_lbs_custtexture_slow=0x7f0800f7;

    public static final int amap_navi_lbs_custtexture_slow_unselected=0x7f0800f8;

    public static final int amap_navi_lbs_navi_car=0x7f0800f9;

    public static final int amap_navi_lbs_navi_circle_bg=0x7f0800fa;

    public static final int amap_navi_lbs_navi_map_zoomin_selector=0x7f0800fb;

    public static final int amap_navi_lbs_navi_map_zoomout_selector=0x7f0800fc;

    public static final int amap_navi_lbs_pass_custtexture=0x7f0800fd;

    public static final int amap_navi_lbs_sou10=0x7f0800fe;

    public static final int amap_navi_lbs_sou11=0x7f0800ff;

    public static final int amap_navi_lbs_sou12=0x7f080100;

    public static final int amap_navi_lbs_sou13=0x7f080101;

    public static final int amap_navi_lbs_sou14=0x7f080102;

    public static final int amap_navi_lbs_sou15=0x7f080103;

    public static final int amap_navi_lbs_sou16=0x7f080104;

    public static final int amap_navi_lbs_sou17=0x7f080105;

    public static final int amap_navi_lbs_sou18=0x7f080106;

    public static final int amap_navi_lbs_sou2=0x7f080107;

    public static final int amap_navi_lbs_sou20=0x7f080108;

    public static final int amap_navi_lbs_sou3=0x7f080109;

    public static final int amap_navi_lbs_sou4=0x7f08010a;

    public static final int amap_navi_lbs_sou5=0x7f08010b;

    public static final int amap_navi_lbs_sou6=0x7f08010c;

    public static final int amap_navi_lbs_sou7=0x7f08010d;

    public static final int amap_navi_lbs_sou8=0x7f08010e;

    public static final int amap_navi_lbs_sou9=0x7f08010f;

    public static final int amap_navi_loading=0x7f080110;

    public static final int amap_navi_loading_car=0x7f080111;

    public static final int amap_navi_loading_logo_gray=0x7f080112;

    public static final int amap_navi_loading_outside_gray=0x7f080113;

    public static final int amap_navi_loading_refresh=0x7f080114;

    public static final int amap_navi_loading_refresh_gray=0x7f080115;

    public static final int amap_navi_loca_bar_icon=0x7f080116;

    public static final int amap_navi_location=0x7f080117;

    public static final int amap_navi_map_gps_locked=0x7f080118;

    public static final int amap_navi_map_traffic=0x7f080119;

    public static final int amap_navi_map_traffic_hl=0x7f08011a;

    public static final int amap_navi_multi_route_day_bubble_left_bottom=0x7f08011b;

    public static final int amap_navi_multi_route_day_bubble_left_top=0x7f08011c;

    public static final int amap_navi_multi_route_day_bubble_right_bottom=0x7f08011d;

    public static final int amap_navi_multi_route_day_bubble_right_top=0x7f08011e;

    public static final int amap_navi_multi_route_day_fast_toll_icon=0x7f08011f;

    public static final int amap_navi_multi_route_day_fast_traffic_lights_icon=0x7f080120;

    public static final int amap_navi_multi_route_day_slow_toll_icon=0x7f080121;

    public static final int amap_navi_multi_route_day_slow_traffic_lights_icon=0x7f080122;

    public static final int amap_navi_navi_allview_light=0x7f080123;

    public static final int amap_navi_navigation_close=0x7f080124;

    public static final int amap_navi_navigation_close_black=0x7f080125;

    public static final int amap_navi_navigation_close_hl=0x7f080126;

    public static final int amap_navi_navigation_close_hl_black=0x7f080127;

    public static final int amap_navi_navigation_down_line=0x7f080128;

    public static final int amap_navi_navigation_down_line_black=0x7f080129;

    public static final int amap_navi_navigation_light_bg=0x7f08012a;

    public static final int amap_navi_navigation_setting=0x7f08012b;

    public static final int amap_navi_navigation_setting_black=0x7f08012c;

    public static final int amap_navi_navigation_setting_hl=0x7f08012d;

    public static final int amap_navi_navigation_setting_hl_black=0x7f08012e;

    public static final int amap_navi_noinput_res_img=0x7f08012f;

    public static final int amap_navi_over_data_yaw_icon=0x7f080130;

    public static final int amap_navi_pass_custtexture_no=0x7f080131;

    public static final int amap_navi_popup=0x7f080132;

    public static final int amap_navi_prefer_setting_btn_off=0x7f080133;

    public static final int amap_navi_prefer_setting_btn_on=0x7f080134;

    public static final int amap_navi_preference_avoid_fee=0x7f080135;

    public static final int amap_navi_preference_avoid_fee_black=0x7f080136;

    public static final int amap_navi_preference_avoid_fee_press=0x7f080137;

    public static final int amap_navi_preference_avoid_fee_press_black=0x7f080138;

    public static final int amap_navi_preference_avoid_fee_press_white=0x7f080139;

    public static final int amap_navi_preference_avoid_fee_white=0x7f08013a;

    public static final int amap_navi_preference_avoid_highway=0x7f08013b;

    public static final int amap_navi_preference_avoid_highway_black=0x7f08013c;

    public static final int amap_navi_preference_avoid_highway_press=0x7f08013d;

    public static final int amap_navi_preference_avoid_highway_press_black=0x7f08013e;

    public static final int amap_navi_preference_avoid_highway_press_white=0x7f08013f;

    public static final int amap_navi_preference_avoid_highway_white=0x7f080140;

    public static final int amap_navi_preference_avoid_jam=0x7f080141;

    public static final int amap_navi_preference_avoid_jam_black=0x7f080142;

    public static final int amap_navi_preference_avoid_jam_press=0x7f080143;

    public static final int amap_navi_preference_avoid_jam_press_black=0x7f080144;

    public static final int amap_navi_preference_avoid_jam_press_white=0x7f080145;

    public static final int amap_navi_preference_avoid_jam_white=0x7f080146;

    public static final int amap_navi_preference_highway_preferred=0x7f080147;

    public static final int amap_navi_preference_highway_preferred_black=0x7f080148;

    public static final int amap_navi_preference_highway_preferred_press=0x7f080149;

    public static final int amap_navi_preference_highway_preferred_press_black=0x7f08014a;

    public static final int amap_navi_preference_highway_preferred_press_white=0x7f08014b;

    public static final int amap_navi_preference_highway_preferred_white=0x7f08014c;

    public static final int amap_navi_route_history_close=0x7f08014d;

    public static final int amap_navi_route_icon_input_add=0x7f08014e;

    public static final int amap_navi_route_icon_input_add_black=0x7f08014f;

    public static final int amap_navi_route_icon_input_add_black_press=0x7f080150;

    public static final int amap_navi_route_icon_input_add_btn=0x7f080151;

    public static final int amap_navi_route_icon_input_add_btn_black=0x7f080152;

    public static final int amap_navi_route_icon_input_add_btn_white=0x7f080153;

    public static final int amap_navi_route_icon_input_add_pressed=0x7f080154;

    public static final int amap_navi_route_icon_input_back_btn=0x7f080155;

    public static final int amap_navi_route_icon_input_back_btn_black=0x7f080156;

    public static final int amap_navi_route_icon_input_back_btn_white=0x7f080157;

    public static final int amap_navi_route_icon_input_delete=0x7f080158;

    public static final int amap_navi_route_icon_input_delete_black=0x7f080159;

    public static final int amap_navi_route_icon_input_delete_pressed=0x7f08015a;

    public static final int amap_navi_route_icon_input_exchange=0x7f08015b;

    public static final int amap_navi_route_icon_input_exchange_blue=0x7f08015c;

    public static final int amap_navi_route_icon_input_exchange_blue_press=0x7f08015d;

    public static final int amap_navi_route_icon_input_exchange_btn=0x7f08015e;

    public static final int amap_navi_route_icon_input_exchange_btn_black=0x7f08015f;

    public static final int amap_navi_route_icon_input_exchange_btn_white=0x7f080160;

    public static final int amap_navi_route_icon_input_exchange_pressed=0x7f080161;

    public static final int amap_navi_route_recalculate=0x7f080162;

    public static final int amap_navi_route_select_tab_bg=0x7f080163;

    public static final int amap_navi_route_select_tab_bg_black=0x7f080164;

    public static final int amap_navi_route_select_tab_bg_pressed=0x7f080165;

    public static final int amap_navi_route_select_tab_bg_pressed_black=0x7f080166;

    public static final int amap_navi_route_select_tab_bg_pressed_white=0x7f080167;

    public static final int amap_navi_route_select_tab_bg_white=0x7f080168;

    public static final int amap_navi_route_strategy=0x7f080169;

    public static final int amap_navi_selector_radio_broadcast_center=0x7f08016a;

    public static final int amap_navi_selector_radio_broadcast_center_black=0x7f08016b;

    public static final int amap_navi_selector_radio_broadcast_center_white=0x7f08016c;

    public static final int amap_navi_selector_radio_broadcast_left=0x7f08016d;

    public static final int amap_navi_selector_radio_broadcast_left_black=0x7f08016e;

    public static final int amap_navi_selector_radio_broadcast_left_white=0x7f08016f;

    public static final int amap_navi_selector_radio_broadcast_right=0x7f080170;

    public static final int amap_navi_selector_radio_broadcast_right_black=0x7f080171;

    public static final int amap_navi_selector_radio_broadcast_right_white=0x7f080172;

    public static final int amap_navi_selector_radio_text_broadcast=0x7f080173;

    public static final int amap_navi_selector_radio_text_broadcast_black=0x7f080174;

    public static final int amap_navi_selector_radio_text_broadcast_white=0x7f080175;

    public static final int amap_navi_shape=0x7f080176;

    public static final int amap_navi_shape_bg_over=0x7f080177;

    public static final int amap_navi_shape_bg_right=0x7f080178;

    public static final int amap_navi_shape_button_dialog=0x7f080179;

    public static final int amap_navi_shape_button_emulator_navi=0x7f08017a;

    public static final int amap_navi_shape_button_emulator_navi_black=0x7f08017b;

    public static final int amap_navi_shape_button_emulator_navi_white=0x7f08017c;

    public static final int amap_navi_shape_button_start_navi=0x7f08017d;

    public static final int amap_navi_shape_button_start_navi_black=0x7f08017e;

    public static final int amap_navi_shape_button_start_navi_white=0x7f08017f;

    public static final int amap_navi_shape_foot_bg=0x7f080180;

    public static final int amap_navi_shape_road_bg=0x7f080181;

    public static final int amap_navi_shape_road_bg_night=0x7f080182;

    public static final int amap_navi_shape_route_select_white_bar=0x7f080183;

    public static final int amap_navi_shape_textcursor=0x7f080184;

    public static final int amap_navi_sou10=0x7f080185;

    public static final int amap_navi_sou11=0x7f080186;

    public static final int amap_navi_sou12=0x7f080187;

    public static final int amap_navi_sou13=0x7f080188;

    public static final int amap_navi_sou14=0x7f080189;

    public static final int amap_navi_sou15=0x7f08018a;

    public static final int amap_navi_sou16=0x7f08018b;

    public static final int amap_navi_sou17=0x7f08018c;

    public static final int amap_navi_sou18=0x7f08018d;

    public static final int amap_navi_sou19=0x7f08018e;

    public static final int amap_navi_sou2=0x7f08018f;

    public static final int amap_navi_sou3=0x7f080190;

    public static final int amap_navi_sou4=0x7f080191;

    public static final int amap_navi_sou5=0x7f080192;

    public static final int amap_navi_sou6=0x7f080193;

    public static final int amap_navi_sou7=0x7f080194;

    public static final int amap_navi_sou8=0x7f080195;

    public static final int amap_navi_sou9=0x7f080196;

    public static final int amap_navi_strategy_select_tab_bg_black=0x7f080197;

    public static final int amap_navi_strategy_select_tab_bg_pressed=0x7f080198;

    public static final int amap_navi_strategy_select_tab_bg_pressed_black=0x7f080199;

    public static final int amap_navi_strategy_select_tab_bg_pressed_white=0x7f08019a;

    public static final int amap_navi_tip_bg_blue=0x7f08019b;

    public static final int amap_navi_tip_bg_red=0x7f08019c;

    public static final int amap_navi_tip_bg_white=0x7f08019d;

    public static final int amap_navi_tip_bg_yellow=0x7f08019e;

    public static final int amap_navi_traffic_off=0x7f08019f;

    public static final int amap_navi_traffic_on=0x7f0801a0;

    public static final int amap_navi_transparent=0x7f0801a1;

    public static final int amap_navi_up=0x7f0801a2;

    public static final int amap_navi_v4_com_btn_bg_selector=0x7f0801a3;

    public static final int amap_navi_v4_fromto_prefer_checkbox_selector=0x7f0801a4;

    public static final int amap_navi_v4_navi_close_btn_selector=0x7f0801a5;

    public static final int amap_navi_v4_navi_close_btn_selector_black=0x7f0801a6;

    public static final int amap_navi_v4_navi_seting_btn_selector=0x7f0801a7;

    public static final int amap_navi_v4_navi_seting_btn_selector_black=0x7f0801a8;

    public static final int amap_navi_vector3d_arrow_in=0x7f0801a9;

    public static final int amap_navi_view_zoomin_light=0x7f0801aa;

    public static final int amap_navi_view_zoomin_normal=0x7f0801ab;

    public static final int amap_navi_view_zoomout_light=0x7f0801ac;

    public static final int amap_navi_view_zoomout_normal=0x7f0801ad;

    public static final int amap_navi_waypoint=0x7f0801ae;

    public static final int antiepidemic_icon=0x7f0801af;

    public static final int aolr_sparse=0x7f0801b0;

    public static final int aolr_sparse_3d=0x7f0801b1;

    public static final int arrow_3d=0x7f0801b2;

    public static final int arrow_line_inner=0x7f0801b3;

    public static final int arrow_line_normal=0x7f0801b4;

    public static final int arrow_line_outer=0x7f0801b5;

    public static final int author_icon_transparent=0x7f0801b6;

    public static final int author_loading=0x7f0801b7;

    public static final int author_loading_bg=0x7f0801b8;

    public static final int auto_confirm_relay_order_bg=0x7f0801b9;

    public static final int avd_hide_password=0x7f0801ba;

    public static final int avd_show_password=0x7f0801bb;

    public static final int b01_home_bg=0x7f0801bc;

    public static final int b01_icon_apply=0x7f0801bd;

    public static final int b01_icon_apply2=0x7f0801be;

    public static final int b01_icon_close=0x7f0801bf;

    public static final int b01_icon_hint=0x7f0801c0;

    public static final int b01_icon_indent=0x7f0801c1;

    public static final int b01_icon_msg=0x7f0801c2;

    public static final int b01_icon_news=0x7f0801c3;

    public static final int b01_icon_policy=0x7f0801c4;

    public static final int b01_icon_policy1=0x7f0801c5;

    public static final int b01_icon_set=0x7f0801c6;

    public static final int b01_icon_small01=0x7f0801c7;

    public static final int b01_icon_small_press=0x7f0801c8;

    public static final int b01_icon_thermodynamic_chart=0x7f0801c9;

    public static final int b01_low_power=0x7f0801ca;

    public static final int b01_sufficient_charge=0x7f0801cb;

    public static final int b03_add_photos=0x7f0801cc;

    public static final int b03_icon_reminder=0x7f0801cd;

    public static final int b05_delete=0x7f0801ce;

    public static final int b05_icon_about=0x7f0801cf;

    public static final int b05_icon_account=0x7f0801d0;

    public static final int b05_icon_compensation=0x7f0801d1;

    public static final int b05_icon_data_statistics=0x7f0801d2;

    public static final int b05_icon_driver_exchange=0x7f0801d3;

    public static final int b05_icon_my_order=0x7f0801d4;

    public static final int b05_icon_set=0x7f0801d5;

    public static final int b05_icon_star=0x7f0801d6;

    public static final int b05_icon_wechat=0x7f0801d7;

    public static final int b05_icon_zfb=0x7f0801d8;

    public static final int b05_img_birthday=0x7f0801d9;

    public static final int b06_icon_popup_warn=0x7f0801da;

    public static final int b06_icon_sucses=0x7f0801db;

    public static final int b07_icon_hotspot=0x7f0801dc;

    public static final int b07_icon_hotspot_click=0x7f0801dd;

    public static final int b07_icon_road_condition=0x7f0801de;

    public static final int b07_icon_road_condition_click=0x7f0801df;

    public static final int b07_icon_vehicle=0x7f0801e0;

    public static final int b07_icon_vehicle_click=0x7f0801e1;

    public static final int b08_icon_heating=0x7f0801e2;

    public static final int b09_icon_heating=0x7f0801e3;

    public static final int b09_icon_heating2=0x7f0801e4;

    public static final int b13_icon_no_order=0x7f0801e5;

    public static final int b15_icon_chat=0x7f0801e6;

    public static final int b15_icon_phone=0x7f0801e7;

    public static final int b15_icon_time=0x7f0801e8;

    public static final int b15_icon_vip=0x7f0801e9;

    public static final int b17_icon_trigon=0x7f0801ea;

    public static final int b22_img_close=0x7f0801eb;

    public static final int b22_img_open=0x7f0801ec;

    public static final int background_button=0x7f0801ed;

    public static final int background_touch_view=0x7f0801ee;

    public static final int banner_bg_default=0x7f0801ef;

    public static final int bg_btn_startservice_selector=0x7f0801f0;

    public static final int bg_circle_gray=0x7f0801f1;

    public static final int bg_electricity=0x7f0801f2;

    public static final int bg_gray_radius_4=0x7f0801f3;

    public static final int bg_grey_dot=0x7f0801f4;

    public static final int bg_home_green_button=0x7f0801f5;

    public static final int bg_home_green_wide=0x7f0801f6;

    public static final int bg_home_rookie_course1=0x7f0801f7;

    public static final int bg_home_rookie_course2=0x7f0801f8;

    public static final int bg_home_rookie_course3=0x7f0801f9;

    public static final int bg_home_tab_right=0x7f0801fa;

    public static final int bg_oil=0x7f0801fb;

    public static final int bg_play=0x7f0801fc;

    public static final int bg_selector_white_gray=0x7f0801fd;

    public static final int bg_sub_navi_orange_popwindow=0x7f0801fe;

    public static final int bg_white_radius_4=0x7f0801ff;

    public static final int bianhao=0x7f080200;

    public static final int box_normal=0x7f080201;

    public static final int breath_blue=0x7f080202;

    public static final int btn_ad_normal=0x7f080203;

    public static final int btn_broadcast_concise_day=0x7f080204;

    public static final int btn_broadcast_concise_day_selected=0x7f080205;

    public static final int btn_broadcast_concise_night=0x7f080206;

    public static final int btn_broadcast_concise_night_selected=0x7f080207;

    public static final int btn_broadcast_detail_day=0x7f080208;

    public static final int btn_broadcast_detail_day_selected=0x7f080209;

    public static final int btn_broadcast_detail_night=0x7f08020a;

    public static final int btn_broadcast_detail_night_selected=0x7f08020b;

    public static final int btn_broadcast_silence_day=0x7f08020c;

    public static final int btn_broadcast_silence_night=0x7f08020d;

    public static final int btn_broadcast_silence_selected=0x7f08020e;

    public static final int btn_gray_border_selector=0x7f08020f;

    public static final int btn_green_border_selector=0x7f080210;

    public static final int bubble_icon=0x7f080211;

    public static final int bubble_midd=0x7f080212;

    public static final int bubble_midd1=0x7f080213;

    public static final int bubble_midd1_can_del=0x7f080214;

    public static final int bubble_midd2=0x7f080215;

    public static final int bubble_midd2_can_del=0x7f080216;

    public static final int bubble_midd3=0x7f080217;

    public static final int bubble_midd3_can_del=0x7f080218;

    public static final int bubble_midd_can_del=0x7f080219;

    public static final int c01_4_icon_close=0x7f08021a;

    public static final int c01_icon_close=0x7f08021b;

    public static final int c01_icon_trash_can=0x7f08021c;

    public static final int c01_icon_turn_on=0x7f08021d;

    public static final int c02_icon_bubble_below=0x7f08021e;

    public static final int c02_icon_destination=0x7f08021f;

    public static final int c02_icon_origin=0x7f080220;

    public static final int c03_button_order_receiving=0x7f080221;

    public static final int c03_icon_rmb=0x7f080222;

    public static final int c04_icon_call=0x7f080223;

    public static final int c04_icon_cash=0x7f080224;

    public static final int c04_icon_sos=0x7f080225;

    public static final int c04_icon_sos_pressed=0x7f080226;

    public static final int c05_icon_traffic_close=0x7f080227;

    public static final int c05_icon_traffic_open=0x7f080228;

    public static final int c06_icon_balance=0x7f080229;

    public static final int c06_icon_hint_inverse=0x7f08022a;

    public static final int c13_img_bg=0x7f08022b;

    public static final int car_around_search_lesstime=0x7f08022c;

    public static final int car_around_search_lesstime_hl=0x7f08022d;

    public static final int car_around_search_lesstime_hl_night=0x7f08022e;

    public static final int car_around_search_lesstime_night=0x7f08022f;

    public static final int car_navi_around_search_shadow=0x7f080230;

    public static final int car_navi_nerid=0x7f080231;

    public static final int cccx_common_start_new=0x7f080232;

    public static final int cccx_ui_bg_dialog_selector=0x7f080233;

    public static final int cccx_ui_btn_green_disable_shadow=0x7f080234;

    public static final int cccx_ui_btn_green_normal_shadow=0x7f080235;

    public static final int cccx_ui_datepicker_dialog_bg=0x7f080236;

    public static final int cccx_ui_dialog_bg_round_corner=0x7f080237;

    public static final int cccx_ui_dialog_choose_num_circle_shape=0x7f080238;

    public static final int cccx_ui_dialog_choose_num_phonenumber_select=0x7f080239;

    public static final int cccx_ui_dialog_choose_num_top_circle_shape=0x7f08023a;

    public static final int cccx_ui_loading_btn_bg_selector=0x7f08023b;

    public static final int cccx_ui_loading_btn_shadow_selector=0x7f08023c;

    public static final int cccx_ui_selector_item_ripple=0x7f08023d;

    public static final int cccx_ui_shape_popupview=0x7f08023e;

    public static final int cccx_ui_shape_round_corner_1=0x7f08023f;

    public static final int cccx_ui_shape_toast_bg=0x7f080240;

    public static final int cccx_ui_update_cancel_item_ripple=0x7f080241;

    public static final int cccx_ui_update_confirm_item_ripple=0x7f080242;

    public static final int cccx_ui_wheel_val=0x7f080243;

    public static final int chartered_newbie_hint_bg=0x7f080244;

    public static final int cloud_icon=0x7f080245;

    public static final int common_animaiton_busy=0x7f080246;

    public static final int common_animaiton_fail=0x7f080247;

    public static final int common_animaiton_loading=0x7f080248;

    public static final int common_animaiton_success=0x7f080249;

    public static final int common_app_item_click_grey=0x7f08024a;

    public static final int common_app_item_click_grey_bg_white_bottom=0x7f08024b;

    public static final int common_app_item_click_grey_bg_white_top=0x7f08024c;

    public static final int common_app_item_click_grey_circle_bg_white=0x7f08024d;

    public static final int common_arrow_down_normal=0x7f08024e;

    public static final int common_banner_point_disabled=0x7f08024f;

    public static final int common_banner_point_enabled=0x7f080250;

    public static final int common_banner_selector_point_hollow=0x7f080251;

    public static final int common_banner_selector_point_solid=0x7f080252;

    public static final int common_bg_1bb31b_2dp=0x7f080253;

    public static final int common_bg_blackframe=0x7f080254;

    public static final int common_bg_blackframe_radius=0x7f080255;

    public static final int common_bg_btn_little_white=0x7f080256;

    public static final int common_bg_circle_262626=0x7f080257;

    public static final int common_bg_circle_a6a6a6=0x7f080258;

    public static final int common_bg_circle_blue=0x7f080259;

    public static final int common_bg_circle_blue1=0x7f08025a;

    public static final int common_bg_circle_blue_press=0x7f08025b;

    public static final int common_bg_circle_blue_selector=0x7f08025c;

    public static final int common_bg_circle_gray=0x7f08025d;

    public static final int common_bg_circle_gray1=0x7f08025e;

    public static final int common_bg_circle_green=0x7f08025f;

    public static final int common_bg_circle_orange=0x7f080260;

    public static final int common_bg_cursor=0x7f080261;

    public static final int common_bg_gradient_black=0x7f080262;

    public static final int common_bg_grayframe=0x7f080263;

    public static final int common_bg_grayframe_f0f0=0x7f080264;

    public static final int common_bg_greenframe=0x7f080265;

    public static final int common_bg_greenframe1=0x7f080266;

    public static final int common_bg_greyframe=0x7f080267;

    public static final int common_bg_line=0x7f080268;

    public static final int common_bg_map=0x7f080269;

    public static final int common_bg_navi_prompt=0x7f08026a;

    public static final int common_bg_ordertype=0x7f08026b;

    public static final int common_bg_reservation_list_selector=0x7f08026c;

    public static final int common_bg_search_edit_bg=0x7f08026d;

    public static final int common_bg_seekbar_red=0x7f08026e;

    public static final int common_bg_seekber_green=0x7f08026f;

    public static final int common_bg_sos_selector=0x7f080270;

    public static final int common_bg_switch_button_item=0x7f080271;

    public static final int common_bg_un_down=0x7f080272;

    public static final int common_bg_warn=0x7f080273;

    public static final int common_bg_white=0x7f080274;

    public static final int common_bg_white_stroke_4=0x7f080275;

    public static final int common_bg_white_stroke_4_no_press=0x7f080276;

    public static final int common_case=0x7f080277;

    public static final int common_dialogicon_loading=0x7f080278;

    public static final int common_et_code_bg=0x7f080279;

    public static final int common_guide_text_bg=0x7f08027a;

    public static final int common_ic_nav_back=0x7f08027b;

    public static final int common_ic_nav_back_white=0x7f08027c;

    public static final int common_ic_nav_cancel=0x7f08027d;

    public static final int common_icon_arrow_down_normal=0x7f08027e;

    public static final int common_icon_arrow_up_normal=0x7f08027f;

    public static final int common_icon_back=0x7f080280;

    public static final int common_icon_back2=0x7f080281;

    public static final int common_icon_back_w=0x7f080282;

    public static final int common_icon_box=0x7f080283;

    public static final int common_icon_btn_location=0x7f080284;

    public static final int common_icon_btn_location_new=0x7f080285;

    public static final int common_icon_call_up=0x7f080286;

    public static final int common_icon_click=0x7f080287;

    public static final int common_icon_click_right=0x7f080288;

    public static final int common_icon_click_top=0x7f080289;

    public static final int common_icon_close=0x7f08028a;

    public static final int common_icon_close_black=0x7f08028b;

    public static final int common_icon_current_position=0x7f08028c;

    public static final int common_icon_emergency_calling=0x7f08028d;

    public static final int common_icon_full_screen=0x7f08028e;

    public static final int common_icon_full_screen2=0x7f08028f;

    public static final int common_icon_location=0x7f080290;

    public static final int common_icon_map_car=0x7f080291;

    public static final int common_icon_map_reset=0x7f080292;

    public static final int common_icon_map_reset_pressed=0x7f080293;

    public static final int common_icon_message=0x7f080294;

    public static final int common_icon_message_normal=0x7f080295;

    public static final int common_icon_more_white=0x7f080296;

    public static final int common_icon_navi_prompt_close=0x7f080297;

    public static final int common_icon_new=0x7f080298;

    public static final int common_icon_order_form=0x7f080299;

    public static final int common_icon_pack_up=0x7f08029a;

    public static final int common_icon_pack_up2=0x7f08029b;

    public static final int common_icon_path_blue=0x7f08029c;

    public static final int common_icon_path_gray=0x7f08029d;

    public static final int common_icon_path_red=0x7f08029e;

    public static final int common_icon_path_red2=0x7f08029f;

    public static final int common_icon_path_yellow=0x7f0802a0;

    public static final int common_icon_pushpin=0x7f0802a1;

    public static final int common_icon_right=0x7f0802a2;

    public static final int common_icon_right2=0x7f0802a3;

    public static final int common_icon_star2=0x7f0802a4;

    public static final int common_icon_start1=0x7f0802a5;

    public static final int common_icon_toast_correct=0x7f0802a6;

    public static final int common_icon_toast_hint=0x7f0802a7;

    public static final int common_icon_toast_mistake=0x7f0802a8;

    public static final int common_icon_toast_wifi=0x7f0802a9;

    public static final int common_icon_unfold=0x7f0802aa;

    public static final int common_icon_unfold2=0x7f0802ab;

    public static final int common_icon_unfold3=0x7f0802ac;

    public static final int common_icon_xx=0x7f0802ad;

    public static final int common_img_avatar_default=0x7f0802ae;

    public static final int common_img_blankpage_wifi=0x7f0802af;

    public static final int common_item_click_bg=0x7f0802b0;

    public static final int common_item_grey_click_gray=0x7f0802b1;

    public static final int common_item_white_click_grey=0x7f0802b2;

    public static final int common_nav_btn_scan=0x7f0802b3;

    public static final int common_nvb_icon_back=0x7f0802b4;

    public static final int common_nvb_icon_close=0x7f0802b5;

    public static final int common_ocr_flash_mode_open_selector=0x7f0802b6;

    public static final int common_ocr_flash_mode_selector=0x7f0802b7;

    public static final int common_ocr_take_pic_button_selector=0x7f0802b8;

    public static final int common_orange_btn_selector=0x7f0802b9;

    public static final int common_point_grey=0x7f0802ba;

    public static final int common_scan_frame=0x7f0802bb;

    public static final int common_seekbar_dn=0x7f0802bc;

    public static final int common_seekbar_progress_green=0x7f0802bd;

    public static final int common_seekbar_progress_red=0x7f0802be;

    public static final int common_selector_checkbox=0x7f0802bf;

    public static final int common_selector_disable_cccccc_enable_1bb31b_8dp=0x7f0802c0;

    public static final int common_selector_fee_arrow=0x7f0802c1;

    public static final int common_shadow=0x7f0802c2;

    public static final int common_shadow_down_normal=0x7f0802c3;

    public static final int common_shadow_up_normal=0x7f0802c4;

    public static final int common_shape_background_ffffff_radius_4dp=0x7f0802c5;

    public static final int common_shape_popupview=0x7f0802c6;

    public static final int common_shape_toastview=0x7f0802c7;

    public static final int common_small_selector=0x7f0802c8;

    public static final int common_text_selector=0x7f0802c9;

    public static final int common_tips_normal=0x7f0802ca;

    public static final int common_toasticon_error=0x7f0802cb;

    public static final int common_toasticon_info=0x7f0802cc;

    public static final int common_toasticon_success=0x7f0802cd;

    public static final int common_trapeze=0x7f0802ce;

    public static final int common_whippletree=0x7f0802cf;

    public static final int common_white_blackframe_selector=0x7f0802d0;

    public static final int common_white_blackframe_selector_radius=0x7f0802d1;

    public static final int common_white_circle4dp_bg=0x7f0802d2;

    public static final int common_white_circle_22dp_bg=0x7f0802d3;

    public static final int common_white_circle_8dp_bg=0x7f0802d4;

    public static final int common_white_circle_bg=0x7f0802d5;

    public static final int common_white_selector=0x7f0802d6;

    public static final int compass_east=0x7f0802d7;

    public static final int compass_line=0x7f0802d8;

    public static final int compass_north=0x7f0802d9;

    public static final int compass_south=0x7f0802da;

    public static final int compass_west=0x7f0802db;

    public static final int concact_passenger=0x7f0802dc;

    public static final int congestion_bubble_left_bottom=0x7f0802dd;

    public static final int congestion_bubble_left_top=0x7f0802de;

    public static final int congestion_bubble_right_bottom=0x7f0802df;

    public static final int congestion_bubble_right_top=0x7f0802e0;

    public static final int contact_order=0x7f0802e1;

    public static final int contact_phone=0x7f0802e2;

    public static final int contact_wait=0x7f0802e3;

    public static final int container_button_common_back=0x7f0802e4;

    public static final int course_1=0x7f0802e5;

    public static final int course_1_bg=0x7f0802e6;

    public static final int course_2=0x7f0802e7;

    public static final int course_2_bg=0x7f0802e8;

    public static final int course_3=0x7f0802e9;

    public static final int course_3_bg=0x7f0802ea;

    public static final int cr_common_navigation=0x7f0802eb;

    public static final int cruise_accident_prone=0x7f0802ec;

    public static final int cruise_around=0x7f0802ed;

    public static final int cruise_around_left=0x7f0802ee;

    public static final int cruise_around_right=0x7f0802ef;

    public static final int cruise_both_sides_narrow=0x7f0802f0;

    public static final int cruise_car_intersect_left=0x7f0802f1;

    public static final int cruise_car_intersect_right=0x7f0802f2;

    public static final int cruise_continue_detour=0x7f0802f3;

    public static final int cruise_danger=0x7f0802f4;

    public static final int cruise_donward_slope=0x7f0802f5;

    public static final int cruise_ferry=0x7f0802f6;

    public static final int cruise_ground_slippery=0x7f0802f7;

    public static final int cruise_keeper_railway_crossing=0x7f0802f8;

    public static final int cruise_mountain_danger_left=0x7f0802f9;

    public static final int cruise_mountain_danger_right=0x7f0802fa;

    public static final int cruise_narrow_bridge=0x7f0802fb;

    public static final int cruise_narrow_left_side=0x7f0802fc;

    public static final int cruise_narrow_right_side=0x7f0802fd;

    public static final int cruise_no_passing=0x7f0802fe;

    public static final int cruise_nokeeper_railway_crossing=0x7f0802ff;

    public static final int cruise_reverse_detour=0x7f080300;

    public static final int cruise_rock_fall_left=0x7f080301;

    public static final int cruise_rock_fall_right=0x7f080302;

    public static final int cruise_rough_road=0x7f080303;

    public static final int cruise_sharp_turn_left=0x7f080304;

    public static final int cruise_sharp_turn_right=0x7f080305;

    public static final int cruise_slow_down=0x7f080306;

    public static final int cruise_through_school=0x7f080307;

    public static final int cruise_through_village=0x7f080308;

    public static final int cruise_tunnel=0x7f080309;

    public static final int cruise_upward_slope=0x7f08030a;

    public static final int cruise_water_road=0x7f08030b;

    public static final int cruise_wind_area=0x7f08030c;

    public static final int custom_tab_indicator_divider=0x7f08030d;

    public static final int d06_icon_camera=0x7f08030e;

    public static final int dashed=0x7f08030f;

    public static final int default_carreport_bubble=0x7f080310;

    public static final int default_common_carlocation_compass=0x7f080311;

    public static final int default_common_carlocation_compass_east_day=0x7f080312;

    public static final int default_common_carlocation_compass_east_night=0x7f080313;

    public static final int default_common_carlocation_compass_night=0x7f080314;

    public static final int default_common_carlocation_compass_nouth_day=0x7f080315;

    public static final int default_common_carlocation_compass_nouth_night=0x7f080316;

    public static final int default_common_carlocation_compass_south_day=0x7f080317;

    public static final int default_common_carlocation_compass_south_night=0x7f080318;

    public static final int default_common_carlocation_compass_west_day=0x7f080319;

    public static final int default_common_carlocation_compass_west_night=0x7f08031a;

    public static final int default_common_route_foot_greenpoint=0x7f08031b;

    public static final int default_layer_texture_roadclose_normal=0x7f08031c;

    public static final int default_navi_atm_highlighted=0x7f08031d;

    public static final int default_navi_atm_normal=0x7f08031e;

    public static final int default_navi_electric_highlighted=0x7f08031f;

    public static final int default_navi_electric_normal=0x7f080320;

    public static final int default_navi_gas_highlighted=0x7f080321;

    public static final int default_navi_gas_normal=0x7f080322;

    public static final int default_navi_layer_bus_0=0x7f080323;

    public static final int default_navi_layer_bus_1=0x7f080324;

    public static final int default_navi_layer_bus_2=0x7f080325;

    public static final int default_navi_layer_bus_4=0x7f080326;

    public static final int default_navi_layer_camera_0=0x7f080327;

    public static final int default_navi_layer_camera_1=0x7f080328;

    public static final int default_navi_layer_camera_2=0x7f080329;

    public static final int default_navi_layer_camera_4=0x7f08032a;

    public static final int default_navi_layer_emergency_0=0x7f08032b;

    public static final int default_navi_layer_emergency_1=0x7f08032c;

    public static final int default_navi_layer_emergency_2=0x7f08032d;

    public static final int default_navi_layer_emergency_4=0x7f08032e;

    public static final int default_navi_layer_light_0=0x7f08032f;

    public static final int default_navi_layer_light_1=0x7f080330;

    public static final int default_navi_layer_light_2=0x7f080331;

    public static final int default_navi_layer_light_4=0x7f080332;

    public static final int default_navi_layer_speed_additional=0x7f080333;

    public static final int default_navi_layer_speed_left=0x7f080334;

    public static final int default_navi_layer_speed_normal=0x7f080335;

    public static final int default_navi_layer_speed_right=0x7f080336;

    public static final int default_navi_layer_test_speed_0=0x7f080337;

    public static final int default_navi_layer_test_speed_1=0x7f080338;

    public static final int default_navi_layer_test_speed_2=0x7f080339;

    public static final int default_navi_layer_test_speed_4=0x7f08033a;

    public static final int default_navi_layer_unemergency_0=0x7f08033b;

    public static final int default_navi_layer_unemergency_1=0x7f08033c;

    public static final int default_navi_layer_unemergency_2=0x7f08033d;

    public static final int default_navi_layer_unemergency_4=0x7f08033e;

    public static final int default_navi_new_location=0x7f08033f;

    public static final int default_navi_new_location_big=0x7f080340;

    public static final int default_navi_oil_highlighted=0x7f080341;

    public static final int default_navi_oil_normal=0x7f080342;

    public static final int default_navi_oil_sh_highlighted=0x7f080343;

    public static final int default_navi_oil_sh_normal=0x7f080344;

    public static final int default_navi_oil_sy_highlighted=0x7f080345;

    public static final int default_navi_oil_sy_normal=0x7f080346;

    public static final int default_navi_repair_highlighted=0x7f080347;

    public static final int default_navi_repair_normal=0x7f080348;

    public static final int default_navi_restarea_highlighted=0x7f080349;

    public static final int default_navi_restarea_normal=0x7f08034a;

    public static final int default_navi_route_brakes=0x7f08034b;

    public static final int default_navi_route_overspeed=0x7f08034c;

    public static final int default_navi_route_rush=0x7f08034d;

    public static final int default_navi_route_trafficlight=0x7f08034e;

    public static final int default_navi_route_trafficlight_night=0x7f08034f;

    public static final int default_navi_route_turn=0x7f080350;

    public static final int default_navi_routedash_bg=0x7f080351;

    public static final int default_navi_startpoint=0x7f080352;

    public static final int default_navi_toilet_highlighted=0x7f080353;

    public static final int default_navi_toilet_normal=0x7f080354;

    public static final int default_path_layer_texture_accident_bubble=0x7f080355;

    public static final int default_path_layer_texture_accident_normal=0x7f080356;

    public static final int default_path_layer_texture_announcement_bubble=0x7f080357;

    public static final int default_path_layer_texture_announcement_normal=0x7f080358;

    public static final int default_path_layer_texture_construct_bubble=0x7f080359;

    public static final int default_path_layer_texture_construct_normal=0x7f08035a;

    public static final int default_path_layer_texture_densefog_bubble=0x7f08035b;

    public static final int default_path_layer_texture_densefog_normal=0x7f08035c;

    public static final int default_path_layer_texture_fixed_bubble=0x7f08035d;

    public static final int default_path_layer_texture_fixed_normal=0x7f08035e;

    public static final int default_path_layer_texture_heavysnow_bubble=0x7f08035f;

    public static final int default_path_layer_texture_heavysnow_normal=0x7f080360;

    public static final int default_path_layer_texture_obstacle_bubble=0x7f080361;

    public static final int default_path_layer_texture_obstacle_normal=0x7f080362;

    public static final int default_path_layer_texture_police_normal=0x7f080363;

    public static final int default_path_layer_texture_roadclose_bubble=0x7f080364;

    public static final int default_path_layer_texture_roadclose_normal=0x7f080365;

    public static final int default_path_layer_texture_slow_bubble=0x7f080366;

    public static final int default_path_layer_texture_slow_normal=0x7f080367;

    public static final int default_path_layer_texture_trafficcontrol_bubble=0x7f080368;

    public static final int default_path_layer_texture_trafficcontrol_normal=0x7f080369;

    public static final int default_path_layer_texture_virtual_bubble=0x7f08036a;

    public static final int default_path_layer_texture_virtual_normal=0x7f08036b;

    public static final int default_path_layer_texture_warning_bubble=0x7f08036c;

    public static final int default_path_layer_texture_warning_normal=0x7f08036d;

    public static final int default_path_layer_texture_water_bubble=0x7f08036e;

    public static final int default_path_layer_texture_water_normal=0x7f08036f;

    public static final int default_path_map_ferry_normal=0x7f080370;

    public static final int default_path_map_forbidden_0=0x7f080371;

    public static final int default_path_map_forbidden_1=0x7f080372;

    public static final int default_path_map_forbidden_2=0x7f080373;

    public static final int default_path_map_forbidden_3=0x7f080374;

    public static final int default_path_map_forbidden_4=0x7f080375;

    public static final int default_path_map_roadfacility_81=0x7f080376;

    public static final int default_path_map_roadfacility_82=0x7f080377;

    public static final int default_path_map_walk_normal=0x7f080378;

    public static final int default_search_homepage_history_bus=0x7f080379;

    public static final int default_search_homepage_history_subway=0x7f08037a;

    public static final int design_bottom_navigation_item_background=0x7f08037b;

    public static final int design_fab_background=0x7f08037c;

    public static final int design_ic_visibility=0x7f08037d;

    public static final int design_ic_visibility_off=0x7f08037e;

    public static final int design_password_eye=0x7f08037f;

    public static final int design_snackbar_background=0x7f080380;

    public static final int diagnose_common_bar_bg=0x7f080381;

    public static final int diagnose_loading=0x7f080382;

    public static final int diagnose_nvb_icon_back=0x7f080383;

    public static final int dialog_bg=0x7f080384;

    public static final int diantong=0x7f080385;

    public static final int diantong_white=0x7f080386;

    public static final int dot_order_start=0x7f080387;

    public static final int drawable_fix_price_tag=0x7f080388;

    public static final int drive_icon_restrict=0x7f080389;

    public static final int drive_icon_restrict_hl=0x7f08038a;

    public static final int drive_map_lr_feeroad=0x7f08038b;

    public static final int drive_map_lr_nofeeroad=0x7f08038c;

    public static final int drive_traffic_accident_accident=0x7f08038d;

    public static final int drive_traffic_construction=0x7f08038e;

    public static final int drive_traffic_police_law_enforce=0x7f08038f;

    public static final int drive_traffic_ponding=0x7f080390;

    public static final int drive_traffic_road_slow=0x7f080391;

    public static final int drive_traffic_suspected=0x7f080392;

    public static final int driver_book_animate_load_more=0x7f080393;

    public static final int driver_book_animate_loading=0x7f080394;

    public static final int driver_book_bg_book_center_title=0x7f080395;

    public static final int driver_book_bg_dialog_order_detail=0x7f080396;

    public static final int driver_book_bg_end_location=0x7f080397;

    public static final int driver_book_bg_filter_confirm=0x7f080398;

    public static final int driver_book_bg_filter_reset=0x7f080399;

    public static final int driver_book_bg_filter_select=0x7f08039a;

    public static final int driver_book_bg_order_booking_title=0x7f08039b;

    public static final int driver_book_bg_order_center_multi_dest=0x7f08039c;

    public static final int driver_book_bg_order_center_remark=0x7f08039d;

    public static final int driver_book_bg_order_center_special_tip=0x7f08039e;

    public static final int driver_book_bg_order_center_tip=0x7f08039f;

    public static final int driver_book_bg_start_location=0x7f0803a0;

    public static final int driver_book_booking_bg_fixed=0x7f0803a1;

    public static final int driver_book_booking_bg_stretch=0x7f0803a2;

    public static final int driver_book_common_c02_icon_destination=0x7f0803a3;

    public static final int driver_book_common_c02_icon_origin=0x7f0803a4;

    public static final int driver_book_common_card_bg_shadow=0x7f0803a5;

    public static final int driver_book_common_card_shadow=0x7f0803a6;

    public static final int driver_book_common_dialogicon_loading=0x7f0803a7;

    public static final int driver_book_hint_icon=0x7f0803a8;

    public static final int driver_book_icon_arrow1_normal_orange=0x7f0803a9;

    public static final int driver_book_icon_arrow_normal=0x7f0803aa;

    public static final int driver_book_icon_back=0x7f0803ab;

    public static final int driver_book_icon_backtrack=0x7f0803ac;

    public static final int driver_book_icon_bg_booking_filter=0x7f0803ad;

    public static final int driver_book_icon_bg_booking_title=0x7f0803ae;

    public static final int driver_book_icon_bg_resercvation_card=0x7f0803af;

    public static final int driver_book_icon_book_center_date=0x7f0803b0;

    public static final int driver_book_icon_book_center_loading=0x7f0803b1;

    public static final int driver_book_icon_book_center_loading_bg=0x7f0803b2;

    public static final int driver_book_icon_book_center_new_tips=0x7f0803b3;

    public static final int driver_book_icon_close_black=0x7f0803b4;

    public static final int driver_book_icon_close_large=0x7f0803b5;

    public static final int driver_book_icon_error=0x7f0803b6;

    public static final int driver_book_icon_error_network=0x7f0803b7;

    public static final int driver_book_icon_error_normal=0x7f0803b8;

    public static final int driver_book_icon_error_special=0x7f0803b9;

    public static final int driver_book_icon_filter_chose=0x7f0803ba;

    public static final int driver_book_icon_filter_down=0x7f0803bb;

    public static final int driver_book_icon_filter_down_select=0x7f0803bc;

    public static final int driver_book_icon_filter_up=0x7f0803bd;

    public static final int driver_book_icon_loading=0x7f0803be;

    public static final int driver_book_icon_map_unfold_black=0x7f0803bf;

    public static final int driver_book_icon_new_prompt=0x7f0803c0;

    public static final int driver_book_icon_order_booking=0x7f0803c1;

    public static final int driver_book_icon_path_blue=0x7f0803c2;

    public static final int driver_book_icon_rewards=0x7f0803c3;

    public static final int driver_book_icon_speed_warn=0x7f0803c4;

    public static final int driver_book_icon_title_refresh=0x7f0803c5;

    public static final int driver_book_map_common_icon_path_blue=0x7f0803c6;

    public static final int driver_book_map_common_icon_path_gray=0x7f0803c7;

    public static final int driver_book_map_common_icon_path_red=0x7f0803c8;

    public static final int driver_book_map_common_icon_path_red2=0x7f0803c9;

    public static final int driver_book_map_common_icon_path_yellow=0x7f0803ca;

    public static final int driver_book_map_img_car_one=0x7f0803cb;

    public static final int driver_book_map_starting_bourn=0x7f0803cc;

    public static final int driver_book_maptop_bg=0x7f0803cd;

    public static final int driver_book_mute_icon=0x7f0803ce;

    public static final int driver_book_new_hand_1=0x7f0803cf;

    public static final int driver_book_new_hand_2=0x7f0803d0;

    public static final int driver_book_reservation_order_ignore_selector=0x7f0803d1;

    public static final int driver_book_voice_icon=0x7f0803d2;

    public static final int driver_common_bg_slide_confirm=0x7f0803d3;

    public static final int driver_common_icon_slide_confirm_arrow=0x7f0803d4;

    public static final int driver_common_shape_bg_404657_radius_8dp=0x7f0803d5;

    public static final int driver_common_shape_bg_c7c7c7_radius_8dp=0x7f0803d6;

    public static final int driver_common_shape_bg_fafafa_radius_2dp_strokke_cccccc=0x7f0803d7;

    public static final int driver_common_shape_bg_fafafa_radius_4dp_strokke_cccccc=0x7f0803d8;

    public static final int driver_common_shape_circle_6dp_ff22c655=0x7f0803d9;

    public static final int driver_common_shape_circle_6dp_fff58b22=0x7f0803da;

    public static final int driver_common_shape_radius_12dp_ffffff=0x7f0803db;

    public static final int driver_common_shape_radius_20p5dp_fde6ce=0x7f0803dc;

    public static final int driver_common_shape_radius_2dp_ffffff=0x7f0803dd;

    public static final int driver_common_shape_radius_2dp_stroke_1bb31b=0x7f0803de;

    public static final int driver_common_shape_radius_2dp_stroke_f58b22=0x7f0803df;

    public static final int driver_common_shape_radius_2dp_strokke_cccccc=0x7f0803e0;

    public static final int driver_common_shape_radius_4dp_stroke_afb0b3=0x7f0803e1;

    public static final int driver_common_shape_radius_4dp_stroke_f58b22=0x7f0803e2;

    public static final int driver_common_shape_radius_4dp_stroke_ffffff=0x7f0803e3;

    public static final int driver_order_canel_green_btn_bg_selector=0x7f0803e4;

    public static final int driver_order_canel_green_btn_bg_selector_radius=0x7f0803e5;

    public static final int driver_score_guide_normal=0x7f0803e6;

    public static final int e02_icon_des=0x7f0803e7;

    public static final int e02_icon_search=0x7f0803e8;

    public static final int e02_icon_time=0x7f0803e9;

    public static final int e03_icon_assign=0x7f0803ea;

    public static final int e05_icon_logo=0x7f0803eb;

    public static final int e08_icon_toushu1=0x7f0803ec;

    public static final int e_logo=0x7f0803ed;

    public static final int edit_conner_bg=0x7f0803ee;

    public static final int edog_cruise_car_flash=0x7f0803ef;

    public static final int entire_icon=0x7f0803f0;

    public static final int event_forbid_go_straight=0x7f0803f1;

    public static final int event_forbid_go_straight_hl=0x7f0803f2;

    public static final int event_forbid_turn_hard_left=0x7f0803f3;

    public static final int event_forbid_turn_hard_left_hl=0x7f0803f4;

    public static final int event_forbid_turn_hard_right=0x7f0803f5;

    public static final int event_forbid_turn_hard_right_hl=0x7f0803f6;

    public static final int event_forbid_turn_left=0x7f0803f7;

    public static final int event_forbid_turn_left_hl=0x7f0803f8;

    public static final int event_forbid_turn_right=0x7f0803f9;

    public static final int event_forbid_turn_right_hl=0x7f0803fa;

    public static final int exit_overview_icon=0x7f0803fb;

    public static final int face_loading_common_bg=0x7f0803fc;

    public static final int feed_back_top_yellow_bar=0x7f0803fd;

    public static final int feedback_approve_text_bg=0x7f0803fe;

    public static final int feedback_deal_status_green=0x7f0803ff;

    public static final int feedback_deal_status_grey=0x7f080400;

    public static final int feedback_tag_bg=0x7f080401;

    public static final int finish_bourn=0x7f080402;

    public static final int floatingwindow_bg_white1=0x7f080403;

    public static final int floatingwindow_bg_white2=0x7f080404;

    public static final int floatingwindow_bg_white3=0x7f080405;

    public static final int fragmentation_help=0x7f080406;

    public static final int fragmentation_ic_expandable=0x7f080407;

    public static final int fragmentation_ic_right=0x7f080408;

    public static final int fragmentation_ic_stack=0x7f080409;

    public static final int freeze_remark=0x7f08040a;

    public static final int future_way=0x7f08040b;

    public static final int g01_icon_balance=0x7f08040c;

    public static final int g05_icon_recharge=0x7f08040d;

    public static final int gradual=0x7f08040e;

    public static final int gray_edging_bg=0x7f08040f;

    public static final int gray_round_feedetail=0x7f080410;

    public static final int green_btn_bg_selector=0x7f080411;

    public static final int green_btn_bg_selector_feedback=0x7f080412;

    public static final int green_btn_bg_selector_radius=0x7f080413;

    public static final int green_btn_bg_selector_radius_right=0x7f080414;

    public static final int green_btn_bg_selector_right_angle=0x7f080415;

    public static final int green_btn_bg_selector_top_rangle_bottom_radius=0x7f080416;

    public static final int green_edit_cursor_radius_1_width_3=0x7f080417;

    public static final int green_edittest_cursor=0x7f080418;

    public static final int green_point=0x7f080419;

    public static final int grey_radius_2=0x7f08041a;

    public static final int guide_board_bubble_day_left_bottom=0x7f08041b;

    public static final int guide_board_bubble_day_left_top=0x7f08041c;

    public static final int guide_board_bubble_day_right_bottom=0x7f08041d;

    public static final int guide_board_bubble_day_right_top=0x7f08041e;

    public static final int guide_board_bubble_night_left_bottom=0x7f08041f;

    public static final int guide_board_bubble_night_left_top=0x7f080420;

    public static final int guide_board_bubble_night_right_bottom=0x7f080421;

    public static final int guide_board_bubble_night_right_top=0x7f080422;

    public static final int guide_drop_normal=0x7f080423;

    public static final int guide_normal_rob=0x7f080424;

    public static final int guide_suspend_order=0x7f080425;

    public static final int h04_img_no_data=0x7f080426;

    public static final int h05_img_nodata2=0x7f080427;

    public static final int heap_map_order_mission_mask=0x7f080428;

    public static final int heat_map_order_mission_bottom_loading=0x7f080429;

    public static final int heat_map_order_mission_drag_indicator=0x7f08042a;

    public static final int heat_order_color=0x7f08042b;

    public static final int hint_icon=0x7f08042c;

    public static final int home_app_banner_selector_point_solid=0x7f08042d;

    public static final int home_battery_bg=0x7f08042e;

    public static final int home_battery_value_0=0x7f08042f;

    public static final int home_battery_value_0_special=0x7f080430;

    public static final int home_battery_value_1=0x7f080431;

    public static final int home_battery_value_2=0x7f080432;

    public static final int home_bg_feedback=0x7f080433;

    public static final int home_bg_heatmap_bottom=0x7f080434;

    public static final int home_bg_heatmap_hot_prompt=0x7f080435;

    public static final int home_bg_heatmap_location=0x7f080436;

    public static final int home_bg_heatmap_navi=0x7f080437;

    public static final int home_ic_heat_switch_bg=0x7f080438;

    public static final int home_icon_grab_order_center_selector=0x7f080439;

    public static final int home_icon_guide_drop_normal=0x7f08043a;

    public static final int home_icon_heat_bg_box=0x7f08043b;

    public static final int home_icon_heatmap_arrow_normal=0x7f08043c;

    public static final int home_icon_heatmap_back=0x7f08043d;

    public static final int home_icon_heatmap_back_bg=0x7f08043e;

    public static final int home_icon_heatmap_bg_shadow_normal=0x7f08043f;

    public static final int home_icon_heatmap_car_normal=0x7f080440;

    public static final int home_icon_heatmap_car_pressed=0x7f080441;

    public static final int home_icon_heatmap_example=0x7f080442;

    public static final int home_icon_heatmap_gpsmedium=0x7f080443;

    public static final int home_icon_heatmap_gpsstrong=0x7f080444;

    public static final int home_icon_heatmap_gpsweak=0x7f080445;

    public static final int home_icon_heatmap_guide=0x7f080446;

    public static final int home_icon_heatmap_location=0x7f080447;

    public static final int home_icon_heatmap_refresh=0x7f080448;

    public static final int home_icon_heatmap_selector=0x7f080449;

    public static final int home_icon_heatmap_traffic_normal=0x7f08044a;

    public static final int home_icon_heatmap_traffic_pressed=0x7f08044b;

    public static final int home_icon_location_me_normal=0x7f08044c;

    public static final int home_icon_notice_normal=0x7f08044d;

    public static final int home_icon_order_mission_animation_list=0x7f08044e;

    public static final int home_icon_order_mission_selector=0x7f08044f;

    public static final int home_icon_order_selector=0x7f080450;

    public static final int home_icon_strategy_selector=0x7f080451;

    public static final int home_icon_time_normal=0x7f080452;

    public static final int home_img_banner_man=0x7f080453;

    public static final int home_img_banner_woman=0x7f080454;

    public static final int home_list_shadow=0x7f080455;

    public static final int home_message_item_bg_bottom=0x7f080456;

    public static final int home_message_item_bg_normal=0x7f080457;

    public static final int home_message_item_bg_only_one=0x7f080458;

    public static final int home_message_item_bg_top=0x7f080459;

    public static final int home_shape_radius_4dp_strokke_ffffff=0x7f08045a;

    public static final int ic_face_sdk_loading=0x7f08045b;

    public static final int ic_mask_detection_bulb_close_normal=0x7f08045c;

    public static final int ic_mask_detection_bulb_close_pressed=0x7f08045d;

    public static final int ic_mask_detection_bulb_open_normal=0x7f08045e;

    public static final int ic_mask_detection_bulb_open_pressed=0x7f08045f;

    public static final int ic_mask_detection_camera_rotate=0x7f080460;

    public static final int ic_mask_detection_loading=0x7f080461;

    public static final int ic_mask_detection_photograph_normal=0x7f080462;

    public static final int ic_mask_detection_photograph_pressed=0x7f080463;

    public static final int ic_mtrl_chip_checked_black=0x7f080464;

    public static final int ic_mtrl_chip_checked_circle=0x7f080465;

    public static final int ic_mtrl_chip_close_circle=0x7f080466;

    public static final int ic_navi_lane_way_line_normal=0x7f080467;

    public static final int ic_navi_over_speed_anim_bg=0x7f080468;

    public static final int ic_navi_scaleline_kilometre_day=0x7f080469;

    public static final int ic_navi_scaleline_kilometre_night=0x7f08046a;

    public static final int ic_navi_scaleline_logo_day=0x7f08046b;

    public static final int ic_navi_scaleline_logo_night=0x7f08046c;

    public static final int ic_navi_scaleline_meter_day=0x7f08046d;

    public static final int ic_navi_scaleline_meter_night=0x7f08046e;

    public static final int ic_navi_scaleline_number_day=0x7f08046f;

    public static final int ic_navi_scaleline_number_night=0x7f080470;

    public static final int ic_navi_speed_decimal_point=0x7f080471;

    public static final int ic_navi_speed_km_h=0x7f080472;

    public static final int ic_navi_speed_number=0x7f080473;

    public static final int ic_navi_speed_remaining_meter_distance=0x7f080474;

    public static final int ic_navi_speed_remaining_milemeter_distance=0x7f080475;

    public static final int ic_navi_speed_segment=0x7f080476;

    public static final int ic_navi_tmc_cursor=0x7f080477;

    public static final int ic_navi_tmc_light_beam=0x7f080478;

    public static final int ic_play_exit=0x7f080479;

    public static final int ic_warning=0x7f08047a;

    public static final int icon_alert_normal=0x7f08047b;

    public static final int icon_appointment=0x7f08047c;

    public static final int icon_appointment_press=0x7f08047d;

    public static final int icon_arrow_down=0x7f08047e;

    public static final int icon_arrow_middle_green_normal=0x7f08047f;

    public static final int icon_arrow_middle_normal=0x7f080480;

    public static final int icon_arrow_right_blue_normal=0x7f080481;

    public static final int icon_arrow_right_green_normal=0x7f080482;

    public static final int icon_arrow_right_normal=0x7f080483;

    public static final int icon_arrow_right_yellow_normal=0x7f080484;

    public static final int icon_arrow_small=0x7f080485;

    public static final int icon_arrow_up=0x7f080486;

    public static final int icon_assign=0x7f080487;

    public static final int icon_back=0x7f080488;

    public static final int icon_bank_normal=0x7f080489;

    public static final int icon_blue=0x7f08048a;

    public static final int icon_call_normal=0x7f08048b;

    public static final int icon_car_normal=0x7f08048c;

    public static final int icon_car_pressed=0x7f08048d;

    public static final int icon_carwash=0x7f08048e;

    public static final int icon_carwash_big=0x7f08048f;

    public static final int icon_chechbox_normal=0x7f080490;

    public static final int icon_chechbox_selected=0x7f080491;

    public static final int icon_close_large=0x7f080492;

    public static final int icon_close_normal=0x7f080493;

    public static final int icon_customer_servicel=0x7f080494;

    public static final int icon_discountcoupon_normal=0x7f080495;

    public static final int icon_freedriver=0x7f080496;

    public static final int icon_gpsmedium=0x7f080497;

    public static final int icon_gpsstrong=0x7f080498;

    public static final int icon_gpsweak=0x7f080499;

    public static final int icon_gr=0x7f08049a;

    public static final int icon_heatmap=0x7f08049b;

    public static final int icon_heatmap_press=0x7f08049c;

    public static final int icon_hot_normal=0x7f08049d;

    public static final int icon_hot_pressed=0x7f08049e;

    public static final int icon_infor_normal=0x7f08049f;

    public static final int icon_input_clear=0x7f0804a0;

    public static final int icon_input_clear_normal=0x7f0804a1;

    public static final int icon_limit_addressbook_normal=0x7f0804a2;

    public static final int icon_limit_location_normal=0x7f0804a3;

    public static final int icon_limit_phone_normal=0x7f0804a4;

    public static final int icon_limit_storage_normal=0x7f0804a5;

    public static final int icon_location_normal=0x7f0804a6;

    public static final int icon_me_normal=0x7f0804a7;

    public static final int icon_me_pressed=0x7f0804a8;

    public static final int icon_me_selector=0x7f0804a9;

    public static final int icon_message_normal=0x7f0804aa;

    public static final int icon_message_pressed=0x7f0804ab;

    public static final int icon_message_selector=0x7f0804ac;

    public static final int icon_navigation2=0x7f0804ad;

    public static final int icon_notice_normal=0x7f0804ae;

    public static final int icon_number_normal=0x7f0804af;

    public static final int icon_oil_normal=0x7f0804b0;

    public static final int icon_oil_pressed=0x7f0804b1;

    public static final int icon_oran=0x7f0804b2;

    public static final int icon_order=0x7f0804b3;

    public static final int icon_order_cancel_normal=0x7f0804b4;

    public static final int icon_order_press=0x7f0804b5;

    public static final int icon_policy=0x7f0804b6;

    public static final int icon_policy_press=0x7f0804b7;

    public static final int icon_prize_normal=0x7f0804b8;

    public static final int icon_prize_pressed=0x7f0804b9;

    public static final int icon_realtime_normal=0x7f0804ba;

    public static final int icon_red=0x7f0804bb;

    public static final int icon_repair=0x7f0804bc;

    public static final int icon_repair_big=0x7f0804bd;

    public static final int icon_reservation_list=0x7f0804be;

    public static final int icon_reservation_list_normal=0x7f0804bf;

    public static final int icon_reservation_list_pressed=0x7f0804c0;

    public static final int icon_roadcondition_normal=0x7f0804c1;

    public static final int icon_roadcondition_pressed=0x7f0804c2;

    public static final int icon_rush=0x7f0804c3;

    public static final int icon_rush_press=0x7f0804c4;

    public static final int icon_search_normal=0x7f0804c5;

    public static final int icon_select_normal=0x7f0804c6;

    public static final int icon_select_pressed=0x7f0804c7;

    public static final int icon_success_normal=0x7f0804c8;

    public static final int icon_success_normal_feedback=0x7f0804c9;

    public static final int icon_time_normal=0x7f0804ca;

    public static final int icon_transparent_bg_selector=0x7f0804cb;

    public static final int icon_unconnectl_normal=0x7f0804cc;

    public static final int im_driver_order_item_bg=0x7f0804cd;

    public static final int im_driver_switch_icon=0x7f0804ce;

    public static final int im_driver_time_icon=0x7f0804cf;

    public static final int im_ic_time=0x7f0804d0;

    public static final int im_icon_baocheyou=0x7f0804d1;

    public static final int im_icon_more_black_small=0x7f0804d2;

    public static final int im_icon_switch=0x7f0804d3;

    public static final int im_item_end_circle=0x7f0804d4;

    public static final int im_item_end_circle_driver=0x7f0804d5;

    public static final int im_item_start_circle=0x7f0804d6;

    public static final int im_item_start_circle_driver=0x7f0804d7;

    public static final int im_order_biz_label_bg=0x7f0804d8;

    public static final int im_order_biz_label_driver_bg=0x7f0804d9;

    public static final int im_sdk_svip_crown=0x7f0804da;

    public static final int img_data_app_face_guides=0x7f0804db;

    public static final int img_guidance=0x7f0804dc;

    public static final int img_illustrator=0x7f0804dd;

    public static final int img_mistake=0x7f0804de;

    public static final int img_sdk_svip_imbg_g=0x7f0804df;

    public static final int img_sdk_svip_imbg_g_right_tap=0x7f0804e0;

    public static final int img_sdk_svip_imbg_g_tap=0x7f0804e1;

    public static final int img_sdk_svip_imbg_right_g=0x7f0804e2;

    public static final int interval_camera_day_left_bottom=0x7f0804e3;

    public static final int interval_camera_day_left_top=0x7f0804e4;

    public static final int interval_camera_day_right_bottom=0x7f0804e5;

    public static final int interval_camera_day_right_top=0x7f0804e6;

    public static final int interval_camera_night_left_bottom=0x7f0804e7;

    public static final int interval_camera_night_left_top=0x7f0804e8;

    public static final int interval_camera_night_right_bottom=0x7f0804e9;

    public static final int interval_camera_night_right_top=0x7f0804ea;

    public static final int j02_icon_driver=0x7f0804eb;

    public static final int jdpay_icon_back=0x7f0804ec;

    public static final int jdpay_webview_progress_bg=0x7f0804ed;

    public static final int k01_icon_activity=0x7f0804ee;

    public static final int k01_icon_checking_in=0x7f0804ef;

    public static final int k01_icon_cultivate=0x7f0804f0;

    public static final int k01_icon_dialogue=0x7f0804f1;

    public static final int k01_icon_else=0x7f0804f2;

    public static final int k01_icon_everyday=0x7f0804f3;

    public static final int k01_icon_examine=0x7f0804f4;

    public static final int k01_icon_indent=0x7f0804f5;

    public static final int k01_icon_pay=0x7f0804f6;

    public static final int k01_icon_pneumatic_control=0x7f0804f7;

    public static final int k01_icon_policy=0x7f0804f8;

    public static final int k03_news=0x7f0804f9;

    public static final int k03_news_99=0x7f0804fa;

    public static final int k04_icon_trash_can=0x7f0804fb;

    public static final int landback_0=0x7f0804fc;

    public static final int landback_1=0x7f0804fd;

    public static final int landback_2=0x7f0804fe;

    public static final int landback_3=0x7f0804ff;

    public static final int landback_4=0x7f080500;

    public static final int landback_5=0x7f080501;

    public static final int landback_6=0x7f080502;

    public static final int landback_7=0x7f080503;

    public static final int landback_8=0x7f080504;

    public static final int landback_9=0x7f080505;

    public static final int landback_a=0x7f080506;

    public static final int landback_b=0x7f080507;

    public static final int landback_c=0x7f080508;

    public static final int landback_d=0x7f080509;

    public static final int landback_e=0x7f08050a;

    public static final int landback_f=0x7f08050b;

    public static final int landback_g=0x7f08050c;

    public static final int landback_h=0x7f08050d;

    public static final int landback_i=0x7f08050e;

    public static final int landback_j=0x7f08050f;

    public static final int landback_k=0x7f080510;

    public static final int landback_l=0x7f080511;

    public static final int landfront_00=0x7f080512;

    public static final int landfront_11=0x7f080513;

    public static final int landfront_20=0x7f080514;

    public static final int landfront_21=0x7f080515;

    public static final int landfront_22=0x7f080516;

    public static final int landfront_33=0x7f080517;

    public static final int landfront_40=0x7f080518;

    public static final int landfront_43=0x7f080519;

    public static final int landfront_44=0x7f08051a;

    public static final int landfront_55=0x7f08051b;

    public static final int landfront_61=0x7f08051c;

    public static final int landfront_63=0x7f08051d;

    public static final int landfront_66=0x7f08051e;

    public static final int landfront_70=0x7f08051f;

    public static final int landfront_71=0x7f080520;

    public static final int landfront_73=0x7f080521;

    public static final int landfront_77=0x7f080522;

    public static final int landfront_88=0x7f080523;

    public static final int landfront_90=0x7f080524;

    public static final int landfront_95=0x7f080525;

    public static final int landfront_99=0x7f080526;

    public static final int landfront_a0=0x7f080527;

    public static final int landfront_a8=0x7f080528;

    public static final int landfront_aa=0x7f080529;

    public static final int landfront_b1=0x7f08052a;

    public static final int landfront_b5=0x7f08052b;

    public static final int landfront_bb=0x7f08052c;

    public static final int landfront_c3=0x7f08052d;

    public static final int landfront_c8=0x7f08052e;

    public static final int landfront_cc=0x7f08052f;

    public static final int landfront_d=0x7f080530;

    public static final int landfront_dd=0x7f080531;

    public static final int landfront_e1=0x7f080532;

    public static final int landfront_e5=0x7f080533;

    public static final int landfront_ee=0x7f080534;

    public static final int landfront_f0=0x7f080535;

    public static final int landfront_f1=0x7f080536;

    public static final int landfront_f5=0x7f080537;

    public static final int landfront_ff=0x7f080538;

    public static final int landfront_g3=0x7f080539;

    public static final int landfront_g5=0x7f08053a;

    public static final int landfront_gg=0x7f08053b;

    public static final int landfront_h1=0x7f08053c;

    public static final int landfront_h3=0x7f08053d;

    public static final int landfront_h5=0x7f08053e;

    public static final int landfront_hh=0x7f08053f;

    public static final int landfront_i0=0x7f080540;

    public static final int landfront_i3=0x7f080541;

    public static final int landfront_i5=0x7f080542;

    public static final int landfront_ii=0x7f080543;

    public static final int landfront_j1=0x7f080544;

    public static final int landfront_j8=0x7f080545;

    public static final int landfront_jj=0x7f080546;

    public static final int landfront_kk=0x7f080547;

    public static final int landfront_ll=0x7f080548;

    public static final int layout_kuang=0x7f080549;

    public static final int line_in_cross=0x7f08054a;

    public static final int lineround=0x7f08054b;

    public static final int lineround_fill=0x7f08054c;

    public static final int live_circle_bg=0x7f08054d;

    public static final int live_circle_select=0x7f08054e;

    public static final int live_circle_unselect=0x7f08054f;

    public static final int load_version_tv_bg=0x7f080550;

    public static final int loading_dot_1=0x7f080551;

    public static final int loading_dot_2=0x7f080552;

    public static final int loading_dot_3=0x7f080553;

    public static final int loading_dot_4=0x7f080554;

    public static final int login_check_box_selector=0x7f080555;

    public static final int login_code_edit_bg=0x7f080556;

    public static final int login_curso_drawable=0x7f080557;

    public static final int logo=0x7f080558;

    public static final int m01_icon_car=0x7f080559;

    public static final int m02_icon_schedule=0x7f08055a;

    public static final int m02_icon_schedule2=0x7f08055b;

    public static final int m04_icon_check=0x7f08055c;

    public static final int m04_icon_checking=0x7f08055d;

    public static final int m04_icon_oval=0x7f08055e;

    public static final int m05_icon_camera=0x7f08055f;

    public static final int m05_icon_hint=0x7f080560;

    public static final int m05_icon_location_information=0x7f080561;

    public static final int m05_icon_microphone=0x7f080562;

    public static final int m05_icon_network=0x7f080563;

    public static final int m08_png_charging_pile=0x7f080564;

    public static final int m10_icon_ok=0x7f080565;

    public static final int map_commute=0x7f080566;

    public static final int map_frontlr=0x7f080567;

    public static final int map_grey_icon=0x7f080568;

    public static final int map_lr=0x7f080569;

    public static final int map_way_icon=0x7f08056a;

    public static final int mask_detection_loading_common_bg=0x7f08056b;

    public static final int mtrl_snackbar_background=0x7f08056c;

    public static final int mtrl_tabs_default_indicator=0x7f08056d;

    public static final int multi_path_bubble_day_left_bottom=0x7f08056e;

    public static final int multi_path_bubble_day_left_top=0x7f08056f;

    public static final int multi_path_bubble_day_right_bottom=0x7f080570;

    public static final int multi_path_bubble_day_right_top=0x7f080571;

    public static final int multi_path_bubble_faster_night_left_bottom=0x7f080572;

    public static final int multi_path_bubble_faster_night_left_top=0x7f080573;

    public static final int multi_path_bubble_faster_night_right_bottom=0x7f080574;

    public static final int multi_path_bubble_faster_night_right_top=0x7f080575;

    public static final int multi_path_bubble_slower_night_left_bottom=0x7f080576;

    public static final int multi_path_bubble_slower_night_left_top=0x7f080577;

    public static final int multi_path_bubble_slower_night_right_bottom=0x7f080578;

    public static final int multi_path_bubble_slower_night_right_top=0x7f080579;

    public static final int multi_path_charge_faster_day_icon=0x7f08057a;

    public static final int multi_path_charge_faster_night_icon=0x7f08057b;

    public static final int multi_path_charge_slower_day_icon=0x7f08057c;

    public static final int multi_path_charge_slower_night_icon=0x7f08057d;

    public static final int multi_path_traffic_faster_day_icon=0x7f08057e;

    public static final int multi_path_traffic_faster_night_icon=0x7f08057f;

    public static final int multi_path_traffic_slower_day_icon=0x7f080580;

    public static final int multi_path_traffic_slower_night_icon=0x7f080581;

    public static final int n_e=0x7f080582;

    public static final int n_s=0x7f080583;

    public static final int nav_icon_back_normal=0x7f080584;

    public static final int nav_icon_back_pressed=0x7f080585;

    public static final int nav_icon_white_normal=0x7f080586;

    public static final int nav_icon_white_pressed=0x7f080587;

    public static final int navi_car_circle_grey_preview=0x7f080588;

    public static final int navi_car_cross_arrow_line_inner=0x7f080589;

    public static final int navi_car_cross_arrow_line_outer=0x7f08058a;

    public static final int navi_car_cross_arrow_stereo=0x7f08058b;

    public static final int navi_car_cross_overlay_bg_day=0x7f08058c;

    public static final int navi_car_cross_overlay_bg_night=0x7f08058d;

    public static final int navi_car_cross_vector=0x7f08058e;

    public static final int navi_exit_num_bg=0x7f08058f;

    public static final int navi_header_bg_l=0x7f080590;

    public static final int navi_icon_broadcast_concise_day_selector=0x7f080591;

    public static final int navi_icon_broadcast_concise_night_selector=0x7f080592;

    public static final int navi_icon_broadcast_detail_day_selector=0x7f080593;

    public static final int navi_icon_broadcast_detail_night_selector=0x7f080594;

    public static final int navi_icon_broadcast_silence_day_selector=0x7f080595;

    public static final int navi_icon_broadcast_silence_night_selector=0x7f080596;

    public static final int navi_icon_common_bg_day=0x7f080597;

    public static final int navi_icon_common_bg_day_pressed=0x7f080598;

    public static final int navi_icon_common_bg_day_selector=0x7f080599;

    public static final int navi_icon_common_bg_night=0x7f08059a;

    public static final int navi_icon_common_bg_night_pressed=0x7f08059b;

    public static final int navi_icon_common_bg_night_selector=0x7f08059c;

    public static final int navi_icon_common_corner_bg_day=0x7f08059d;

    public static final int navi_icon_common_corner_bg_night=0x7f08059e;

    public static final int navi_icon_common_corner_bg_pressed=0x7f08059f;

    public static final int navi_icon_elevate_switch_day_selector=0x7f0805a0;

    public static final int navi_icon_elevate_switch_main_day=0x7f0805a1;

    public static final int navi_icon_elevate_switch_main_night=0x7f0805a2;

    public static final int navi_icon_elevate_switch_night_selector=0x7f0805a3;

    public static final int navi_icon_elevate_switch_sub_day=0x7f0805a4;

    public static final int navi_icon_elevate_switch_sub_night=0x7f0805a5;

    public static final int navi_icon_navimode_2d_north_day=0x7f0805a6;

    public static final int navi_icon_navimode_2d_north_night=0x7f0805a7;

    public static final int navi_icon_navimode_2d_up_day=0x7f0805a8;

    public static final int navi_icon_navimode_2d_up_night=0x7f0805a9;

    public static final int navi_icon_navimode_3d_up_day=0x7f0805aa;

    public static final int navi_icon_navimode_3d_up_night=0x7f0805ab;

    public static final int navi_icon_navimode_day_selector=0x7f0805ac;

    public static final int navi_icon_navimode_night_selector=0x7f0805ad;

    public static final int navi_icon_preview_bg_day_selector=0x7f0805ae;

    public static final int navi_icon_preview_bg_night_selector=0x7f0805af;

    public static final int navi_icon_preview_day=0x7f0805b0;

    public static final int navi_icon_preview_day_checked=0x7f0805b1;

    public static final int navi_icon_preview_night=0x7f0805b2;

    public static final int navi_icon_preview_night_checked=0x7f0805b3;

    public static final int navi_icon_refresh_day=0x7f0805b4;

    public static final int navi_icon_refresh_night=0x7f0805b5;

    public static final int navi_icon_road_switch_day_selector=0x7f0805b6;

    public static final int navi_icon_road_switch_main_day=0x7f0805b7;

    public static final int navi_icon_road_switch_main_night=0x7f0805b8;

    public static final int navi_icon_road_switch_night_selector=0x7f0805b9;

    public static final int navi_icon_road_switch_sub_day=0x7f0805ba;

    public static final int navi_icon_road_switch_sub_night=0x7f0805bb;

    public static final int navi_icon_traffic_day=0x7f0805bc;

    public static final int navi_icon_traffic_day_checked=0x7f0805bd;

    public static final int navi_icon_traffic_day_selector=0x7f0805be;

    public static final int navi_icon_traffic_night=0x7f0805bf;

    public static final int navi_icon_traffic_night_checked=0x7f0805c0;

    public static final int navi_icon_traffic_night_selector=0x7f0805c1;

    public static final int navi_icon_voice_close_day=0x7f0805c2;

    public static final int navi_icon_voice_close_night=0x7f0805c3;

    public static final int navi_icon_voice_day_selector=0x7f0805c4;

    public static final int navi_icon_voice_night_selector=0x7f0805c5;

    public static final int navi_icon_voice_open_day=0x7f0805c6;

    public static final int navi_icon_voice_open_night=0x7f0805c7;

    public static final int navi_icon_zoomin_day=0x7f0805c8;

    public static final int navi_icon_zoomin_day_disabled=0x7f0805c9;

    public static final int navi_icon_zoomin_day_pressed=0x7f0805ca;

    public static final int navi_icon_zoomin_day_selector=0x7f0805cb;

    public static final int navi_icon_zoomin_night=0x7f0805cc;

    public static final int navi_icon_zoomin_night_disabled=0x7f0805cd;

    public static final int navi_icon_zoomin_night_pressed=0x7f0805ce;

    public static final int navi_icon_zoomin_night_selector=0x7f0805cf;

    public static final int navi_icon_zoomout_day=0x7f0805d0;

    public static final int navi_icon_zoomout_day_disabled=0x7f0805d1;

    public static final int navi_icon_zoomout_day_pressed=0x7f0805d2;

    public static final int navi_icon_zoomout_day_selector=0x7f0805d3;

    public static final int navi_icon_zoomout_night=0x7f0805d4;

    public static final int navi_icon_zoomout_night_disabled=0x7f0805d5;

    public static final int navi_icon_zoomout_night_pressed=0x7f0805d6;

    public static final int navi_icon_zoomout_night_selector=0x7f0805d7;

    public static final int navi_lane_shape_bg_center=0x7f0805d8;

    public static final int navi_lane_shape_bg_left=0x7f0805d9;

    public static final int navi_lane_shape_bg_over=0x7f0805da;

    public static final int navi_lane_shape_bg_right=0x7f0805db;

    public static final int navi_tmcbar_cursor=0x7f0805dc;

    public static final int navi_voice_pic_1=0x7f0805dd;

    public static final int navi_voice_pic_2=0x7f0805de;

    public static final int navigation_empty_icon=0x7f0805df;

    public static final int navigation_footer_bg=0x7f0805e0;

    public static final int navigation_footer_night_bg=0x7f0805e1;

    public static final int navigation_light_bg=0x7f0805e2;

    public static final int nemediacontroller_bg=0x7f0805e3;

    public static final int nemediacontroller_mute01=0x7f0805e4;

    public static final int nemediacontroller_mute02=0x7f0805e5;

    public static final int nemediacontroller_pause=0x7f0805e6;

    public static final int nemediacontroller_play=0x7f0805e7;

    public static final int nemediacontroller_progressbar=0x7f0805e8;

    public static final int nemediacontroller_progressbar_thumb=0x7f0805e9;

    public static final int nemediacontroller_scale01=0x7f0805ea;

    public static final int nemediacontroller_scale02=0x7f0805eb;

    public static final int nemediacontroller_takesnap=0x7f0805ec;

    public static final int new_icon=0x7f0805ed;

    public static final int new_red_dot=0x7f0805ee;

    public static final int no_way_gray_icon=0x7f0805ef;

    public static final int notice_icon_ding=0x7f0805f0;

    public static final int notification_action_background=0x7f0805f1;

    public static final int notification_bg=0x7f0805f2;

    public static final int notification_bg_low=0x7f0805f3;

    public static final int notification_bg_low_normal=0x7f0805f4;

    public static final int notification_bg_low_pressed=0x7f0805f5;

    public static final int notification_bg_normal=0x7f0805f6;

    public static final int notification_bg_normal_pressed=0x7f0805f7;

    public static final int notification_icon_background=0x7f0805f8;

    public static final int notification_template_icon_bg=0x7f0805f9;

    public static final int notification_template_icon_low_bg=0x7f0805fa;

    public static final int notification_tile_bg=0x7f0805fb;

    public static final int notify_panel_notification_icon_bg=0x7f0805fc;

    public static final int ns_day_night_mode=0x7f0805fd;

    public static final int ns_day_night_mode_night=0x7f0805fe;

    public static final int ns_preference_avoid_fee_black=0x7f0805ff;

    public static final int ns_preference_avoid_fee_gray=0x7f080600;

    public static final int ns_preference_avoid_fee_selector_day=0x7f080601;

    public static final int ns_preference_avoid_fee_selector_night=0x7f080602;

    public static final int ns_preference_avoid_fee_white=0x7f080603;

    public static final int ns_preference_avoid_highway_black=0x7f080604;

    public static final int ns_preference_avoid_highway_gray=0x7f080605;

    public static final int ns_preference_avoid_highway_selector_day=0x7f080606;

    public static final int ns_preference_avoid_highway_selector_night=0x7f080607;

    public static final int ns_preference_avoid_highway_white=0x7f080608;

    public static final int ns_preference_congestion_day=0x7f080609;

    public static final int ns_preference_congestion_night=0x7f08060a;

    public static final int ns_preference_congestion_selected=0x7f08060b;

    public static final int ns_preference_congestion_selector_day=0x7f08060c;

    public static final int ns_preference_congestion_selector_night=0x7f08060d;

    public static final int ns_preference_highway_preferred_black=0x7f08060e;

    public static final int ns_preference_highway_preferred_gray=0x7f08060f;

    public static final int ns_preference_highway_preferred_selector_day=0x7f080610;

    public static final int ns_preference_highway_preferred_selector_night=0x7f080611;

    public static final int ns_preference_highway_preferred_white=0x7f080612;

    public static final int offline_fee_tips=0x7f080613;

    public static final int opinion_icon_deal=0x7f080614;

    public static final int opinion_icon_in=0x7f080615;

    public static final int order_end_dot=0x7f080616;

    public static final int order_mission_1_light_inside=0x7f080617;

    public static final int order_mission_1_light_outside=0x7f080618;

    public static final int order_mission_1_lucky_money_14=0x7f080619;

    public static final int order_mission_1_lucky_money_15=0x7f08061a;

    public static final int order_mission_1_lucky_money_16=0x7f08061b;

    public static final int order_mission_1_lucky_money_17=0x7f08061c;

    public static final int order_mission_1_lucky_money_18=0x7f08061d;

    public static final int order_mission_1_lucky_money_19=0x7f08061e;

    public static final int order_mission_1_lucky_money_20=0x7f08061f;

    public static final int order_mission_1_lucky_money_bottom=0x7f080620;

    public static final int order_mission_1_lucky_money_list=0x7f080621;

    public static final int order_mission_1_lucky_money_top=0x7f080622;

    public static final int order_mission_2_bg_gif=0x7f080623;

    public static final int order_mission_2_gif=0x7f080624;

    public static final int order_mission_3_gif_bg=0x7f080625;

    public static final int order_mission_3_gif_coins=0x7f080626;

    public static final int order_mission_3_gif_lucky_money=0x7f080627;

    public static final int order_mission_3_gif_star=0x7f080628;

    public static final int order_mission_btn_bg=0x7f080629;

    public static final int order_mission_icon_1=0x7f08062a;

    public static final int order_mission_icon_10=0x7f08062b;

    public static final int order_mission_icon_11=0x7f08062c;

    public static final int order_mission_icon_12=0x7f08062d;

    public static final int order_mission_icon_13=0x7f08062e;

    public static final int order_mission_icon_14=0x7f08062f;

    public static final int order_mission_icon_15=0x7f080630;

    public static final int order_mission_icon_16=0x7f080631;

    public static final int order_mission_icon_17=0x7f080632;

    public static final int order_mission_icon_18=0x7f080633;

    public static final int order_mission_icon_19=0x7f080634;

    public static final int order_mission_icon_2=0x7f080635;

    public static final int order_mission_icon_20=0x7f080636;

    public static final int order_mission_icon_21=0x7f080637;

    public static final int order_mission_icon_22=0x7f080638;

    public static final int order_mission_icon_23=0x7f080639;

    public static final int order_mission_icon_24=0x7f08063a;

    public static final int order_mission_icon_25=0x7f08063b;

    public static final int order_mission_icon_26=0x7f08063c;

    public static final int order_mission_icon_27=0x7f08063d;

    public static final int order_mission_icon_28=0x7f08063e;

    public static final int order_mission_icon_29=0x7f08063f;

    public static final int order_mission_icon_3=0x7f080640;

    public static final int order_mission_icon_30=0x7f080641;

    public static final int order_mission_icon_31=0x7f080642;

    public static final int order_mission_icon_32=0x7f080643;

    public static final int order_mission_icon_33=0x7f080644;

    public static final int order_mission_icon_34=0x7f080645;

    public static final int order_mission_icon_35=0x7f080646;

    public static final int order_mission_icon_36=0x7f080647;

    public static final int order_mission_icon_37=0x7f080648;

    public static final int order_mission_icon_38=0x7f080649;

    public static final int order_mission_icon_39=0x7f08064a;

    public static final int order_mission_icon_4=0x7f08064b;

    public static final int order_mission_icon_40=0x7f08064c;

    public static final int order_mission_icon_41=0x7f08064d;

    public static final int order_mission_icon_42=0x7f08064e;

    public static final int order_mission_icon_5=0x7f08064f;

    public static final int order_mission_icon_6=0x7f080650;

    public static final int order_mission_icon_7=0x7f080651;

    public static final int order_mission_icon_8=0x7f080652;

    public static final int order_mission_icon_9=0x7f080653;

    public static final int order_mission_item_type_drawable_blue=0x7f080654;

    public static final int order_mission_item_type_drawable_green=0x7f080655;

    public static final int order_mission_item_type_drawable_yellow=0x7f080656;

    public static final int order_setting_switchbutton_selector=0x7f080657;

    public static final int order_start_dot=0x7f080658;

    public static final int ordercenter_bg_blackcricle=0x7f080659;

    public static final int ordercenter_bg_dottedline=0x7f08065a;

    public static final int ordercenter_bg_dottedverticalline=0x7f08065b;

    public static final int ordercenter_bg_dottedverticalline_new=0x7f08065c;

    public static final int ordercenter_bg_greencricle=0x7f08065d;

    public static final int ordercenter_bg_ordertype=0x7f08065e;

    public static final int ordercenter_horizontal_line=0x7f08065f;

    public static final int ordercenter_verticle_line=0x7f080660;

    public static final int oval20=0x7f080661;

    public static final int oval_4=0x7f080662;

    public static final int overlay_breathe_white=0x7f080663;

    public static final int overlay_car_gray=0x7f080664;

    public static final int overlay_car_gray2=0x7f080665;

    public static final int overlay_car_gray3=0x7f080666;

    public static final int overlay_car_white=0x7f080667;

    public static final int overlay_car_white2=0x7f080668;

    public static final int overlay_car_white3=0x7f080669;

    public static final int overlay_car_white_full=0x7f08066a;

    public static final int overlay_car_white_full_gray=0x7f08066b;

    public static final int overlay_point_end=0x7f08066c;

    public static final int pay_bg_actionbar_normal=0x7f08066d;

    public static final int pay_bg_actionbar_pressed=0x7f08066e;

    public static final int pic_guide=0x7f08066f;

    public static final int pic_order_normal=0x7f080670;

    public static final int play=0x7f080671;

    public static final int popup_face_normal=0x7f080672;

    public static final int popup_mask_normal=0x7f080673;

    public static final int popup_newclass_normal=0x7f080674;

    public static final int popup_recording_normal=0x7f080675;

    public static final int popup_tired_driving2_normal=0x7f080676;

    public static final int popup_tired_driving_normal=0x7f080677;

    public static final int prefer_setting_btn_off=0x7f080678;

    public static final int prefer_setting_btn_off_night=0x7f080679;

    public static final int prefer_setting_btn_on=0x7f08067a;

    public static final int prefer_setting_btn_on_night=0x7f08067b;

    public static final int progress_bg=0x7f08067c;

    public static final int progressbar_background=0x7f08067d;

    public static final int progressbar_buffered=0x7f08067e;

    public static final int progressbar_current=0x7f08067f;

    public static final int progressbar_thumb_normal=0x7f080680;

    public static final int recovering_icon=0x7f080681;

    public static final int recycler_animated_load_more=0x7f080682;

    public static final int recycler_blank_img_err=0x7f080683;

    public static final int recycler_blank_img_network=0x7f080684;

    public static final int recycler_bottom_loading=0x7f080685;

    public static final int recycler_emptyview_retry=0x7f080686;

    public static final int recycler_recycler_divider_shape=0x7f080687;

    public static final int red_dot=0x7f080688;

    public static final int red_dot_border_circle=0x7f080689;

    public static final int reservations_icon=0x7f08068a;

    public static final int retry_btn_default=0x7f08068b;

    public static final int retry_btn_press=0x7f08068c;

    public static final int retry_btn_selector=0x7f08068d;

    public static final int right_icon_white=0x7f08068e;

    public static final int rout_car_viacity=0x7f08068f;

    public static final int route_map_gray=0x7f080690;

    public static final int routing_preference_bg_day_selected=0x7f080691;

    public static final int routing_preference_bg_normal_day=0x7f080692;

    public static final int routing_preference_bg_normal_night=0x7f080693;

    public static final int routing_preference_bg_selected=0x7f080694;

    public static final int routing_preference_day_selector=0x7f080695;

    public static final int routing_preference_night_selector=0x7f080696;

    public static final int scale_auto_change=0x7f080697;

    public static final int scale_auto_change_night=0x7f080698;

    public static final int sdk_im_anim_voice_play_left=0x7f080699;

    public static final int sdk_im_anim_voice_play_left_vip=0x7f08069a;

    public static final int sdk_im_anim_voice_play_right=0x7f08069b;

    public static final int sdk_im_anim_voice_play_right_vip=0x7f08069c;

    public static final int sdk_im_bg_system_switch_query=0x7f08069d;

    public static final int sdk_im_camera=0x7f08069e;

    public static final int sdk_im_camera_disable=0x7f08069f;

    public static final int sdk_im_card_close=0x7f0806a0;

    public static final int sdk_im_chat_left_bg=0x7f0806a1;

    public static final int sdk_im_chat_left_svip_bg=0x7f0806a2;

    public static final int sdk_im_chat_right_bg=0x7f0806a3;

    public static final int sdk_im_chat_right_svip_bg=0x7f0806a4;

    public static final int sdk_im_circle=0x7f0806a5;

    public static final int sdk_im_common_blank_img_err=0x7f0806a6;

    public static final int sdk_im_cursor=0x7f0806a7;

    public static final int sdk_im_divider_h=0x7f0806a8;

    public static final int sdk_im_divider_v=0x7f0806a9;

    public static final int sdk_im_driver=0x7f0806aa;

    public static final int sdk_im_icon_close=0x7f0806ab;

    public static final int sdk_im_icon_edit=0x7f0806ac;

    public static final int sdk_im_icon_errt=0x7f0806ad;

    public static final int sdk_im_icon_evaluate_no_pleased=0x7f0806ae;

    public static final int sdk_im_icon_evaluate_smile=0x7f0806af;

    public static final int sdk_im_icon_evaluate_useful_no_selected=0x7f0806b0;

    public static final int sdk_im_icon_evaluate_useful_selected=0x7f0806b1;

    public static final int sdk_im_icon_evaluate_useless_no_selected=0x7f0806b2;

    public static final int sdk_im_icon_evaluate_useless_selected=0x7f0806b3;

    public static final int sdk_im_icon_fast=0x7f0806b4;

    public static final int sdk_im_icon_hint_close=0x7f0806b5;

    public static final int sdk_im_icon_hint_remind=0x7f0806b6;

    public static final int sdk_im_icon_images=0x7f0806b7;

    public static final int sdk_im_icon_imgsbro=0x7f0806b8;

    public static final int sdk_im_icon_leave_cancel=0x7f0806b9;

    public static final int sdk_im_icon_microphone=0x7f0806ba;

    public static final int sdk_im_icon_msg_err=0x7f0806bb;

    public static final int sdk_im_icon_msg_loading=0x7f0806bc;

    public static final int sdk_im_icon_noreply=0x7f0806bd;

    public static final int sdk_im_icon_pan_loading=0x7f0806be;

    public static final int sdk_im_icon_reply=0x7f0806bf;

    public static final int sdk_im_icon_select_business_type=0x7f0806c0;

    public static final int sdk_im_icon_type=0x7f0806c1;

    public static final int sdk_im_icon_voice=0x7f0806c2;

    public static final int sdk_im_icon_voice_1=0x7f0806c3;

    public static final int sdk_im_icon_voice_1_vip=0x7f0806c4;

    public static final int sdk_im_icon_voice_2=0x7f0806c5;

    public static final int sdk_im_icon_voice_2_vip=0x7f0806c6;

    public static final int sdk_im_icon_voice_3=0x7f0806c7;

    public static final int sdk_im_icon_voice_3_vip=0x7f0806c8;

    public static final int sdk_im_icon_voice_disable=0x7f0806c9;

    public static final int sdk_im_icon_voice_gray_1=0x7f0806ca;

    public static final int sdk_im_icon_voice_gray_1_vip=0x7f0806cb;

    public static final int sdk_im_icon_voice_gray_2=0x7f0806cc;

    public static final int sdk_im_icon_voice_gray_2_vip=0x7f0806cd;

    public static final int sdk_im_icon_voice_gray_3=0x7f0806ce;

    public static final int sdk_im_icon_voice_gray_3_vip=0x7f0806cf;

    public static final int sdk_im_icon_voice_tap=0x7f0806d0;

    public static final int sdk_im_icon_voicebtn=0x7f0806d1;

    public static final int sdk_im_imbg=0x7f0806d2;

    public static final int sdk_im_imbg_g=0x7f0806d3;

    public static final int sdk_im_imbg_g_tap=0x7f0806d4;

    public static final int sdk_im_imbg_tap=0x7f0806d5;

    public static final int sdk_im_img_guide=0x7f0806d6;

    public static final int sdk_im_img_scroll=0x7f0806d7;

    public static final int sdk_im_img_tap=0x7f0806d8;

    public static final int sdk_im_img_up=0x7f0806d9;

    public static final int sdk_im_line_bg=0x7f0806da;

    public static final int sdk_im_nvb_icon_back=0x7f0806db;

    public static final int sdk_im_passenger=0x7f0806dc;

    public static final int sdk_im_portrait_human_service=0x7f0806dd;

    public static final int sdk_im_portrait_smart_service=0x7f0806de;

    public static final int sdk_im_save=0x7f0806df;

    public static final int sdk_im_save_bg=0x7f0806e0;

    public static final int sdk_im_select_image=0x7f0806e1;

    public static final int sdk_im_select_input_type=0x7f0806e2;

    public static final int sdk_im_select_voice=0x7f0806e3;

    public static final int sdk_im_select_voice_bg=0x7f0806e4;

    public static final int sdk_im_selector_evaluate_ed=0x7f0806e5;

    public static final int sdk_im_selector_human_first_evaluate=0x7f0806e6;

    public static final int sdk_im_selector_human_first_evaluate_tv=0x7f0806e7;

    public static final int sdk_im_selector_shape_human_evaluator_submit=0x7f0806e8;

    public static final int sdk_im_selector_shape_rect_green=0x7f0806e9;

    public static final int sdk_im_selector_smart_evaluate_label=0x7f0806ea;

    public static final int sdk_im_selector_smart_evaluate_useful=0x7f0806eb;

    public static final int sdk_im_selector_smart_evaluate_useful_text=0x7f0806ec;

    public static final int sdk_im_selector_smart_evaluate_useless=0x7f0806ed;

    public static final int sdk_im_selector_smart_evaluate_useless_text=0x7f0806ee;

    public static final int sdk_im_shape_1bb31b_r4=0x7f0806ef;

    public static final int sdk_im_shape_22c655_r16=0x7f0806f0;

    public static final int sdk_im_shape_e6000000_r16=0x7f0806f1;

    public static final int sdk_im_shape_ffffff_r16=0x7f0806f2;

    public static final int sdk_im_shape_ffffff_r8=0x7f0806f3;

    public static final int sdk_im_shape_ffffff_s_e1e1e6_r8=0x7f0806f4;

    public static final int sdk_im_shape_multi_quick_reply_tv_bg=0x7f0806f5;

    public static final int sdk_im_shape_record_selector_r8=0x7f0806f6;

    public static final int sdk_im_shape_rect=0x7f0806f7;

    public static final int sdk_im_shape_rect_white=0x7f0806f8;

    public static final int sdk_im_shape_retry=0x7f0806f9;

    public static final int sdk_im_shape_select_business_type=0x7f0806fa;

    public static final int sdk_im_shape_selected_second_evaluate_text=0x7f0806fb;

    public static final int sdk_im_shape_selector_human_evaluate_submit_tv=0x7f0806fc;

    public static final int sdk_im_shape_selector_human_evaluate_text=0x7f0806fd;

    public static final int sdk_im_shape_serveice_line_tag=0x7f0806fe;

    public static final int sdk_im_shape_svip_round=0x7f0806ff;

    public static final int sdk_im_shape_switch_query_no_tv=0x7f080700;

    public static final int sdk_im_shape_voice_release_tip=0x7f080701;

    public static final int sdk_im_shape_white_r16=0x7f080702;

    public static final int sdk_im_shape_white_r8=0x7f080703;

    public static final int sdk_im_shape_white_s_22c655_r8=0x7f080704;

    public static final int sdk_im_shape_white_s_622b0f_r8=0x7f080705;

    public static final int sdk_im_shape_white_top_r16=0x7f080706;

    public static final int sdk_im_shape_white_top_r8=0x7f080707;

    public static final int sdk_im_stop_service=0x7f080708;

    public static final int sdk_im_svip_tag=0x7f080709;

    public static final int sdk_msgui_icon_driver=0x7f08070a;

    public static final int sdk_msgui_icon_notification=0x7f08070b;

    public static final int sdk_msgui_icon_passenger=0x7f08070c;

    public static final int sdk_msgui_shape_biz_bg=0x7f08070d;

    public static final int sdk_msgui_shape_card_bg=0x7f08070e;

    public static final int sdk_msgui_shape_im_rv_divider=0x7f08070f;

    public static final int sdk_pay_icon_alipay=0x7f080710;

    public static final int sdk_pay_icon_bcm=0x7f080711;

    public static final int sdk_pay_icon_gong_shang=0x7f080712;

    public static final int sdk_pay_icon_huawei_pay=0x7f080713;

    public static final int sdk_pay_icon_jdpay=0x7f080714;

    public static final int sdk_pay_icon_jianhang=0x7f080715;

    public static final int sdk_pay_icon_mi_pay=0x7f080716;

    public static final int sdk_pay_icon_samsung_pay=0x7f080717;

    public static final int sdk_pay_icon_unionpay=0x7f080718;

    public static final int sdk_pay_icon_wechat=0x7f080719;

    public static final int sdk_pay_icon_yun_shan_fu=0x7f08071a;

    public static final int sdk_pay_icon_zhaoshang=0x7f08071b;

    public static final int sdk_pay_img_blankpage_wifi=0x7f08071c;

    public static final int sdk_pay_navigation_img_projection=0x7f08071d;

    public static final int sdk_pay_nvb_icon_back=0x7f08071e;

    public static final int sdk_pay_nvb_icon_close=0x7f08071f;

    public static final int sdk_pay_progress_bg=0x7f080720;

    public static final int sdk_scan_flashlight_off=0x7f080721;

    public static final int sdk_scan_flashlight_on=0x7f080722;

    public static final int sdk_toolbox_share_icon_download=0x7f080723;

    public static final int sdk_toolbox_share_icon_face2face=0x7f080724;

    public static final int sdk_toolbox_share_icon_gengduo=0x7f080725;

    public static final int sdk_toolbox_share_icon_lianjie=0x7f080726;

    public static final int sdk_toolbox_share_icon_liulanqi=0x7f080727;

    public static final int sdk_toolbox_share_icon_pengyouquan=0x7f080728;

    public static final int sdk_toolbox_share_icon_playbill=0x7f080729;

    public static final int sdk_toolbox_share_icon_qq=0x7f08072a;

    public static final int sdk_toolbox_share_icon_shuaxin=0x7f08072b;

    public static final int sdk_toolbox_share_icon_weibo=0x7f08072c;

    public static final int sdk_toolbox_share_icon_weixin=0x7f08072d;

    public static final int sdk_toolbox_share_icon_zhifubao=0x7f08072e;

    public static final int sdk_webview_drawable_navigation_back_selector=0x7f08072f;

    public static final int sdk_webview_drawable_navigation_close_selector=0x7f080730;

    public static final int sdk_webview_drawable_navigation_tools_selector=0x7f080731;

    public static final int sdk_webview_navigation_img_projection=0x7f080732;

    public static final int sdk_webview_progress_bg=0x7f080733;

    public static final int sdk_webview_retry_bg=0x7f080734;

    public static final int sdk_webview_shape_white_corner_small=0x7f080735;

    public static final int sdk_webview_share_menu_bg=0x7f080736;

    public static final int sdk_webview_share_menu_cancel_bg=0x7f080737;

    public static final int selector_feedback_up_question=0x7f080738;

    public static final int selector_home_start_service=0x7f080739;

    public static final int selector_tabtext=0x7f08073a;

    public static final int selector_tabtext_home=0x7f08073b;

    public static final int service_losecontact_icon=0x7f08073c;

    public static final int service_newbie_hint_bg=0x7f08073d;

    public static final int service_newbie_hint_close=0x7f08073e;

    public static final int setting_more_radio_group_bg_day=0x7f08073f;

    public static final int setting_more_radio_group_bg_night=0x7f080740;

    public static final int setting_more_radio_item_bg_day=0x7f080741;

    public static final int setting_more_radio_item_bg_night=0x7f080742;

    public static final int setting_more_radio_item_selector_day=0x7f080743;

    public static final int setting_more_radio_item_selector_night=0x7f080744;

    public static final int setting_navi_checked_day=0x7f080745;

    public static final int setting_navi_checked_night=0x7f080746;

    public static final int setting_radio_item_select_bg_day=0x7f080747;

    public static final int setting_radio_item_select_bg_night=0x7f080748;

    public static final int setting_radio_item_selector_day=0x7f080749;

    public static final int setting_radio_item_selector_night=0x7f08074a;

    public static final int setting_radio_item_unselect_bg_day=0x7f08074b;

    public static final int setting_radio_item_unselect_bg_night=0x7f08074c;

    public static final int shadow_card1=0x7f08074d;

    public static final int shape_background_1a1bb31b_stroke_1bb31b_radius_8dp=0x7f08074e;

    public static final int shape_background_1bb31b_radius_8dp=0x7f08074f;

    public static final int shape_background_80000000_radius_13dp=0x7f080750;

    public static final int shape_background_80ffffff_radius_10dp=0x7f080751;

    public static final int shape_background_cccccc_radius_8dp=0x7f080752;

    public static final int shape_background_e5e5e5_radius_8dp=0x7f080753;

    public static final int shape_background_f0f0f0_radius_4dp=0x7f080754;

    public static final int shape_background_f0f0f0_radius_8dp=0x7f080755;

    public static final int shape_background_f5f5f5_radius_8dp=0x7f080756;

    public static final int shape_background_f5f5f5_stroke_cccccc_radius_8dp=0x7f080757;

    public static final int shape_background_ff40434d_bottom_radius_8dp=0x7f080758;

    public static final int shape_background_fff2f2f2_stroke_86888f_radius_4dp=0x7f080759;

    public static final int shape_background_ffffff_radius_4dp=0x7f08075a;

    public static final int shape_background_ffffff_radius_8dp=0x7f08075b;

    public static final int shape_background_ffffff_radius_8dp_top=0x7f08075c;

    public static final int shape_background_ffffff_stroke_e0e1e3_radius_8dp=0x7f08075d;

    public static final int shape_background_stroke_1bb31b_radius_8dp=0x7f08075e;

    public static final int shape_radius_10dp_cccccc=0x7f08075f;

    public static final int shape_stroke_1bb31b_00ffffff_radius_4dp=0x7f080760;

    public static final int shape_stroke_1bb31b_ffffff_radius_4dp=0x7f080761;

    public static final int shape_stroke_afb0b3_radius_8dp=0x7f080762;

    public static final int shape_white_corner_small=0x7f080763;

    public static final int splash_drawable=0x7f080764;

    public static final int start_end_dot_line_drawable=0x7f080765;

    public static final int start_end_dot_line_layer_list=0x7f080766;

    public static final int starting2_bourn=0x7f080767;

    public static final int starting_bourn=0x7f080768;

    public static final int status_bar_battery_bg_day=0x7f080769;

    public static final int status_bar_battery_bg_night=0x7f08076a;

    public static final int status_bar_battery_charging_day=0x7f08076b;

    public static final int status_bar_battery_charging_night=0x7f08076c;

    public static final int status_bar_battery_cutout_bg_day=0x7f08076d;

    public static final int status_bar_battery_cutout_bg_night=0x7f08076e;

    public static final int status_bar_battery_cutout_charging_bg_day=0x7f08076f;

    public static final int status_bar_battery_cutout_charging_bg_night=0x7f080770;

    public static final int status_bar_battery_cutout_percent_day=0x7f080771;

    public static final int status_bar_battery_cutout_percent_night=0x7f080772;

    public static final int status_bar_bluetooth_day=0x7f080773;

    public static final int status_bar_bluetooth_night=0x7f080774;

    public static final int status_bar_gps_network=0x7f080775;

    public static final int status_bar_gps_strong=0x7f080776;

    public static final int status_bar_gps_weak=0x7f080777;

    public static final int status_bar_volume_cutout_day=0x7f080778;

    public static final int status_bar_volume_cutout_night=0x7f080779;

    public static final int status_bar_volume_day=0x7f08077a;

    public static final int status_bar_volume_night=0x7f08077b;

    public static final int take_order_selector=0x7f08077c;

    public static final int thumbtack=0x7f08077d;

    public static final int tip_add_normal=0x7f08077e;

    public static final int tip_normal=0x7f08077f;

    public static final int toast_frame=0x7f080780;

    public static final int toast_icon_bluetooth=0x7f080781;

    public static final int toast_icon_voice_low=0x7f080782;

    public static final int toast_icon_voice_silence=0x7f080783;

    public static final int tooltip_frame_dark=0x7f080784;

    public static final int tooltip_frame_light=0x7f080785;

    public static final int triangle_down=0x7f080786;

    public static final int up_shadow=0x7f080787;

    public static final int upsdk_cancel_bg=0x7f080788;

    public static final int upsdk_cancel_normal=0x7f080789;

    public static final int upsdk_cancel_pressed_bg=0x7f08078a;

    public static final int upsdk_third_download_bg=0x7f08078b;

    public static final int ux_navi_bg_message=0x7f08078c;

    public static final int ux_shape_stroke_d5d5d5_radius_8dp=0x7f08078d;

    public static final int ux_share_item_browser=0x7f08078e;

    public static final int ux_share_item_link=0x7f08078f;

    public static final int ux_share_item_more=0x7f080790;

    public static final int ux_share_item_qq=0x7f080791;

    public static final int ux_share_item_refresh=0x7f080792;

    public static final int ux_share_item_sina=0x7f080793;

    public static final int ux_share_item_wechat_friend=0x7f080794;

    public static final int ux_share_item_wechat_moment=0x7f080795;

    public static final int ux_toast_bg=0x7f080796;

    public static final int ux_toast_middle_bg=0x7f080797;

    public static final int ux_ui_loading=0x7f080798;

    public static final int uxui_ad_circle_bg=0x7f080799;

    public static final int uxui_bg_card_shardow=0x7f08079a;

    public static final int uxui_blank_img_bill=0x7f08079b;

    public static final int uxui_bottom_selector_item_ripple=0x7f08079c;

    public static final int uxui_button_border_gray_selector=0x7f08079d;

    public static final int uxui_button_border_green_selector=0x7f08079e;

    public static final int uxui_button_green_disable_shadow=0x7f08079f;

    public static final int uxui_button_green_normal_shadow=0x7f0807a0;

    public static final int uxui_button_green_selector=0x7f0807a1;

    public static final int uxui_button_shadow_selector=0x7f0807a2;

    public static final int uxui_button_shadw_selector=0x7f0807a3;

    public static final int uxui_button_six_radius_border_gray_selector=0x7f0807a4;

    public static final int uxui_button_six_radius_border_green_selector=0x7f0807a5;

    public static final int uxui_button_six_radius_green_selector=0x7f0807a6;

    public static final int uxui_common_dialogs_bg=0x7f0807a7;

    public static final int uxui_common_icon_close_small=0x7f0807a8;

    public static final int uxui_dialog_bg_round_corner=0x7f0807a9;

    public static final int uxui_dialog_center_press_shape=0x7f0807aa;

    public static final int uxui_dialog_left_press_shape=0x7f0807ab;

    public static final int uxui_dialog_much_character=0x7f0807ac;

    public static final int uxui_dialog_much_character_press_shape=0x7f0807ad;

    public static final int uxui_dialog_right_press_shape=0x7f0807ae;

    public static final int uxui_dialogicon_loading=0x7f0807af;

    public static final int uxui_icon_close_large=0x7f0807b0;

    public static final int uxui_icon_more_black=0x7f0807b1;

    public static final int uxui_img_adpic_null=0x7f0807b2;

    public static final int uxui_logo=0x7f0807b3;

    public static final int uxui_nav_icon_back=0x7f0807b4;

    public static final int uxui_platform_ad_icon_close=0x7f0807b5;

    public static final int uxui_selector_button_enable=0x7f0807b6;

    public static final int uxui_selector_item_ripple=0x7f0807b7;

    public static final int uxui_selector_limit_num_edittext=0x7f0807b8;

    public static final int uxui_shape_confirm_bg=0x7f0807b9;

    public static final int uxui_shape_confirm_bg_unable=0x7f0807ba;

    public static final int uxui_shape_cursor=0x7f0807bb;

    public static final int uxui_shape_limit_num_normal=0x7f0807bc;

    public static final int uxui_shape_limit_num_selected=0x7f0807bd;

    public static final int uxui_shape_photo_select=0x7f0807be;

    public static final int uxui_shape_place_holder=0x7f0807bf;

    public static final int uxui_shape_round_corner_1=0x7f0807c0;

    public static final int uxui_share_icon_browser_normal=0x7f0807c1;

    public static final int uxui_share_icon_browser_pressed=0x7f0807c2;

    public static final int uxui_share_icon_link_normal=0x7f0807c3;

    public static final int uxui_share_icon_link_pressed=0x7f0807c4;

    public static final int uxui_share_icon_moment_normal=0x7f0807c5;

    public static final int uxui_share_icon_moment_pressed=0x7f0807c6;

    public static final int uxui_share_icon_more_normal=0x7f0807c7;

    public static final int uxui_share_icon_more_pressed=0x7f0807c8;

    public static final int uxui_share_icon_qq_normal=0x7f0807c9;

    public static final int uxui_share_icon_qq_pressed=0x7f0807ca;

    public static final int uxui_share_icon_refresh_normal=0x7f0807cb;

    public static final int uxui_share_icon_refresh_pressed=0x7f0807cc;

    public static final int uxui_share_icon_wechat_normal=0x7f0807cd;

    public static final int uxui_share_icon_wechat_pressed=0x7f0807ce;

    public static final int uxui_share_icon_weibo_normal=0x7f0807cf;

    public static final int uxui_share_icon_weibo_pressed=0x7f0807d0;

    public static final int v4_fromto_prefer_checkbox_selector=0x7f0807d1;

    public static final int v4_fromto_prefer_checkbox_selector_night=0x7f0807d2;

    public static final int v4_navi_start_btn_selector=0x7f0807d3;

    public static final int viapoint_icon=0x7f0807d4;

    public static final int view_gridpasswordintervals=0x7f0807d5;

    public static final int view_gridpasswordintervalsselector=0x7f0807d6;

    public static final int voice_dest_station_icon=0x7f0807d7;

    public static final int voice_dest_station_icon_focus=0x7f0807d8;

    public static final int vpi__tab_indicator=0x7f0807d9;

    public static final int wbcf_arc_progress_bg=0x7f0807da;

    public static final int wbcf_button_bg=0x7f0807db;

    public static final int wbcf_button_bg_cancle=0x7f0807dc;

    public static final int wbcf_button_bg_cancle_white=0x7f0807dd;

    public static final int wbcf_dot_bg=0x7f0807de;

    public static final int wbcf_face_words_bg=0x7f0807df;

    public static final int wbcf_reading_num_gif=0x7f0807e0;

    public static final int wbcf_round_corner_bg=0x7f0807e1;

    public static final int wbcf_round_corner_bg_cancel=0x7f0807e2;

    public static final int wbcf_round_corner_bg_cancel_white=0x7f0807e3;

    public static final int wbcf_round_corner_bg_press=0x7f0807e4;

    public static final int webview_progressbar_drawable=0x7f0807e5;

    public static final int weibosdk_common_shadow_top=0x7f0807e6;

    public static final int weibosdk_empty_failed=0x7f0807e7;

    public static final int xlice1=0x7f0807e8;

    public static final int y01_icon_manual=0x7f0807e9;

    public static final int y01_icon_pitch_on=0x7f0807ea;

    public static final int y01_icon_pitch_on2=0x7f0807eb;

    public static final int y01_icon_popo=0x7f0807ec;

    public static final int y01_icon_qr=0x7f0807ed;

    public static final int y01_icon_recharge=0x7f0807ee;

    public static final int y01_icon_recharge2=0x7f0807ef;

    public static final int yellow_btn_bg_selector_radius=0x7f0807f0;

    public static final int yxui_nav_icon_close_normal=0x7f0807f1;

    public static final int yxui_selector_check_box=0x7f0807f2;

    public static final int yxux_actionbar_btn_fold=0x7f0807f3;

    public static final int yxux_actionbar_btn_unfold=0x7f0807f4;

    public static final int yxux_checkbox_black_normal=0x7f0807f5;

    public static final int yxux_checkbox_diable=0x7f0807f6;

    public static final int yxux_checkbox_normal=0x7f0807f7;

    public static final int yxux_checkbox_selected=0x7f0807f8;

    public static final int yxux_checkbox_small_black_normal=0x7f0807f9;

    public static final int yxux_checkbox_small_diable=0x7f0807fa;

    public static final int yxux_checkbox_small_normal=0x7f0807fb;

    public static final int yxux_checkbox_small_selected=0x7f0807fc;

    public static final int yxux_photo_checkbox_normal=0x7f0807fd;

    public static final int yxux_photo_checkbox_normal2=0x7f0807fe;

    public static final int yxux_photo_icon_gallery_none=0x7f0807ff;

    public static final int yxux_photo_icon_gif=0x7f080800;

    public static final int yxux_photo_icon_live=0x7f080801;

    public static final int yxux_photo_icon_takephoto_normal=0x7f080802;

    public static final int yxux_photo_icon_takephoto_press=0x7f080803;

    public static final int yxux_photo_icon_video=0x7f080804;

    public static final int yxux_radiobtn_selected=0x7f080805;

    public static final int z01_strip_car_wash=0x7f080806;

    public static final int z01_strip_icon_wc=0x7f080807;

    public static final int z01_strip_repair=0x7f080808;

    public static final int z02_combined=0x7f080809;

    public static final int z03_combined=0x7f08080a;

    public static final int z07_img_electricize=0x7f08080b;

    public static final int z12_icon_electricize=0x7f08080c;

    public static final int z12_icon_recharge=0x7f08080d;

    public static final int zommon_icon_path_blue=0x7f08080e;

    private drawable() {
    }
  }
}

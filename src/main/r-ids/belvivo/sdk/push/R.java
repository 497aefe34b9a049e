package belvivo.sdk.push;

public final class R {
    private R() {
    }

    public static final class string {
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
        public static final int app_name = 2131755071;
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
        public static final int push_cat_body = 2131755281;
        public static final int push_cat_head = 2131755282;
        public static final int search_menu_title = 2131755417;
        public static final int status_bar_notification_info_overflow = 2131755438;
        public static final int system_default_channel = 2131755446;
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

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131951620;

        private xml() {
        }
    }
}

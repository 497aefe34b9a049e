/*
 * Holds integer identifiers for string resources, one public constant per string, so that code can
 * name a string by its identifier in resource lookups. The class has no state or behavior, and
 * callers only read its constants.
 */
package cn.belvivo.smart_online;

public final class R$string {

    /**
     * Each value is a compile-time constant, so Java copies it into any class that reads it. A
     * changed value reaches those classes only after they are recompiled too.
     */
    public static final int app_name = 0x7f10003f;
    public static final int dont_upload = 0x7f100053;
    public static final int init_error = 0x7f1000f2;
    public static final int riskapp_error = 0x7f10011b;
    /**
     * The entries are not in numeric order, which is harmless because lookups go by value, not by
     * position. Every value in this class is distinct, so each identifier maps back to exactly one
     * name.
     */
    public static final int abc_action_bar_home_description = 0x7f100001;
    public static final int abc_action_bar_up_description = 0x7f100002;
    public static final int abc_action_menu_overflow_description = 0x7f100003;
    public static final int abc_action_mode_done = 0x7f100004;
    public static final int abc_activity_chooser_view_see_all = 0x7f100005;
    public static final int abc_activitychooserview_choose_application = 0x7f100006;
    public static final int abc_capital_off = 0x7f100007;
    public static final int abc_capital_on = 0x7f100008;
    public static final int abc_font_family_body_1_material = 0x7f100009;
    public static final int abc_font_family_body_2_material = 0x7f10000a;
    public static final int abc_font_family_button_material = 0x7f10000b;
    public static final int abc_font_family_caption_material = 0x7f10000c;
    public static final int abc_font_family_display_1_material = 0x7f10000d;
    public static final int abc_font_family_display_2_material = 0x7f10000e;
    public static final int abc_font_family_display_3_material = 0x7f10000f;
    public static final int abc_font_family_display_4_material = 0x7f100010;
    public static final int abc_font_family_headline_material = 0x7f100011;
    public static final int abc_font_family_menu_material = 0x7f100012;
    public static final int abc_font_family_subhead_material = 0x7f100013;
    public static final int abc_font_family_title_material = 0x7f100014;
    public static final int abc_search_hint = 0x7f10001f;
    public static final int abc_searchview_description_clear = 0x7f100020;
    public static final int abc_searchview_description_query = 0x7f100021;
    public static final int abc_searchview_description_search = 0x7f100022;
    public static final int abc_searchview_description_submit = 0x7f100023;
    public static final int abc_searchview_description_voice = 0x7f100024;
    public static final int abc_shareactionprovider_share_with = 0x7f100025;
    public static final int abc_shareactionprovider_share_with_application = 0x7f100026;
    public static final int abc_toolbar_collapse_description = 0x7f100027;
    public static final int search_menu_title = 0x7f100199;
    public static final int status_bar_notification_info_overflow = 0x7f1001ae;

    /**
     * The private constructor stops the class from being instantiated, since it only carries
     * static constants.
     */
    private R$string() {
    }
}

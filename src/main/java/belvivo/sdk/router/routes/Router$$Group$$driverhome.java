/*
 * Fills the driverhome group, the largest table here, with thirty-two entries: thirty-one
 * activities and one fragment at /driverhome/orderdetail/fragment. Each key is paired with a
 * lowercased path argument; for example, /driverhome/AddBankActivity is stored as
 * /driverhome/addbankactivity. Every entry passes -1 and Integer.MIN_VALUE as its last two
 * arguments. The puts run in ASCII key order, so capitalised keys such as
 * /driverhome/CashOutActivity come before /driverhome/about. Because every key is distinct, that
 * order has no effect on the filled map.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_home.module.app.feedback.feedcomplete.FeedCompleteActivity;
import cn.belvivo.smart_home.module.app.feedback.record.detail.FeedbackDetailActivity;
import cn.belvivo.smart_home.module.cashout.addbank.AddBankActivity;
import cn.belvivo.smart_home.module.cashout.banklist.BankListActivity;
import cn.belvivo.smart_home.module.cashout.cashout.CashOutActivity;
import cn.belvivo.smart_home.module.cashout.cashout.CashOutSuccessActivity;
import cn.belvivo.smart_home.module.cashout.cashoutpassword.CashPassWordActivity;
import cn.belvivo.smart_home.module.cashout.cashoutpassword.PassWordSettingActivity;
import cn.belvivo.smart_home.module.cashout.forgetpassword.ForgetPassWordActivity;
import cn.belvivo.smart_home.module.heatmap.HeatmapActivity;
import cn.belvivo.smart_home.module.heatmap.orderMissionMap.OrderMissionMapActivity;
import cn.belvivo.smart_home.module.heatmap.search.HeatAddressSearchActivity;
import cn.belvivo.smart_home.module.msgcenter.MessageCenterActivity;
import cn.belvivo.smart_home.module.msgcenter.msg.MsgDetailActivity;
import cn.belvivo.smart_home.module.my.about.AboutActivity;
import cn.belvivo.smart_home.module.my.myaccount2.MyAccountActivity;
import cn.belvivo.smart_home.module.my.navivoice.NaviVoiceActivity;
import cn.belvivo.smart_home.module.my.netcar.NetCatCertificateActivity;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;
import cn.belvivo.smart_home.module.my.orderset.way.address.WayAddressSearchActivity;
import cn.belvivo.smart_home.module.my.orderset.way.address.limit.LimitAreaMapActivity;
import cn.belvivo.smart_home.module.my.personal.leaseaddresslist.LeaseAddressListActivity;
import cn.belvivo.smart_home.module.my.safe.AccountSafeActivity;
import cn.belvivo.smart_home.module.my.safe.phone.ModifyPhoneActivity;
import cn.belvivo.smart_home.module.my.safe.phone.ModifyPhoneCodeActivity;
import cn.belvivo.smart_home.module.my.safe.phone.MyPhoneActivity;
import cn.belvivo.smart_home.module.my.setting.SettingActivity;
import cn.belvivo.smart_home.module.ordertail.OrderDetailActivity;
import cn.belvivo.smart_home.module.ordertail.OrderMapDetailFragment;
import cn.belvivo.smart_home.module.ordertail.other.OtherFunctionActivity;
import cn.belvivo.smart_home.module.recognition.verifyCode.VerifyCodeActivity;
import cn.belvivo.smart_home.module.update.UpdateActivity;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$driverhome implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A lookup by the lowercase spelling finds this entry only if atlas compares keys without
    // regard to case, which a plain HashMap does not.
    atlas.put("/driverhome/AddBankActivity", RouteMeta.build(RouteType.ACTIVITY, AddBankActivity.class, "/driverhome/addbankactivity", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/BankListActivity", RouteMeta.build(RouteType.ACTIVITY, BankListActivity.class, "/driverhome/banklistactivity", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/CashOutActivity", RouteMeta.build(RouteType.ACTIVITY, CashOutActivity.class, "/driverhome/cashoutactivity", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/CashOutSuccessActivity", RouteMeta.build(RouteType.ACTIVITY, CashOutSuccessActivity.class, "/driverhome/cashoutsuccessactivity", "driverhome", null, -1, -2147483648));
    // passWord in the key becomes password in the stored path, as it does for
    // ForgetPassWordActivity on the next line.
    atlas.put("/driverhome/CashPassWordActivity", RouteMeta.build(RouteType.ACTIVITY, CashPassWordActivity.class, "/driverhome/cashpasswordactivity", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/ForgetPassWordActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetPassWordActivity.class, "/driverhome/forgetpasswordactivity", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/about", RouteMeta.build(RouteType.ACTIVITY, AboutActivity.class, "/driverhome/about", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/account", RouteMeta.build(RouteType.ACTIVITY, MyAccountActivity.class, "/driverhome/account", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/fbComplete", RouteMeta.build(RouteType.ACTIVITY, FeedCompleteActivity.class, "/driverhome/fbcomplete", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/fbDetail", RouteMeta.build(RouteType.ACTIVITY, FeedbackDetailActivity.class, "/driverhome/fbdetail", "driverhome", new HashMap<String, Integer>() {{put("feed_back_id", 8); }}, -1, -2147483648));
    // Both extras share code 8. HashMap keeps no insertion order, so nothing may rely on mapTab
    // being iterated before channelId.
    atlas.put("/driverhome/hotmap", RouteMeta.build(RouteType.ACTIVITY, HeatmapActivity.class, "/driverhome/hotmap", "driverhome", new HashMap<String, Integer>() {{put("mapTab", 8); put("channelId", 8); }}, -1, -2147483648));
    atlas.put("/driverhome/hotmap/addresssearch", RouteMeta.build(RouteType.ACTIVITY, HeatAddressSearchActivity.class, "/driverhome/hotmap/addresssearch", "driverhome", null, -1, -2147483648));
    // interviewPlaceList takes code 9, the same code that orderType takes on
    // /driverhome/orderdetail and order takes on /book_center/robooksuccess.
    atlas.put("/driverhome/leaseaddresslist", RouteMeta.build(RouteType.ACTIVITY, LeaseAddressListActivity.class, "/driverhome/leaseaddresslist", "driverhome", new HashMap<String, Integer>() {{put("interviewPlaceList", 9); }}, -1, -2147483648));
    atlas.put("/driverhome/messagecenter", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/driverhome/messagecenter", "driverhome", null, -1, -2147483648));
    // msgType and msgId take different codes, 3 and 8, even though both name a message field.
    atlas.put("/driverhome/msgdetail", RouteMeta.build(RouteType.ACTIVITY, MsgDetailActivity.class, "/driverhome/msgdetail", "driverhome", new HashMap<String, Integer>() {{put("msgType", 3); put("msgId", 8); }}, -1, -2147483648));
    atlas.put("/driverhome/navi_voice", RouteMeta.build(RouteType.ACTIVITY, NaviVoiceActivity.class, "/driverhome/navi_voice", "driverhome", null, -1, -2147483648));
    // All four extras take code 8. Each name, NET_CDER_OWN_TIME included, is a separate
    // exact-match key in the map.
    atlas.put("/driverhome/netcar", RouteMeta.build(RouteType.ACTIVITY, NetCatCertificateActivity.class, "/driverhome/netcar", "driverhome", new HashMap<String, Integer>() {{put("NET_CER_EFFT_TIME", 8); put("NET_CER_URL", 8); put("NET_CDER_OWN_TIME", 8); put("NET_CER_NUM", 8); }}, -1, -2147483648));
    // order_no takes code 4 here, as on /common/robcancel, while biz_type takes 3 here but 8 on
    // /common/balance. Changing one route's codes leaves the other route's unchanged.
    atlas.put("/driverhome/orderdetail", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/driverhome/orderdetail", "driverhome", new HashMap<String, Integer>() {{put("order_no", 4); put("orderType", 9); put("biz_type", 3); }}, -1, -2147483648));
    // This is the group's only fragment route, and it declares no extras.
    atlas.put("/driverhome/orderdetail/fragment", RouteMeta.build(RouteType.FRAGMENT, OrderMapDetailFragment.class, "/driverhome/orderdetail/fragment", "driverhome", null, -1, -2147483648));
    // The key keeps the spelling ordermisionmap, so any path used to reach OrderMissionMapActivity
    // through this entry must match it exactly.
    atlas.put("/driverhome/ordermisionmap", RouteMeta.build(RouteType.ACTIVITY, OrderMissionMapActivity.class, "/driverhome/ordermisionmap", "driverhome", new HashMap<String, Integer>() {{put("ruleDetailId", 8); put("activityType", 8); put("status", 8); }}, -1, -2147483648));
    atlas.put("/driverhome/ordersetting", RouteMeta.build(RouteType.ACTIVITY, OrderSettingActivity.class, "/driverhome/ordersetting", "driverhome", null, -1, -2147483648));
    // function_biztype, reassign_type and FUNCTION_TYPE all take code 3, while function_orderno
    // takes 4. FUNCTION_TYPE and function_biztype differ in more than case, so they are separate
    // keys.
    atlas.put("/driverhome/otherfunction", RouteMeta.build(RouteType.ACTIVITY, OtherFunctionActivity.class, "/driverhome/otherfunction", "driverhome", new HashMap<String, Integer>() {{put("function_biztype", 3); put("reassign_type", 3); put("FUNCTION_TYPE", 3); put("function_orderno", 4); }}, -1, -2147483648));
    atlas.put("/driverhome/passwordsettingactivity", RouteMeta.build(RouteType.ACTIVITY, PassWordSettingActivity.class, "/driverhome/passwordsettingactivity", "driverhome", null, -1, -2147483648));
    // Keys under /driverhome/personal/safe nest up to four levels deeper, and each level is its
    // own entry. Of the four, only the deepest, /modify/code, declares an extra.
    atlas.put("/driverhome/personal/safe", RouteMeta.build(RouteType.ACTIVITY, AccountSafeActivity.class, "/driverhome/personal/safe", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/personal/safe/phone", RouteMeta.build(RouteType.ACTIVITY, MyPhoneActivity.class, "/driverhome/personal/safe/phone", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/personal/safe/phone/modify", RouteMeta.build(RouteType.ACTIVITY, ModifyPhoneActivity.class, "/driverhome/personal/safe/phone/modify", "driverhome", null, -1, -2147483648));
    atlas.put("/driverhome/personal/safe/phone/modify/code", RouteMeta.build(RouteType.ACTIVITY, ModifyPhoneCodeActivity.class, "/driverhome/personal/safe/phone/modify/code", "driverhome", new HashMap<String, Integer>() {{put("key_new_phone", 8); }}, -1, -2147483648));
    atlas.put("/driverhome/setting", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/driverhome/setting", "driverhome", null, -1, -2147483648));
    // key_limit_area_enable here and key_way_order_settings_first_configured on the next route
    // both take code 0, as key_is_force does on /driverhome/updateActivity.
    atlas.put("/driverhome/setting/passing/address", RouteMeta.build(RouteType.ACTIVITY, WayAddressSearchActivity.class, "/driverhome/setting/passing/address", "driverhome", new HashMap<String, Integer>() {{put("key_limit_area_enable", 0); }}, -1, -2147483648));
    // The limit route sits below the address route in the key, but the two entries are
    // independent, and each names its own activity class.
    atlas.put("/driverhome/setting/passing/address/limit", RouteMeta.build(RouteType.ACTIVITY, LimitAreaMapActivity.class, "/driverhome/setting/passing/address/limit", "driverhome", new HashMap<String, Integer>() {{put("key_limit_area_modify_times", 3); put("key_way_order_settings_first_configured", 0); }}, -1, -2147483648));
    // Declares the largest extras map in this group: five names spread over codes 3, 8 and 0.
    atlas.put("/driverhome/updateActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateActivity.class, "/driverhome/updateactivity", "driverhome", new HashMap<String, Integer>() {{put("key_from", 3); put("key_url", 8); put("key_is_force", 0); put("key_title", 8); put("key_log", 8); }}, -1, -2147483648));
    // Both verification extras take code 3. The key is stored with the lowercase path
    // /driverhome/verifycode.
    atlas.put("/driverhome/verifyCode", RouteMeta.build(RouteType.ACTIVITY, VerifyCodeActivity.class, "/driverhome/verifycode", "driverhome", new HashMap<String, Integer>() {{put("faceVerifyType", 3); put("verifyType", 3); }}, -1, -2147483648));
  }
}

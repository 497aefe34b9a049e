/*
 * Fills the common group's table with seven activity routes and one provider at
 * /common/online_service/open. Each key is stored with a lowercase path and the group name common.
 * Only the balance and robcancel routes declare extras; the rest pass null.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_common.balance.BalanceActivity;
import cn.belvivo.smart_common.module.RobOrderCancelDialog.RobOrderCancelActivity;
import cn.belvivo.smart_common.module.RobOrderSuccessDialog.RobOrderSuccessActivity;
import cn.belvivo.smart_common.module.multidestination.MultiDestinationDetailActivity;
import cn.belvivo.smart_common.module.ordercancel.activity.DriverOrderCancelActivity;
import cn.belvivo.smart_common.module.relay.RelayOrderActivity;
import cn.belvivo.smart_common.module.uncontact.activity.UnContactPassengerActivity;
import cn.belvivo.smart_common.utils.service.UXIMServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All three extras carry code 8 here, yet /common/robcancel registers order_no with code 4. A
    // code therefore belongs to each route's own declaration, not to an extra's name.
    atlas.put("/common/balance", RouteMeta.build(RouteType.ACTIVITY, BalanceActivity.class, "/common/balance", "common", new HashMap<String, Integer>() {{put("order_no", 8); put("biz_type", 8); put("order_type", 8); }}, -1, -2147483648));
    atlas.put("/common/driverOrderCancel", RouteMeta.build(RouteType.ACTIVITY, DriverOrderCancelActivity.class, "/common/driverordercancel", "common", null, -1, -2147483648));
    atlas.put("/common/multiDestinationActivity", RouteMeta.build(RouteType.ACTIVITY, MultiDestinationDetailActivity.class, "/common/multidestinationactivity", "common", null, -1, -2147483648));
    // This entry is a provider rather than an activity. Its key is already all lowercase, so the
    // stored path matches the key exactly.
    atlas.put("/common/online_service/open", RouteMeta.build(RouteType.PROVIDER, UXIMServiceImpl.class, "/common/online_service/open", "common", null, -1, -2147483648));
    atlas.put("/common/relayOrder", RouteMeta.build(RouteType.ACTIVITY, RelayOrderActivity.class, "/common/relayorder", "common", null, -1, -2147483648));
    // key_relay_order takes code 0, the same code fromtravel takes on /book_center/reservation,
    // while order_no and order_cancel_content take 4 and 8.
    atlas.put("/common/robcancel", RouteMeta.build(RouteType.ACTIVITY, RobOrderCancelActivity.class, "/common/robcancel", "common", new HashMap<String, Integer>() {{put("order_no", 4); put("key_relay_order", 0); put("order_cancel_content", 8); }}, -1, -2147483648));
    atlas.put("/common/robsuccess", RouteMeta.build(RouteType.ACTIVITY, RobOrderSuccessActivity.class, "/common/robsuccess", "common", null, -1, -2147483648));
    atlas.put("/common/uncontactPassenger", RouteMeta.build(RouteType.ACTIVITY, UnContactPassengerActivity.class, "/common/uncontactpassenger", "common", null, -1, -2147483648));
  }
}

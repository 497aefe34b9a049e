/*
 * Registers three activity routes for the driverApp group, storing lowercase driverapp paths under
 * mixed-case keys.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_home.module.my.personal.PersonalActivity;
import cn.belvivo.smart_home.module.my.recharge.RechargeActivity;
import cn.belvivo.smart_home.module.myorder.MyOrdersActivity;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$driverApp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key /driverApp/deposit is stored with path /driverapp/deposit, and only the key indexes
    // the atlas.
    atlas.put("/driverApp/deposit", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/driverapp/deposit", "driverapp", null, -1, -2147483648));
    atlas.put("/driverApp/myCenter", RouteMeta.build(RouteType.ACTIVITY, PersonalActivity.class, "/driverapp/mycenter", "driverapp", null, -1, -2147483648));
    // order_no_key takes code 4 here, matching its declaration on /plat4/criticalhelp, and
    // order_clickable_start takes code 0.
    atlas.put("/driverApp/orderList", RouteMeta.build(RouteType.ACTIVITY, MyOrdersActivity.class, "/driverapp/orderlist", "driverapp", new HashMap<String, Integer>() {{put("order_no_key", 4); put("order_clickable_start", 0); }}, -1, -2147483648));
  }
}

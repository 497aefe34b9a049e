/*
 * Registers the plat4 group's criticalhelp, home and login activity routes, whose lowercase keys
 * equal their stored paths.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_home.module.criticalhelp.CriticalHelpActivity;
import cn.belvivo.smart_home.module.home.HomeActivity;
import cn.belvivo.smart_home.module.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$plat4 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only criticalhelp declares extras: order_no_key with code 4, as on /driverApp/orderList, and
    // order_biz_type_key with code 3.
    atlas.put("/plat4/criticalhelp", RouteMeta.build(RouteType.ACTIVITY, CriticalHelpActivity.class, "/plat4/criticalhelp", "plat4", new HashMap<String, Integer>() {{put("order_no_key", 4); put("order_biz_type_key", 3); }}, -1, -2147483648));
    atlas.put("/plat4/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/plat4/home", "plat4", null, -1, -2147483648));
    atlas.put("/plat4/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/plat4/login", "plat4", null, -1, -2147483648));
  }
}

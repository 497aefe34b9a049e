/*
 * Registers the action group's one route, a provider entry keyed by its mixed-case path. The path
 * and group name stored in its RouteMeta are lowercase.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_common.utils.service.OrderServiceImpl;

import java.util.Map;

public class Router$$Group$$action implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/action/orderDetail", RouteMeta.build(RouteType.PROVIDER, OrderServiceImpl.class, "/action/orderdetail", "action", null, -1, -2147483648));
  }
}

/*
 * Registers two activity routes in the vip group; neither declares extras.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_travel.module.travel.VipTravelActivity;
import cn.belvivo.smart_travel.module.travel.traveladdressserch.VipTravelAddressSearchActivity;

import java.util.Map;

public class Router$$Group$$vip implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/vip/main", RouteMeta.build(RouteType.ACTIVITY, VipTravelActivity.class, "/vip/main", "vip", null, -1, -2147483648));
    // The key /vip/mainsearchAddress is stored with the lowercase path /vip/mainsearchaddress. It
    // is a separate entry alongside /vip/main, not nested under it.
    atlas.put("/vip/mainsearchAddress", RouteMeta.build(RouteType.ACTIVITY, VipTravelAddressSearchActivity.class, "/vip/mainsearchaddress", "vip", null, -1, -2147483648));
  }
}

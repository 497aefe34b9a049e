/*
 * Fills the book_center group with two activity routes. Here the key, the stored path and the
 * group name already share one lowercase spelling, so no case change takes place.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.book_center.reservation.ReservationDetailActivity;
import belvivo.sdk.book_center.reservation.RobOrderSuccessActivity;
import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$book_center implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/book_center/reservation", RouteMeta.build(RouteType.ACTIVITY, ReservationDetailActivity.class, "/book_center/reservation", "book_center", new HashMap<String, Integer>() {{put("fromtravel", 0); }}, -1, -2147483648));
    // Declares three extras with three different codes. A fresh map is built every time loadInto
    // runs, so no two calls share one.
    atlas.put("/book_center/robooksuccess", RouteMeta.build(RouteType.ACTIVITY, RobOrderSuccessActivity.class, "/book_center/robooksuccess", "book_center", new HashMap<String, Integer>() {{put("conflictInfo", 8); put("isConflict", 3); put("order", 9); }}, -1, -2147483648));
  }
}

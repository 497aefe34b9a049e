/*
 * Registers the one activity route of the bookCenter group. This group is separate from
 * book_center, which the same root table maps to a different group class.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.book_center.center.BookCenterActivity;
import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import java.util.Map;

public class Router$$Group$$bookCenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bookCenter/center", RouteMeta.build(RouteType.ACTIVITY, BookCenterActivity.class, "/bookcenter/center", "bookcenter", null, -1, -2147483648));
  }
}

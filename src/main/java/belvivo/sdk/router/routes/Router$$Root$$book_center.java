/*
 * Maps two group names, bookCenter and book_center, to their group classes. Because the spellings
 * differ, they name separate groups.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.template.IRouteGroup;
import belvivo.sdk.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$book_center implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("bookCenter", Router$$Group$$bookCenter.class);
    routes.put("book_center", Router$$Group$$book_center.class);
  }
}

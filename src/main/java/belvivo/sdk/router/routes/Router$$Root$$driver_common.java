/*
 * Maps the action and common group names to their group classes, passing Class objects without
 * filling those groups' routes.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.template.IRouteGroup;
import belvivo.sdk.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$driver_common implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("action", Router$$Group$$action.class);
    routes.put("common", Router$$Group$$common.class);
  }
}

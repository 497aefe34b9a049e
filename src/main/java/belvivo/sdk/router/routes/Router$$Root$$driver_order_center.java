/*
 * Maps the single group name ordercenter to its group class, passing the Class object rather than
 * an instance.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.template.IRouteGroup;
import belvivo.sdk.router.facade.template.IRouteRoot;

import java.util.Map;

public class Router$$Root$$driver_order_center implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("ordercenter", Router$$Group$$ordercenter.class);
  }
}

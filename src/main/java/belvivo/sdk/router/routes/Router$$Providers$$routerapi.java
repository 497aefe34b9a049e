/*
 * Registers the three router providers by fully qualified interface name. Each name points at the
 * same implementation class and path that the router group table lists.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.core.AutowiredServiceImpl;
import belvivo.sdk.router.core.InterceptorServiceImpl;
import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IProviderGroup;
import belvivo.sdk.router.ux.PathReplaceServiceImpl;

import java.util.Map;

public class Router$$Providers$$routerapi implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keys here are interface names under belvivo.sdk.router.facade.service, while each RouteMeta
    // keeps its /router/service path. A path must be renamed here and in the router group together
    // for the two tables to agree.
    providers.put("belvivo.sdk.router.facade.service.AutowiredService", RouteMeta.build(RouteType.PROVIDER, AutowiredServiceImpl.class, "/router/service/autowired", "router", null, -1, -2147483648));
    providers.put("belvivo.sdk.router.facade.service.InterceptorService", RouteMeta.build(RouteType.PROVIDER, InterceptorServiceImpl.class, "/router/service/interceptor", "router", null, -1, -2147483648));
    providers.put("belvivo.sdk.router.facade.service.PathReplaceService", RouteMeta.build(RouteType.PROVIDER, PathReplaceServiceImpl.class, "/router/service/path", "router", null, -1, -2147483648));
  }
}

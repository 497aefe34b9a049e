/*
 * Registers four ordercenter activity routes. All of them pass null extras and have lowercase keys
 * identical to their stored paths.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_ordercenter.module.autoconfirmorder.AutoConfirmOrderActivity;
import cn.belvivo.smart_ordercenter.module.autoconfirmorder.AutoConfirmRelayOrderActivity;
import cn.belvivo.smart_ordercenter.module.ordercenter.OrderCenterActivity;
import cn.belvivo.smart_ordercenter.module.realorder.RobRealOrderSuccessActivity;

import java.util.Map;

public class Router$$Group$$ordercenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // /ordercenter/main and its two children, /main/autoconfirm and /main/autoconfirmrelay, are
    // independent entries. Sharing a path prefix creates no link between them in this table.
    atlas.put("/ordercenter/main", RouteMeta.build(RouteType.ACTIVITY, OrderCenterActivity.class, "/ordercenter/main", "ordercenter", null, -1, -2147483648));
    atlas.put("/ordercenter/main/autoconfirm", RouteMeta.build(RouteType.ACTIVITY, AutoConfirmOrderActivity.class, "/ordercenter/main/autoconfirm", "ordercenter", null, -1, -2147483648));
    atlas.put("/ordercenter/main/autoconfirmrelay", RouteMeta.build(RouteType.ACTIVITY, AutoConfirmRelayOrderActivity.class, "/ordercenter/main/autoconfirmrelay", "ordercenter", null, -1, -2147483648));
    // The class here is RobRealOrderSuccessActivity, which is distinct from the
    // RobOrderSuccessActivity classes registered under /common/robsuccess and
    // /book_center/robooksuccess.
    atlas.put("/ordercenter/robordersuccess", RouteMeta.build(RouteType.ACTIVITY, RobRealOrderSuccessActivity.class, "/ordercenter/robordersuccess", "ordercenter", null, -1, -2147483648));
  }
}

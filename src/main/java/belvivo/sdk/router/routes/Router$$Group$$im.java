/*
 * Registers the im group's three activity routes. Their keys are already lowercase, so each stored
 * path equals its key.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.imui.ui.ConversationActivityV2;
import com.belvivo.im.imui.ui.CustomerServiceIMActivityV2;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$im implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // /im/chat points at ConversationActivity and declares no extras, unlike the V2 conversation
    // route below it.
    atlas.put("/im/chat", RouteMeta.build(RouteType.ACTIVITY, ConversationActivity.class, "/im/chat", "im", null, -1, -2147483648));
    // This route and /im/customer_service both declare bizNo, orderNo and source with codes 3, 8
    // and 3. Each route keeps its own map, so editing one leaves the other unchanged.
    atlas.put("/im/conversation", RouteMeta.build(RouteType.ACTIVITY, ConversationActivityV2.class, "/im/conversation", "im", new HashMap<String, Integer>() {{put("oppositeUid", 8); put("oppositeType", 3); put("bizNo", 3); put("orderNo", 8); put("pageStyle", 3); put("orderStatus", 3); put("source", 3); put("userSubtype", 3); }}, -1, -2147483648));
    atlas.put("/im/customer_service", RouteMeta.build(RouteType.ACTIVITY, CustomerServiceIMActivityV2.class, "/im/customer_service", "im", new HashMap<String, Integer>() {{put("bizNo", 3); put("orderNo", 8); put("serviceMode", 3); put("source", 3); put("autoSendBizType", 0); put("hideHorizontalBizType", 0); }}, -1, -2147483648));
  }
}

/*
 * Registers a webview fragment route and a webview activity route. The activity declares twelve
 * extras, the most of any route in these tables.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;
import belvivo.sdk.webview.ui.UXWebViewFragment;
import belvivo.sdk.webview.ui.UXWebviewActivity;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$uxwebview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/uxwebview/fragment", RouteMeta.build(RouteType.FRAGMENT, UXWebViewFragment.class, "/uxwebview/fragment", "uxwebview", null, -1, -2147483648));
    // pageStyle and page_style, and likewise statusbar_style and statusBarStyle, are distinct map
    // keys that each take code 3. Both spellings in each pair are declared.
    atlas.put("/uxwebview/webview", RouteMeta.build(RouteType.ACTIVITY, UXWebviewActivity.class, "/uxwebview/webview", "uxwebview", new HashMap<String, Integer>() {{put("pending_start_action", 8); put("pageStyle", 3); put("page_style", 3); put("H5_code", 8); put("statusbar_style", 3); put("isHiddenNavi", 3); put("statusBarStyle", 3); put("isFull", 3); put("finish_enterAnim", 3); put("finish_exitAnim", 3); put("url", 8); put("cameraType", 8); }}, -1, -2147483648));
  }
}

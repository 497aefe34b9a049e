/*
 * Fills the appCenter group's table with five activity routes. Each key keeps its mixed case,
 * while the path and group handed to RouteMeta.build are lowercased, so a lookup must use the
 * key's exact spelling.
 */
package belvivo.sdk.router.routes;

import belvivo.sdk.router.facade.enums.RouteType;
import belvivo.sdk.router.facade.model.RouteMeta;
import belvivo.sdk.router.facade.template.IRouteGroup;

import cn.belvivo.smart_home.module.app.check.CheckActivity;
import cn.belvivo.smart_home.module.app.check.checkresult.CheckErrorActivity;
import cn.belvivo.smart_home.module.app.feedback.FeedbackActivity;
import cn.belvivo.smart_home.module.lifeservice.LifeServiceActivity;
import cn.belvivo.smart_home.module.tuanyou.TuanyouActivity;

import java.util.HashMap;
import java.util.Map;

public class Router$$Group$$appCenter implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The extras map is an anonymous HashMap subclass filled by an instance initializer. It pairs
    // each extra name with an integer code, and null is passed wherever a route declares no
    // extras.
    atlas.put("/appCenter/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/appcenter/feedback", "appcenter", new HashMap<String, Integer>() {{put("tagId", 8); put("COMPLETE_ORDERNO", 4); put("IMA_PATH", 8); }}, -1, -2147483648));
    atlas.put("/appCenter/lifeService", RouteMeta.build(RouteType.ACTIVITY, LifeServiceActivity.class, "/appcenter/lifeservice", "appcenter", null, -1, -2147483648));
    atlas.put("/appCenter/systemExam", RouteMeta.build(RouteType.ACTIVITY, CheckActivity.class, "/appcenter/systemexam", "appcenter", null, -1, -2147483648));
    atlas.put("/appCenter/systemExam/error", RouteMeta.build(RouteType.ACTIVITY, CheckErrorActivity.class, "/appcenter/systemexam/error", "appcenter", null, -1, -2147483648));
    // Declares a single extra, tuanyouUrl, with the same code 8 given to tagId and IMA_PATH on the
    // feedback route.
    atlas.put("/appCenter/tuanyou", RouteMeta.build(RouteType.ACTIVITY, TuanyouActivity.class, "/appcenter/tuanyou", "appcenter", new HashMap<String, Integer>() {{put("tuanyouUrl", 8); }}, -1, -2147483648));
  }
}

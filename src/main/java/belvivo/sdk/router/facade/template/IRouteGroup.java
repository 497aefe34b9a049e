/*
 * Implementations add one group's path entries into a caller-supplied map.
 */
package belvivo.sdk.router.facade.template;

import belvivo.sdk.router.facade.model.RouteMeta;

import java.util.Map;

/**
 * 一个分组的路由表：path -> RouteMeta
 */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}

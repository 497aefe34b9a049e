/*
 * Implementations add service entries into a map supplied by the caller.
 */
package belvivo.sdk.router.facade.template;

import belvivo.sdk.router.facade.model.RouteMeta;

import java.util.Map;

/**
 * 一个模块的服务索引：服务接口全名 -> RouteMeta
 */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}

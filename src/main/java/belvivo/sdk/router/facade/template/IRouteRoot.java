/*
 * Implementations register each group name with its loader class.
 */
package belvivo.sdk.router.facade.template;

import java.util.Map;

/**
 * 一个模块的分组索引：group -> 分组表
 */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}

/*
 * Kind of target a route resolves to, stored in RouteMeta.type.
 */
package belvivo.sdk.router.facade.enums;

/**
 * 路由目标类型
 */
public enum RouteType {
    ACTIVITY,
    FRAGMENT,
    PROVIDER
}

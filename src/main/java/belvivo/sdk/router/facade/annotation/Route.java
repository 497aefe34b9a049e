package belvivo.sdk.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由地址：标在页面、Fragment 或服务上；路由表由它生成（belvivo.sdk.router.routes）。
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    /**
     * 路由路径，形如 "/group/name"
     */
    String path();
}

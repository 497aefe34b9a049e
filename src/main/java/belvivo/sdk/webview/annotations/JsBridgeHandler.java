package belvivo.sdk.webview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记 H5 可调用的原生方法（JSBHandler 子类）；登记在 belvivo.sdk.jsbridge 下的注册表中。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsBridgeHandler {
}

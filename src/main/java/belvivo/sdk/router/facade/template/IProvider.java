/*
 * Base interface of every routed service; init receives a Context.
 */
package belvivo.sdk.router.facade.template;

import android.content.Context;

/**
 * 服务：路由首次取出实例时调用 init。
 */
public interface IProvider {
    void init(Context context);
}

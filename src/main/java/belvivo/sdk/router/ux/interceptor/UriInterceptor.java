package belvivo.sdk.router.ux.interceptor;

import android.net.Uri;

/**
 * Router.navigate 的拦截器：返回 true 时不再跳转。
 *
 * @see belvivo.sdk.router.Router#navigate(Uri)
 */
public interface UriInterceptor {
    /**
     * @param resolved 解析后的 uri
     * @param origin   调用方给出的 uri
     */
    boolean intercept(Uri resolved, Uri origin);
}

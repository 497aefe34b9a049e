package belvivo.sdk.router.ux.interceptor;

import android.net.Uri;

/**
 * 路由监听：Router.addCallback 注册，UxUriResolver 解析 uri 前依次调用；返回非 null 时替换 uri。
 */
public interface NavigationListener {
    Uri transferUri(Uri uri);
}

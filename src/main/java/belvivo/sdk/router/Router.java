/*
 * A static facade over RouterDelegate for in-app navigation by URI. init must run first: it stores
 * the Application used for config reads and initialises the delegate, and route refuses to work
 * until then. navigate resolves the URI, lets an interceptor claim it if one is present, then
 * doNavigate builds a Postcard and runs its navigation. If the result is a UXService, it is given
 * the resolved URI and its query parameters. Exceptions are caught and printed and surface as
 * false or null. whitelist, callbacks and scheme are public mutable statics shared process-wide.
 */
package belvivo.sdk.router;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.core.RouterDelegate;
import belvivo.sdk.router.facade.Postcard;
import belvivo.sdk.router.ux.UxConfigReader;
import belvivo.sdk.router.ux.UxUriResolver;
import belvivo.sdk.router.ux.interceptor.UriInterceptor;
import belvivo.sdk.router.ux.interceptor.NavigationListener;
import belvivo.sdk.router.ux.service.UXService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 应用内路由入口
 */
public final class Router {

    private static Application application;


    public static String scheme = "caocaoApp";
    /**
     * 路由白名单
     */
    public static ArrayList<String> whitelist = new ArrayList<>();
    /**
     * 路由监听回调
     */
    public static ArrayList<NavigationListener> callbacks = new ArrayList<>();

    private static UriInterceptor uriInterceptor;


    /**
     * Null callbacks are ignored; duplicates are kept, and the plain ArrayList has no
     * synchronisation.
     */
    public static void addCallback(NavigationListener callback) {
        if(null == callback){
            return;
        }
        callbacks.add(callback);
    }


    /**
     * Returns the live shared list, so changes a caller makes are seen everywhere.
     */
    public static ArrayList<NavigationListener> getCallbacks() {
        return callbacks;
    }

    public static ArrayList<String> getWhitelist() {
        return whitelist;
    }


    public static String getTransitActivityScheme() {
        // Depends on init having stored the Application first.
        return UxConfigReader.getString(application, "router_transit_activity_scheme");
    }

    /**
     * 初始化路由组件
     *
     * @param app Application 上下文
     */
    public static void init(Application app) {
        application = app;
        RouterDelegate.init(app);
    }

    /**
     * 注入
     *
     * @param target 注入目标对象
     */
    public static void inject(Object target) {
        RouterDelegate.getInstance().inject(target);
    }

    /**
     * 按调用方式跳转
     *
     * @param uri uri
     * @return 是否成功
     */
    public static boolean route(Uri uri) {
        // Before init this logs and returns false without examining the URI. A null or empty URI
        // also gives false, and so does an exception from the delegate.
        if (!RouterDelegate.isInitialized()) {
            XLogger.error("Router::", "路由组件未初始化");
            return false;
        }
        boolean res = false;
        if (null != uri && !TextUtils.isEmpty(uri.toString())) {
            try {
                res = RouterDelegate.getInstance().route(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * 按调用方式跳转
     *
     * @param uriStr uri字符串
     * @return 是否成功
     */
    public static boolean routeTo(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            return false;
        }
        return Router.route(Uri.parse(uriStr));
    }

    /**
     * 按回调方式跳转
     *
     * @param uri uri
     * @return 实例对象
     */
    public static Object navigate(Uri uri) {
        // The interceptor gets both the resolved URI and the original. If it returns true,
        // navigation stops with null. If resolution throws, the error is printed and navigation
        // continues with the original URI.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return null;
        }
        try {
            Uri processedUri = UxUriResolver.resolveUriWithOrigin(uri, true);
            if (((processedUri != null) && uriInterceptor != null && uriInterceptor.intercept(processedUri, uri))) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The original URI is passed on, not the resolved one.
        return doNavigate(uri);
    }

    /**
     * 按回调方式跳转
     *
     * @param uriStr uri字符串
     * @return 实例对象
     */
    public static Object navigateTo(String uriStr) {
        return Router.navigate(Uri.parse(uriStr));
    }

    @Deprecated
    public static synchronized void warmUp() {
    }


    /**
     * 销毁路由组件
     */
    public static synchronized void destroy() {
        RouterDelegate.destroy();
    }


    /**
     * 不经拦截器直接跳转
     *
     * @param uri frameworkUri
     * @return 实例对象
     */
    public static Object doNavigate(Uri uri) {
        // Skips the interceptor entirely. A null result after a failed build is still passed to
        // notifyService, which ignores anything that is not a UXService.
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return null;
        }
        Object result = null;
        try {
            result = RouterDelegate.getInstance().build(uri).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyService(result, uri);
        return result;
    }

    /**
     * For a UXService, the map holds the resolved URI string under serviceUrlKey plus the first
     * value of each query parameter. A failure reading parameters keeps the URL entry and still
     * calls createService. Returns true only after createService returns.
     */
    private static boolean notifyService(Object service, Uri uri) {
        try {
            if (service != null && service instanceof UXService) {
                UXService uxService = (UXService) service;
                Uri transformedUri = UxUriResolver.resolveUri(uri);
                HashMap<String, Object> params = new HashMap<>();
                params.put(UXService.serviceUrlKey, transformedUri.toString());
                try {
                    Set<String> queryNames = transformedUri.getQueryParameterNames();
                    for (String key : queryNames) {
                        params.put(key,transformedUri.getQueryParameter(key));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                uxService.createService(params);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void setScheme(String scheme) {
        Router.scheme = scheme;
    }

    public static Postcard buildPostcard(Uri uri) {
        // Builds a Postcard without the interceptor or the service notification that navigate
        // applies.
        return RouterDelegate.getInstance().build(uri);
    }

    public static Postcard buildPostcardFor(String uriStr) {
        return buildPostcard(Uri.parse(uriStr));
    }

    public static Postcard build(String uriStr) {
        return buildPostcardFor(uriStr);
    }

    /**
     * 打开路由路径或 H5 地址（同 navigateTo）
     */
    public static Object open(String uriStr) {
        return navigateTo(uriStr);
    }

    /**
     * 打开路由路径或 H5 地址（同 navigateTo）
     */
    public static Object jump(String uriStr) {
        return navigateTo(uriStr);
    }


}

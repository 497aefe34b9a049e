/*
 * Orders NavigationListener objects by their index in Router.getCallbacks(), earlier registration
 * first.
 */
package belvivo.sdk.router.ux.interceptor;

import belvivo.sdk.router.Router;

import java.util.Comparator;

/**
 * 监听按注册顺序（在 Router.getCallbacks() 中的位置）排序；同一个对象只算一次。
 */
public class UriInterceptorComparator implements Comparator<NavigationListener> {
    @Override
    public int compare(NavigationListener a, NavigationListener b) {
        if (a == b) {
            return 0;
        }
        int ia = Router.getCallbacks().indexOf(a);
        int ib = Router.getCallbacks().indexOf(b);
        if (ia != ib) {
            return ia < ib ? -1 : 1;
        }
        // Reached only when both indexes match, meaning both are absent (-1) or equal under
        // equals; identity hashes then give an arbitrary but fixed order.
        return Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
    }
}

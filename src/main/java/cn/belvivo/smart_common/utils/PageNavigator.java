package cn.belvivo.smart_common.utils;

import belvivo.sdk.router.Router;

/**
 * Opens an app page or web page by its path/url through the router.
 */
public class PageNavigator {

    private PageNavigator() {
    }

    public static void open(String path) {
        Router.navigateTo(path);
    }
}

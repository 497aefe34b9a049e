package cn.belvivo.smart_common.h5;

import android.text.TextUtils;

import belvivo.sdk.webview.ui.UXWebviewActivity;
import cn.belvivo.smart_common.config2.ServerConfig;

/**
 * Opens an H5 page of the app in the web view screen. A path without a scheme
 * ("taxi-driver/policy") is put after the environment's H5 host.
 */
public final class H5Launcher {

    private H5Launcher() {
    }

    /**
     * @param fullScreen    page without the native title bar (page style 2)
     * @param darkStatusBar dark status-bar font (status-bar style 0); otherwise the page's own
     *                      statusBarStyle query parameter decides
     * @param path          H5 path or full url
     */
    public static void open(boolean fullScreen, boolean darkStatusBar, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        UXWebviewActivity.startActivity(toUrl(path), fullScreen ? 2 : 0, darkStatusBar ? 0 : -1);
    }

    static String toUrl(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = ServerConfig.host == null ? "" : ServerConfig.host;
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        if (!host.isEmpty() && !host.endsWith("/") && !path.startsWith("/")) {
            return host + "/" + path;
        }
        return host + path;
    }
}

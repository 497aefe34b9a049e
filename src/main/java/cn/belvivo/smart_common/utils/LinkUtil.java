package cn.belvivo.smart_common.utils;

import android.text.TextUtils;

import belvivo.sdk.router.Router;

/**
 * Opens a link of a banner or app entry (app route or web page); an empty link does nothing.
 */
public class LinkUtil {

    private LinkUtil() {
    }

    public static void openLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Router.navigateTo(url);
    }
}

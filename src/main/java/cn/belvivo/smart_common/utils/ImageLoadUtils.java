package cn.belvivo.smart_common.utils;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UrlChangeListener;

import cn.belvivo.smart_common.base.AppPreferences;

/**
 * Image requests that ask for the webp form of a picture when the webp switch is on, and log what
 * happened to that form.
 */
public class ImageLoadUtils {
    private static final String TAG = "ImageLoadUtils";

    private ImageLoadUtils() {
    }

    /** A request for view with the webp hint set from the webp switch; the caller sets url and shows it. */
    public static UXImageHelper.RequestBuilder loadWebpImage(UXImageView view) {
        return UXImageHelper.createBuilder(view)
                .setOptionEnabled(AppPreferences.isWebpSwitch())
                .setUrlListener(new UrlChangeListener() {
                    @Override
                    public void onUrlChanged(boolean urlChange, String currentUrl, String backupUrl) {
                        logWebpResult(urlChange, currentUrl, backupUrl);
                    }
                });
    }

    /** success: the webp address loaded; otherwise the original address was used instead. */
    public static void logWebpResult(boolean success, String originUrl, String realUrl) {
        XLogger.info(TAG, "webp " + (success ? "loaded" : "fell back") + " origin=" + originUrl + " real=" + realUrl);
    }

    public static void reportImageError(Throwable throwable) {
        XLogger.error(TAG, "image load failed", throwable);
    }
}

/*
 * Registers the device with PushSdk and reacts to its callbacks. A received token, like an
 * explicit registerPushAlias call, binds push info to the stored driver. A tapped notification's
 * custom content is parsed as JSON and its "url" routed to. handleNotificationClick feeds launch
 * data into the same openPushPage step, so both paths open pages the same way. Binding does
 * nothing while DriverPrefs holds no driver.
 */
package cn.belvivo.smart_common.utils.init;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.push.PushSdk;
import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.AppConstants;
import cn.belvivo.smart_common.config2.ServerConfig;

/**
 * Push registration and the handling of a tapped push notification.
 */
public class PushInitializer {
    private static final String TAG = "PushInitializer";

    private PushInitializer() {
    }

    /** Registers the device for push; a received token is bound to the logged-in driver. */
    public static void initPush(final Context context) {
        // The callback captures app, so the application context is kept rather than the given one;
        // the given context serves only when getApplicationContext returns null.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PushSdk.init(app, new PushSdk.PushCallback() {
            @Override
            public void onNotificationShown(int id, String title, String content, String customContent) {
                XLogger.info(TAG, "notification shown " + id + " " + title);
            }

            @Override
            public void onTokenReceived(String token) {
                // The token itself isn't passed on: bindDriver sends the host, app code, driver
                // number and phone.
                bindDriver(app);
            }

            @Override
            public void onNotificationClicked(String title, String content, String customContent) {
                XLogger.info(TAG, "notification clicked " + title);
                if (!TextUtils.isEmpty(customContent)) {
                    // Malformed JSON throws from parseObject and is only logged, so a bad payload
                    // opens nothing.
                    try {
                        openPushPage(JSON.parseObject(customContent));
                    } catch (Exception e) {
                        XLogger.error(TAG, "bad notification content " + customContent);
                    }
                }
            }

            @Override
            public void onRegisterFailed(int code, String msg) {
                XLogger.info(TAG, "register failed " + code + " " + msg);
            }
        });
    }

    /** Binds this device's push token to the logged-in driver (driver number and phone). */
    public static void registerPushAlias(Activity activity) {
        if (activity == null) {
            return;
        }
        bindDriver(activity.getApplicationContext());
    }

    private static void bindDriver(Context context) {
        // With no stored driver there is nothing to bind; a later registerPushAlias call can bind
        // again.
        if (DriverPrefs.getDriver() == null) {
            return;
        }
        PushSdk.updatePushInfo(context, ServerConfig.capHost, AppConstants.APP_CODE,
                String.valueOf(DriverPrefs.getDriverNo()), DriverPrefs.getUserPhone());
    }

    /** A tapped notification (launch link data): opens its "url" page. */
    public static void handleNotificationClick(Activity activity, JSONObject pushData) {
        XLogger.info(TAG, "handleNotificationClick " + pushData);
        openPushPage(pushData);
    }

    private static void openPushPage(JSONObject pushData) {
        if (pushData == null) {
            return;
        }
        // A missing or empty "url" leaves the current screen as it is.
        String url = pushData.getString("url");
        if (!TextUtils.isEmpty(url)) {
            Router.navigateTo(url);
        }
    }
}

/*
 * Wraps the Tencent push SDK for the app: init clears old notification channels once, hands the
 * callback to MessageReceiver, and registers for push, saving the returned token in PushPrefs.
 * getPushToken reads that stored token. updatePushInfo sends the token with user identifiers to a
 * backend through PushApiProvider, so it sends nothing until a registration has stored a token.
 * parseLaunchUri turns a launch link carrying push data into a flat JSON object of url and
 * parameters.
 */
package belvivo.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.push.api.PushApiProvider;
import belvivo.sdk.push.prefs.PushPrefs;
import belvivo.sdk.push.receiver.MessageReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.List;
import java.util.Map;

public class PushSdk {
    public static void init(final Context context, final PushCallback callback) {
        XLogger.info("push_PushSDK", "init");

        // 8.0 及以上，首次初始化时清除旧的Notification Channel
        if (!PushPrefs.isChannelCleaned(context) && Build.VERSION.SDK_INT >= 26) {
            // Only runs on API 26 and above, and only until PushPrefs records the cleaned flag,
            // after which later init calls skip this block.
            XLogger.info("push_PushSDK", "clean old notification channel");

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            List<NotificationChannel> notificationChannels = notificationManager.getNotificationChannels();
            if (notificationChannels != null) {
                for (NotificationChannel notificationChannel : notificationChannels) {
                    // Each deletion is caught separately so one failing channel does not stop the
                    // rest; the flag below is set even if some deletions failed.
                    try {
                        notificationManager.deleteNotificationChannel(notificationChannel.getId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            PushPrefs.setChannelCleaned(context, true);
        }

        // The callback is installed on the receiver before registering, so notification events
        // arriving after registration can reach it; a null callback makes the receiver log without
        // forwarding.
        MessageReceiver.setCallback(callback);
        // Enables vendor push channels; the Mi and Oppo credentials are set through
        // setMiPushConfig and setOppoPushConfig.
        XGPushConfig.enableOtherPush(context, true);
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                XLogger.info("push_PushSDK", "registerPush onSuccess token : " + data);
                // The registration data is taken as the token string and persisted before the
                // callback runs, so getPushToken already returns it inside onTokenReceived.
                String token = (String) data;
                PushPrefs.saveToken(context, token);
                if (callback != null) {
                    callback.onTokenReceived(token);
                }
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                XLogger.info("push_PushSDK", "registerPush onFail token : " + data + " errCode : " + errCode + "msg : " + msg);
                if (callback != null) {
                    // Nothing is saved on failure, so any token stored by an earlier successful
                    // registration stays readable.
                    callback.onRegisterFailed(errCode, msg);
                }
            }
        });

    }

    public static void enableDebug(Context context, boolean enable) {
        XGPushConfig.enableDebug(context, enable);
    }

    /**
     * Reads the token persisted by the success handler of registerPush in init.
     */
    public static String getPushToken(Context context) {
        return PushPrefs.getToken(context);
    }

    public static void setMiPushConfig(Context context, String appId, String appKey) {
        XGPushConfig.setMiPushAppId(context, appId);
        XGPushConfig.setMiPushAppKey(context, appKey);
    }

    public static void setOppoPushConfig(Context context, String appId, String appKey) {
        XGPushConfig.setOppoPushAppId(context, appId);
        XGPushConfig.setOppoPushAppKey(context, appKey);
    }


    public static void updatePushInfo(Context context, String capHost, String appType, String custId, String ccOrderId) {
        String token = PushSdk.getPushToken(context);

        XLogger.info("push_PushSDK", "updatePushInfo capHost : " + capHost + " appType : " + appType + " uid : " + custId
                + " phoneNumber : " + ccOrderId);

        // The request is made only when the host, the stored token and all three identifiers are
        // non-empty; otherwise the call does nothing beyond logging.
        if (!TextUtils.isEmpty(capHost)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(appType)
                && !TextUtils.isEmpty(custId)
                && !TextUtils.isEmpty(ccOrderId)) {
            // Platform and vendor are fixed as ANDROID and TENCENT_YUN; PushProvider caches its
            // API object, so the host from the first call is the one used.
            RxHelper.bind(PushApiProvider.getApi(capHost).updatePushInfo(custId,
                    ccOrderId, appType,
                    "ANDROID", token, "TENCENT_YUN"))
                    .subscribe(new ToastSubscriber<String>() {
                        @Override
                        protected void onFailed(int code, String msg) {
                            // The superclass handling runs first, then the failure code is logged.
                            super.onFailed(code, msg);
                            XLogger.info("push_PushSDK", "updatePushInfo fail code : " + code);
                        }

                        @Override
                        protected void onCCSuccess(String s) {
                            XLogger.info("push_PushSDK", "updatePushInfo success data : " + s);
                        }
                    });
        }
    }

    /**
     * Example: a uri with host launch and pushdata {"url":"u","params":"{\"k\":1}"} yields
     * {"url":"u","k":1}. Returns null for a null uri, a host other than launch, a missing pushdata
     * parameter, or when neither url nor params add any entry.
     */
    public static JSONObject parseLaunchUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        if (!TextUtils.equals(uri.getHost(), "launch")) {
            return null;
        }

        String pushData = uri.getQueryParameter("pushdata");
        if (pushData == null) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(pushData);
        String url = jsonObject.getString("url");
        JSONObject extraJson = new JSONObject();
        if (!TextUtils.isEmpty(url)) {
            extraJson.put("url", url);
        }
        // params is read as a string and parsed again; its keys are merged after url, so a params
        // key named url replaces the top-level one.
        JSONObject uriParamsJson = JSON.parseObject(jsonObject.getString("params"));
        if (uriParamsJson != null) {
            Map<String, Object> uriParamsMap = uriParamsJson.getInnerMap();
            if (uriParamsMap != null) {
                extraJson.putAll(uriParamsMap);
            }
        }

        if (extraJson.isEmpty()) {
            return null;
        }
        return extraJson;
    }

    /**
     * 推送注册及通知回调
     */
    public interface PushCallback {

        /**
         * customContent receives the activity reported by the shown-notification result, as passed
         * by MessageReceiver.
         */
        void onNotificationShown(int id, String title, String content, String customContent);

        void onTokenReceived(String token);

        /**
         * customContent receives the activity name from the click result.
         */
        void onNotificationClicked(String title, String content, String customContent);

        void onRegisterFailed(int code, String msg);
    }
}

/*
 * Receives push SDK events and forwards the two notification events, shown and clicked, to the
 * callback installed by PushSdk.init. Every other event (registration, account, attribute, tag,
 * text-message and unregister results) is only logged. The callback lives in a static field, so
 * all receiver instances share it and it persists across events until replaced. Several handlers
 * return early on a null context or result, before logging.
 */
package belvivo.sdk.push.receiver;

import android.content.Context;

import belvivo.sdk.log.XLogger;
import belvivo.sdk.push.PushSdk;

import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * Null until PushSdk.init sets it; while null, notification events are logged but not
     * forwarded.
     */
    private static PushSdk.PushCallback callback;

    /**
     * Replaces any previous callback; passing null stops forwarding.
     */
    public static void setCallback(PushSdk.PushCallback cb) {
        callback = cb;
    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String account) {
        XLogger.info("push_MessageReceiver", "onDeleteAccountResult errorCode : " + errorCode + " account : " + account);
    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attr) {
        XLogger.info("push_MessageReceiver", "onDeleteAttributeResult errorCode : " + errorCode + " account : " + attr);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        XLogger.info("push_MessageReceiver", "onDeleteTagResult errorCode : " + errorCode + " tagName : " + tagName);
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult result) {
        if (context == null || result == null) {
            return;
        }
        XLogger.info("push_MessageReceiver", "onNotificationClickedResult message : " + result.toString());
        // Only results whose action type equals the clicked type are forwarded; other action types
        // are logged only. The third argument is the activity name from the result.
        if (callback != null
                && result.getActionType() == NotificationAction.clicked.getType()) {
            callback.onNotificationClicked(result.getTitle(), result.getContent(), result.getActivityName());
        }
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult result) {
        if (context == null || result == null) {
            return;
        }
        XLogger.info("push_MessageReceiver", "onNotificationShowedResult notifiShowedRlt : " + result.toString()
                + " PushChannel : " + result.getPushChannel());
        // Forwards the notification id, title, content and reported activity; the push channel is
        // logged but not passed on.
        if (callback != null) {
            callback.onNotificationShown(result.getNotifactionId(), result.getTitle(), result.getContent(), result.getActivity());
        }
    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String tagName, String operateName) {
        XLogger.info("push_MessageReceiver", "onQueryTagsResult errorCode : " + errorCode + " data : " + tagName + " operateName : " + operateName);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        // The token is logged only when errorCode is 0; storing the token happens in the callback
        // given to registerPush in PushSdk.init, not here.
        XLogger.info("push_MessageReceiver", "onRegisterResult token : " + (errorCode == 0 ? message.getToken() : "") + " errorCode : " + errorCode);
    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String account) {
        XLogger.info("push_MessageReceiver", "onSetAccountResult errorCode : " + errorCode + " account : " + account);
    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attr) {
        XLogger.info("push_MessageReceiver", "onSetAttributeResult errorCode : " + errorCode + " account : " + attr);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        XLogger.info("push_MessageReceiver", "onSetTagResult errorCode : " + errorCode + " tagName : " + tagName);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Text messages are only logged; PushCallback has no method that receives them.
        XLogger.info("push_MessageReceiver", "onTextMessage message : " + message.toString());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        XLogger.info("push_MessageReceiver", "onUnregisterResult errorCode : " + errorCode);
    }

}

// Stand-in for the XG/TPNS push SDK (not served by any registry; needs vendor push servers):
// the app's receiver gets the SDK's events as broadcasts with ACTION_PUSH_EVENT; onReceive reads
// the event kind (EXTRA_EVENT) and its fields and calls the matching method.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns one pushed broadcast into one callback; a register event without an error_code extra
 * reports 0, and a clicked event without action_type reports the clicked type.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_EVENT = "com.tencent.android.tpush.action.PUSH_EVENT";
    public static final String EXTRA_EVENT = "event";
    public static final String EVENT_CLICKED = "clicked";
    public static final String EVENT_SHOWED = "showed";
    public static final String EVENT_TEXT = "text";
    public static final String EVENT_REGISTER = "register";
    public static final String EXTRA_ACTION_TYPE = "action_type";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_ACTIVITY = "activity";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_PUSH_CHANNEL = "push_channel";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TOKEN = "token";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH_EVENT.equals(intent.getAction())) {
            return;
        }
        String event = intent.getStringExtra(EXTRA_EVENT);
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String activity = intent.getStringExtra(EXTRA_ACTIVITY);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (EVENT_CLICKED.equals(event)) {
            long actionType = intent.getLongExtra(EXTRA_ACTION_TYPE, NotificationAction.clicked.getType());
            onNotificationClickedResult(context, new XGPushClickedResult(actionType, title, content, activity, custom));
        } else if (EVENT_SHOWED.equals(event)) {
            onNotificationShowedResult(context, new XGPushShowedResult(intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0),
                    title, content, activity, intent.getIntExtra(EXTRA_PUSH_CHANNEL, 0)));
        } else if (EVENT_TEXT.equals(event)) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
        } else if (EVENT_REGISTER.equals(event)) {
            onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0),
                    new XGPushRegisterResult(intent.getStringExtra(EXTRA_TOKEN)));
        }
    }

    /**
     * onReceive never calls this or the other tag, account, attribute, query or unregister
     * callbacks, which the SDK calls after each matching operation.
     */
    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attr);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onQueryTagsResult(Context context, int errorCode, String tagName, String operateName);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attr);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onUnregisterResult(Context context, int errorCode);
}

/*
 * Routes instant-messaging traffic between the WebSocketManager obtained by binding IMService and
 * the app's observers. initService binds the service, and once connected it hands
 * mOnMessageListener to the manager and connects. Each incoming JSON frame is dispatched on its
 * "cmd" byte: peer messages are acked back and given summary text, ack frames resolve pending
 * sends, and most frames are fanned out to observers through the main-looper handler. A send made
 * with a callback is recorded in mCheckSendMessages with a delayed timeout message, and whichever
 * comes first, the matching ack or the 15-second timeout, removes it and fires the callback.
 */
package com.belvivo.im.websocket;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import belvivo.sdk.basis.tool.utils.ActivityStateMonitor;
import belvivo.sdk.log.LogFacade;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.im.ImBasicConfig;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.imui.ui.CustomerServiceIMActivity;
import com.belvivo.im.imui.util.EmbedmentUtil;
import com.belvivo.im.imui.util.UiThread;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.bean.MessageWrap;
import com.belvivo.im.websocket.bean.response.P2pResponse;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;
import com.belvivo.im.websocket.callback.ImWebSocketStatusChangedListener;
import com.belvivo.im.websocket.callback.MessageSendCallBack;
import com.belvivo.im.websocket.callback.OnMessageListener;
import com.belvivo.im.websocket.utils.MessageIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ServiceContainer {

    private static final String TAG = "ServiceContainer";
    /**
     * Read and written by get() with double-checked locking; volatile makes a fully built instance
     * visible to threads that skip the lock.
     */
    private static volatile ServiceContainer instance;
    private static final String SERVICE_NAME = IMService.class.getName();
    /**
     * Handler "what" code for an ack timeout; each such message carries its MessageWrap as obj,
     * which is how onReceivedAck cancels exactly one pending timeout.
     */
    private static final int CHECK_SEND_STATUS = 10011;
    private ArrayList<ImPushMessageObserver> pushMessageObserver = new ArrayList<>();
    private ArrayList<ImWebSocketStatusChangedListener> webSocketStatusChangedListeners = new ArrayList<>();
    /**
     * Set only by the public initService when a non-null observer is passed; it gets the rewritten
     * peer-message JSON for cmd 0 and 30 and the raw frame for cmd 2, 7, 21 and 22.
     */
    private ImPushMessageObserver messageCenterObserver;//消息中心
    /**
     * Pending sends keyed by msgId; entries are added by startCheckSendStatus and removed by an
     * ack, a timeout or clearCheckSendStatus, and a second send with the same msgId replaces the
     * earlier entry.
     */
    private Map<String, MessageWrap> mCheckSendMessages = new HashMap<>();
    /**
     * Assigned in onServiceConnected and set to null when the current connection reports a
     * disconnect; while null, sendMessage drops outgoing frames.
     */
    private WebSocketManager mWebSocketManager;

    public static ServiceContainer get() {
        if (null == instance) {
            synchronized (ServiceContainer.class) {
                if (null == instance) {
                    instance = new ServiceContainer();
                }
            }
        }
        return instance;
    }

    /**
     * Reports whether a service with this class name is running by scanning ActivityManager's
     * running-service list; a null or empty name yields false.
     */
    private static boolean isServiceRunning(Context context, String className) {
        if ("".equals(className) || className == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
        // A result of 200 entries may be cut off at the requested maximum, so the list is fetched
        // again with room for 400 before searching.
        if (serviceList != null && serviceList.size() > 199) {
            serviceList.clear();
            serviceList = activityManager.getRunningServices(400);
        }
        if (serviceList == null) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bound to the main looper, so every observer, listener and send callback posted here runs on
     * the main thread, and ack timeouts are delivered as delayed messages on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHECK_SEND_STATUS) {
                // msg.obj is the MessageWrap queued by startCheckSendStatus.
                onReceivedAckTimeout((MessageWrap) msg.obj);
            }
        }
    };

    /**
     * Installed on the WebSocketManager when the service connects; it switches on the frame's cmd
     * byte, and unlisted cmds only try to resolve a pending send.
     */
    private final OnMessageListener mOnMessageListener = new OnMessageListener() {
        @Override
        public void onReceivedMessage(final String data) {
            if (TextUtils.isEmpty(data)) {
                ImLogger.logInfoTagged(TAG, "[获取到服务器数据] 奇怪的空数据");
                return;
            }

            // msgId is used only to match ack frames against pending sends; cmd picks the branch
            // below.
            String msgId = JsonUtil.getStringField(data, "msgId");
            byte cmd = JsonUtil.getByteField(data, "cmd");
            switch (cmd) {
                // Peer message: an ack is sent back first, then the message center gets a copy
                // whose text is set by dataType, while push observers get the raw frame.
                case 30: //点对点消息
                    sendP2pAck(data);
                    P2pResponse srcResponse = JsonUtil.parseObject(data, P2pResponse.class);
                    String msg;
                    byte dataType = srcResponse.getDataType();
                    msg = srcResponse.getContent().getMsg();

                    // Summary text by dataType, e.g. 0 keeps the message's own msg, 1 becomes the
                    // fixed image notice, and any value outside 0, 1, 2 and 6 becomes the upgrade
                    // prompt.
                    switch (dataType) {
                        case 0: //文本消息
                            srcResponse.getContent().setText(msg);
                            break;
                        case 1: //图片消息
                            srcResponse.getContent().setText("您收到一张图片消息");
                            break;
                        case 2: //语音消息
                            srcResponse.getContent().setText("您收到一条语音消息");
                            break;
                        case 6: //通知消息
                            srcResponse.getContent().setText("您收到一个通知消息");
                            break;
                        default:
                            srcResponse.getContent().setText("当前版本暂不支持查看此消息，请及时升级应用");
                            break;
                    }

                    // Serialized now, so the posted runnable delivers the response as it stood at
                    // this point.
                    final String messageCenterJson = JsonUtil.toJsonString(srcResponse);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != messageCenterObserver) {
                                messageCenterObserver.onWebSocketNotification(messageCenterJson);
                            }
                        }
                    });

                    onWebSocketNotification(data);
                    break;
                // Same handling as cmd 30, plus two extra steps: dataType 7 and 9 (compared as
                // strings, so byte 7 becomes "7") call the response's own conversion methods, and
                // the fuid rewrite runs on the main thread.
                case 0: //点对点消息
                    sendP2pAck(data);
                    P2pResponse p2pResponse = JsonUtil.parseObject(data, P2pResponse.class);
                    if (TextUtils.equals(String.valueOf(p2pResponse.getDataType()), "7")) {
                        p2pResponse.onCmdGuidce_negative_200();
                    }
                    if (TextUtils.equals(String.valueOf(p2pResponse.getDataType()), "9")) {
                        p2pResponse.onCmdSystemPrompt_negative_201();
                    }
                    byte dataType2 = p2pResponse.getDataType();
                    msg = p2pResponse.getContent().getMsg();

                    switch (dataType2) {
                        case 0: //文本消息
                            p2pResponse.getContent().setText(msg);
                            break;
                        case 1: //图片消息
                            p2pResponse.getContent().setText("您收到一张图片消息");
                            break;
                        case 2: //语音消息
                            p2pResponse.getContent().setText("您收到一条语音消息");
                            break;
                        case 6: //通知消息
                            p2pResponse.getContent().setText("您收到一个通知消息");
                            break;
                        default:
                            p2pResponse.getContent().setText("当前版本暂不支持查看此消息，请及时升级应用");
                            break;
                    }
                    // The fuid rewrite and serialization happen only when a message-center
                    // observer exists at run time.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (messageCenterObserver != null) {
                                P2pResponse response = parseSystemMsgForFuid(p2pResponse);
                                String json = JsonUtil.toJsonString(response);
                                messageCenterObserver.onWebSocketNotification(json);
                            }
                        }
                    });

                    onWebSocketNotification(data);
                    break;
                // Online confirmation: resolves any pending send with this msgId, then queues two
                // runnables in order so status listeners hear of it before the message center and
                // push observers.
                case 2: //上线成功
                    ImLogger.logInfoTagged(TAG, "上线成功");
                    onReceivedAck(msgId, data, cmd);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Iterator<ImWebSocketStatusChangedListener> iterator = webSocketStatusChangedListeners.iterator();
                            while (iterator.hasNext()) {
                                ImWebSocketStatusChangedListener listener = iterator.next();
                                listener.onUserOnline(data);
                            }
                        }
                    });
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != messageCenterObserver) {
                                ImLogger.logInfoTagged(TAG, " 智能客服 case, 进入 mainHandler， 立刻发送");
                                messageCenterObserver.onWebSocketNotification(data);
                            }

                            // Called from the main thread here, this posts again, so push
                            // observers get the frame on a later turn of the looper.
                            onWebSocketNotification(data);
                        }
                    });
                    break;
                // Ack frames: resolve the pending send for msgId, then forward the frame to push
                // observers.
                case 3:
                case 6: //ack
                    onReceivedAck(msgId, data, cmd);
                    onWebSocketNotification(data);
                    break;
                // The message center gets the frame from a posted runnable while push observers
                // are posted directly.
                case 7:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (messageCenterObserver != null) {
                                messageCenterObserver.onWebSocketNotification(data);
                            }
                        }
                    });
                    onWebSocketNotification(data);
                    break;
                // Forwarded only to push observers; the message center never sees cmd 9.
                case 9:
                    onWebSocketNotification(data);
                    break;
                // Unlike cmd 7, push observers are reached from inside the posted runnable, one
                // looper turn after the message center.
                case 21:
                    ImLogger.logInfoTagged(TAG, " 智能客服 case, 准备发送消息 ");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != messageCenterObserver) {
                                ImLogger.logInfoTagged(TAG, " 智能客服 case, 21, 进入 mainHandler， 立刻发送");
                                messageCenterObserver.onWebSocketNotification(data);
                            }

                            onWebSocketNotification(data);
                        }
                    });
                    break;
                case 22:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != messageCenterObserver) {
                                ImLogger.logInfoTagged(TAG, " cmd=22, 进入 22,  mainHandler， 立刻发送");
                                messageCenterObserver.onWebSocketNotification(data);
                            }
                            onWebSocketNotification(data);
                        }
                    });
                    break;
                case 14:
                    onReceivedAck(msgId, data, cmd);
                    onWebSocketNotification(data);
                    break;
                // Forwarded only to push observers, with no ack matching.
                case 15:
                case 16:
                case 17:
                    onWebSocketNotification(data);
                    break;
                // Only a toast is shown; no observer receives cmd 32 frames.
                case 32:// 降级提示
                    showDowngradeToast();
                    break;
                default:
                    onReceivedAck(msgId, data, cmd);
                    break;
            }
        }
    };

    /**
     * Resolves a pending send: an unknown msgId, one that already timed out, or one sent without a
     * callback finds no entry and is ignored.
     */
    private void onReceivedAck(String msgId, String data, byte cmd) {
        ImLogger.logInfoTagged(TAG, "onReceivedAck success msgId : " + msgId);
        final MessageWrap message = mCheckSendMessages.remove(msgId);
        if (message == null) {
            return;
        }

        // Handler matches obj by identity, so only this wrap's timeout is cancelled and other
        // pending sends keep their timers.
        mainHandler.removeMessages(CHECK_SEND_STATUS, message);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (message.getCallBack() != null) {
                    message.getCallBack().onSuccessSend(data, msgId, cmd);
                }
            }
        });
    }

    /**
     * Timeout path: the entry is dropped and the callback is told of failure with the stored data,
     * sentTime (set to 0 at send) and a cmd of 0.
     */
    private void onReceivedAckTimeout(MessageWrap wrap) {
        if (wrap == null) {
            return;
        }
        mCheckSendMessages.remove(wrap.getMsgId());
        ImLogger.logInfoTagged(TAG, "onReceivedAck failed msgId : " + wrap.getMsgId());
        if (wrap.getCallBack() != null) {
            wrap.getCallBack().onFailureSend(wrap.getSentTime(), wrap.getData(), wrap.getMsgId(), (byte) 0);
        }
    }

    /**
     * Each observer gets its own posted runnable, built from the list as it stands when the frame
     * arrives.
     */
    private void onWebSocketNotification(final String data) {
        if (pushMessageObserver.size() > 0) {
            for (final ImPushMessageObserver listener : pushMessageObserver) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onWebSocketNotification(data);
                    }
                });
            }
        }
    }

    /**
     * Duplicates are allowed, so an observer added twice gets every frame twice; remove drops one
     * occurrence.
     */
    public void addPushMessageObserver(ImPushMessageObserver listener) {
        pushMessageObserver.add(listener);
    }

    public void removePushMessageObserver(ImPushMessageObserver listener) {
        pushMessageObserver.remove(listener);
    }

    /**
     * The public initService clears this list, so listeners added here before it are dropped.
     */
    public void addWebSocketStatusChangedListener(ImWebSocketStatusChangedListener listener) {
        webSocketStatusChangedListeners.add(listener);
    }

    public void removeWebSocketStatusChangedListener(ImWebSocketStatusChangedListener listener) {
        webSocketStatusChangedListeners.remove(listener);
    }

    /**
     * dataType 为 7 或 9 且 fuid 为 "0" 时，用 extra 中的 orderId 生成 "-orderId" 形式的 fuid
     */
    private static P2pResponse parseSystemMsgForFuid(P2pResponse p2pResponse) {
        // For dataType 7 or 9 with fuid "0", an extra of {"orderId":"123"} turns the fuid into
        // "-123"; any parse failure is caught and the response is returned as far as it was
        // changed.
        try {
            if (p2pResponse != null && p2pResponse.getContent() != null) {
                String extra = p2pResponse.getExtra();
                if (!TextUtils.isEmpty(extra)
                        && (TextUtils.equals(String.valueOf(p2pResponse.getDataType()), "7") || TextUtils.equals(String.valueOf(p2pResponse.getDataType()), "9"))
                        && TextUtils.equals(p2pResponse.getContent().getFuid(), "0")) {
                    JSONObject obj = JSON.parseObject(extra);
                    String orderId = obj.getString("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        p2pResponse.getContent().setFuid("-" + orderId);
                        ImLogger.logInfoTagged(TAG, "fuid转化后的内容 = " + JsonUtil.toJsonString(p2pResponse));
                        // Reported with "1" when the fuid was rewritten, and with "2" plus the
                        // exception text in the catch below.
                        EmbedmentUtil.click("F000058", "1");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            EmbedmentUtil.click("F000058", "2", e.toString());
        }
        return p2pResponse;
    }


    /**
     * The timeout is registered before sending so a fast ack finds its entry; if no manager is
     * bound, the frame is dropped and the callback later gets a timeout failure.
     */
    void sendMessage(String message, String msgid, MessageSendCallBack callBack) {
        startCheckSendStatus(message, msgid, callBack);
        sendMessage(message);
    }

    /**
     * Takes msgid before message, unlike sendMessage. After 10 ms the socket is closed and all
     * pending state cleared, so the logout callback fires only if its ack has been handled by
     * then.
     */
    void sendLogOutMessage(String msgid, String message, MessageSendCallBack callBack) {
        startCheckSendStatus(message, msgid, callBack);
        sendMessage(message);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebSocketManager != null) {
                    mWebSocketManager.disConnect(true);
                }
                clearCheckSendStatus();
            }
        }, 10);
    }

    /**
     * Drops every queued message and runnable on mainHandler, pending timeouts and observer posts
     * alike, and empties the map, so none of those callbacks ever fire.
     */
    public void clearCheckSendStatus() {
        mainHandler.removeCallbacksAndMessages(null);
        mCheckSendMessages.clear();
    }

    /**
     * 初始化服务
     */
    public void initService(Context context, ImBasicConfig config, ImPushMessageObserver listener, ImWebSocketStatusChangedListener statusListener) {
        // A null observer keeps the previously set message-center observer.
        if (listener != null) {
            messageCenterObserver = listener;
        }
        // The status listener list is replaced, not added to.
        webSocketStatusChangedListeners.clear();
        if (statusListener != null) {
            webSocketStatusChangedListeners.add(statusListener);
        }
        initService(context, config);
    }

    /**
     * Reconnects through the existing manager when the service runs and is bound; otherwise,
     * including a running service whose manager is null, it binds again.
     */
    public void updateWebSocketInfo(Context context, ImBasicConfig config) {
        if (isServiceRunning(context, SERVICE_NAME) && mWebSocketManager != null) {
            ImLogger.logInfoTagged(TAG, "==[updateWebSocketInfo]== service running");
            if (config != null) {
                MessageIdGenerator.updateType(BasicInfoManager.getInstance().getUtype());
            }
            LogFacade.info(TAG, "updateUserInfo() -> bridge=" + config);
            mWebSocketManager.connect();
        } else {
            ImLogger.logInfoTagged(TAG, "==[updateWebSocketInfo]== initService");
            initService(context, config);
        }
    }

    private void initService(Context context, ImBasicConfig config) {
        ImLogger.logInfoTagged(TAG, "==[initService]==");
        if (context == null) {
            return;
        }

        // Each call makes a new connection object and binds again; the earlier connection is
        // unbound once the new binding is made.
        final ServiceConnection previousConnection = mServiceConnection;
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ImLogger.logInfoTagged(TAG, "initService -> onServiceConnected");
                try {
                    IMService.LocalBinder localBinder = (IMService.LocalBinder) service;
                    // A failed cast or connect is caught, so the failure is only logged and
                    // reported and mWebSocketManager keeps its earlier value.
                    mWebSocketManager = localBinder.getService();
                    mWebSocketManager.setOnMessageListener(mOnMessageListener);
                    mWebSocketManager.connect();

                    EmbedmentUtil.click("F000026", "onServiceConnected");
                } catch (Exception e) {
                    ImLogger.logInfoTagged(TAG, "initService -> onServiceConnected failed");
                    EmbedmentUtil.click("F000026", "onServiceConnected failed " + e.getMessage());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                ImLogger.logInfoTagged(TAG, "initService -> onServiceDisconnected");
                // A connection already replaced and unbound by a later initService no longer owns
                // the manager.
                if (mServiceConnection != this) {
                    return;
                }
                // Sends are dropped from here until a later onServiceConnected sets the manager
                // again.
                mWebSocketManager = null;

                EmbedmentUtil.click("F000027", "onServiceDisconnected");
            }
        };

        // The config only gates the update; the id type itself comes from BasicInfoManager.
        if (config != null) {
            MessageIdGenerator.updateType(BasicInfoManager.getInstance().getUtype());
        }

        // Binding and unbinding both go through the application context, since unbindService must
        // be called on the context that made the binding.
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(context, IMService.class);
        try {
            appContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            e.printStackTrace();
            ImLogger.logError(TAG, "bind service failed");
        }
        // Unbinding after the new bind keeps at least one binding alive throughout, so the
        // BIND_AUTO_CREATE service is not torn down in between.
        if (previousConnection != null) {
            try {
                appContext.unbindService(previousConnection);
            } catch (IllegalArgumentException e) {
                ImLogger.logError(TAG, "unbind service failed");
            }
        }
    }

    /**
     * Replaced on every initService; onServiceDisconnected compares itself against this to ignore
     * stale connections.
     */
    private ServiceConnection mServiceConnection;

    private void startCheckSendStatus(String data, String msgId, MessageSendCallBack callBack) {
        // Without a callback nothing is tracked, so no timeout or success is reported for the
        // send.
        if (callBack == null) {
            return;
        }

        final MessageWrap wrap = new MessageWrap();
        wrap.setData(data);
        wrap.setMsgId(msgId);
        wrap.setCallBack(callBack);
        wrap.setSentTime(0);
        wrap.setSendTimestamp(System.currentTimeMillis());
        wrap.setCanRecycle(false);

        mCheckSendMessages.put(msgId, wrap);

        ImLogger.logInfoTagged(TAG, "startCheckSendStatus msgId : " + msgId);

        final Message message = Message.obtain();
        message.what = CHECK_SEND_STATUS;
        message.obj = wrap;
        // 5 * 3 * 1000 = 15000 ms before onReceivedAckTimeout reports failure.
        mainHandler.sendMessageDelayed(message, 5 * 3 * 1000L);
    }

    /**
     * Both the connection and the manager must exist; otherwise the frame is logged and dropped.
     */
    private void sendMessage(String data) {
        if (mServiceConnection == null || mWebSocketManager == null) {
            ImLogger.logReport(TAG, "mServiceConnection is null");
            return;
        }

        mWebSocketManager.sendMessage(data);
    }

    /**
     * The ack is the incoming frame with content and extra removed, converted by the response's
     * own method and sent back; any exception is swallowed so the frame is still dispatched.
     */
    private void sendP2pAck(String data) {
        try {
            P2pResponse response = JsonUtil.parseObject(data, P2pResponse.class);
            response.setContent(null);
            response.setExtra(null);
            response.onCmdReceivedMessage_5();
            sendMessage(JsonUtil.toJsonString(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示降级toast
     */
    private void showDowngradeToast() {
        // The toast appears only when the current activity is one of the two chat screens, and it
        // is shown through UiThread.
        Activity activity = ActivityStateMonitor.getCurrentActivity();
        if (activity instanceof ConversationActivity || activity instanceof CustomerServiceIMActivity) {
            UiThread.runUI(new Runnable() {
                @Override
                public void run() {
                    ImToast.showToast("网络繁忙，请稍后重试");
                }
            });
        }
    }
}

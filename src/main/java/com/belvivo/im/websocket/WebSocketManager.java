/*
 * Keeps one OkHttp WebSocket to the IM server open for a logged-in user, passes incoming text
 * frames to an OnMessageListener and sends text frames out. connect() closes the previous socket,
 * opens a new one through WebSocketClient, and registers a connectivity receiver and a foreground
 * callback that trigger reconnects; disConnect() removes them again. The listener callbacks, the
 * reconnect Runnable and the main-looper Handler share socketStatus, reConnectCount and
 * disConnectByUser, which together decide whether a reconnect may be scheduled. Retries wait 1
 * second at first and 10 seconds later, stop after five attempts, and the count is cleared when a
 * socket opens or 45 seconds after the fifth attempt.
 */
package com.belvivo.im.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import belvivo.sdk.basis.tool.utils.ActivityStateMonitor;
import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.NetUtils;

import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.callback.OnMessageListener;
import com.belvivo.im.websocket.utils.MessageGenerator;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 长链接服务管理类
 */
public class WebSocketManager {
    private static final String TAG = "WebSocketService";

    /**
     * Code of the delayed Handler message that clears reConnectCount; hasMessages on this code
     * keeps at most one such message queued.
     */
    private static final int MSG_RESET_COUNT = 1111;

    private BroadcastReceiver mBroadcastReceiver;
    private ActivityStateMonitor.ActivityStateChangeCallback mOnAppStateChangeListener;

    /**
     * connect() and reConnectRunnable set connecting or reconnecting, onOpen and each text frame
     * set open, and onClosed or onFailure of the current socket set closed.
     */
    private static final int STATUS_OPEN = 2;         // 已开启
    private static final int STATUS_CLOSED = 3;       // 已关闭
    private static final int STATUS_CONNECTTING = 1;  // 建立连接中
    private static final int STATUS_RECONNECTTING = 4;  // 重新建立连接中

    //Socket 当前状态
    private int socketStatus = STATUS_CLOSED;
    private WebSocketClient webSocketClient = new WebSocketClient();
    private OnMessageListener mOnMessageListener;
    //是否用shutDown关闭socket
    private boolean disConnectByUser = false;

    /**
     * One listener instance serves every socket opened through webSocketClient, so it receives
     * events from both the current socket and sockets that connect() has replaced.
     */
    private WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            ImLogger.logInfoTagged(TAG, "WebSocketListener onOpen");
            // The status must be open before sendUserOnline runs, because sendMessage drops
            // anything sent while isConnected() is false.
            socketStatus = STATUS_OPEN;
            // With the count back at 0, the next failure retries after 1 second rather than 10.
            resetReConnectCount();
            sendUserOnline();
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            //目前是String类型的消息
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            // Any text frame also marks the channel open, so a status still at connecting or
            // reconnecting is corrected by the first message.
            socketStatus = STATUS_OPEN;
            ImLogger.logInfoTagged(TAG, "WebSocketListener onReceivedMessage : " + text);
            onReceivedMessage(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            ImLogger.logInfoTagged(TAG, "WebSocketListener onClosing code : " + code + " reason : " + reason);

        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            ImLogger.logInfoTagged(TAG, "WebSocketListener onClosed code : " + code + " reason : " + reason);
            // A normal close only updates the status. Reconnects are started by onFailure,
            // connectivity changes or the app returning to the foreground. The close of a socket
            // that connect() has replaced can come after the new one opened: it leaves the status.
            if (webSocketClient.isCurrent(webSocket)) {
                socketStatus = STATUS_CLOSED;
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            ImLogger.logException(TAG, "WebSocketListener onFailure socketStatus=" + socketStatus, t);
            // A failure of a socket that connect() has replaced leaves the status and schedules nothing.
            if (!webSocketClient.isCurrent(webSocket)) {
                return;
            }
            socketStatus = STATUS_CLOSED;

            // A socket shut down through disConnect(true) stops here without a retry; connect()
            // clears the flag by calling disConnect(false).
            if (disConnectByUser) {
                return;
            }
            startReconnect();
        }
    };

    /**
     * The client's own state and socketStatus must agree; while the status is still 1 or 4, a
     * connected client counts as connecting, not connected.
     */
    private boolean isConnected() {
        return webSocketClient.isConnected() && socketStatus == STATUS_OPEN;
    }

    private boolean isConnecting() {
        return webSocketClient.isConnected() && (socketStatus == STATUS_CONNECTTING || socketStatus == STATUS_RECONNECTTING);
    }

    private void onReceivedMessage(String message) {
        if (mOnMessageListener == null) {
            ImLogger.logInfoTagged(TAG, "onReceivedMessage() ->call back is null");
            return;
        }
        mOnMessageListener.onReceivedMessage(message);
    }

    private void resetReConnectCount() {
        ImLogger.logInfoTagged(TAG, "resetReConnectCount");
        reConnectCount.set(0);
    }

    private void sendUserOnline() {
        // The online request is serialized to JSON and goes through sendMessage, so it is dropped
        // if the channel is not open.
        if (!BasicInfoManager.getInstance().isLogin()) {
            return;
        }
        ImLogger.logInfoTagged(TAG, "sendUserOnline");
        sendMessage(JsonUtil.toJsonString(MessageGenerator.onLineRequest()));
    }

    private void startReConnectTask() {
        // The null checks keep repeated calls from registering a second receiver or callback until
        // stopReConnectTask clears the fields.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {

                boolean isFirst = true;

                @Override
                public void onReceive(Context context, Intent intent) {
                    // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the
                    // current state at once; this flag skips that first delivery. Each connect()
                    // builds a new receiver, so the skip happens again after every connect.
                    if (isFirst) {
                        isFirst = !isFirst;
                        return;
                    }

                    startReconnect();
                }
            };

            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            CommonUtil.getContext().registerReceiver(mBroadcastReceiver, intentFilter);
        }

        if (mOnAppStateChangeListener == null) {
            mOnAppStateChangeListener = new ActivityStateMonitor.ActivityStateChangeCallback() {
                @Override
                public void changeToForeground() {
                    // Coming back to the foreground retries, for example after canReConnect
                    // refused while the app was in the background.
                    startReconnect();
                }

                @Override
                public void changeToBackground() { }
            };

            //App启动要启动socket
            ActivityStateMonitor.addActivityStateChangeCallback(mOnAppStateChangeListener);
        }
    }

    private void startReconnect() {
        // Logged with a new Throwable so the log carries the caller's stack trace.
        ImLogger.logException(TAG, "startReconnect", new Throwable());
        if (canReConnect()) {
            ImLogger.logInfoTagged(TAG, "startReconnect 01");
            // Removing first keeps at most one pending attempt, so repeated triggers restart the
            // delay instead of stacking attempts.
            mHandler.removeCallbacks(reConnectRunnable);
            // Example: after onOpen reset the count to 0, a failure waits 1 s; the runnable then
            // raises the count to 1, so the next failure waits 10 s.
            mHandler.postDelayed(reConnectRunnable, reConnectCount.get() > 0 ? 1000 * 10 : 1000);
        }
    }

    private boolean canReConnect() {
        if (disConnectByUser) {
            ImLogger.logInfoTagged(TAG, "reConnectRunnable isShutDown : " + disConnectByUser);
            return false;
        }

        // Once five attempts are used, only onOpen or the 45-second reset message allows retries
        // again; the reset schedules nothing itself, so a later trigger is still needed.
        if (reConnectCount.get() >= 5) {
            ImLogger.logInfoTagged(TAG, "startReconnectTask count " + reConnectCount);
            return false;
        }

        if (!NetUtils.isNetworkAvailable(CommonUtil.getContext())) {
            ImLogger.logInfoTagged(TAG, "reConnectRunnable network bad");
            return false;
        }

        if (!ActivityStateMonitor.isAppOnForeground()) {
            ImLogger.logInfoTagged(TAG, "app 在后台");
            return false;
        }

        // An attempt already in progress blocks a new one.
        if (isConnecting()) {
            ImLogger.logInfoTagged(TAG, "正在重连");
            return false;
        }

        return true;
    }

    private void stopReConnectTask() {
        ImLogger.logInfoTagged(TAG, "stopReConnectTask");
        if (mBroadcastReceiver != null) {
            // Nulling the fields lets the next startReConnectTask register fresh instances.
            CommonUtil.getContext().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (mOnAppStateChangeListener != null) {
            ActivityStateMonitor.removeActivityStateChangeCallback(mOnAppStateChangeListener);
            mOnAppStateChangeListener = null;
        }
    }

    /**
     * Bound to the main looper, so reconnect attempts and the delayed count reset both run on the
     * main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RESET_COUNT) {
                resetReConnectCount();
            }
        }
    };

    private AtomicInteger reConnectCount = new AtomicInteger(0);
    private Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again because the network, foreground state or status may have changed
            // during the delay.
            if (canReConnect()) {
                reConnectCount.incrementAndGet();
                // Set before connect() so that connect keeps the reconnecting status instead of
                // switching to connecting.
                socketStatus = STATUS_RECONNECTTING;
                ImLogger.logInfoTagged(TAG, "startReconnect retryTime : " + String.valueOf(reConnectCount));
                connect();

                // After the fifth attempt, one reset is queued for 45 s later, so the attempt
                // budget refills even if no socket ever opens.
                if (reConnectCount.get() >= 5 && !mHandler.hasMessages(MSG_RESET_COUNT)) {
                    //在wss已经连接成功的情况下会调用resetReConnectCount
                    ImLogger.logInfoTagged(TAG, "resetReConnectCount delay msg");
                    mHandler.sendEmptyMessageDelayed(MSG_RESET_COUNT, 1000 * 45);
                }
            }
        }
    };

    protected void connect() {
        // With no logged-in user nothing happens: the old socket stays and no triggers are
        // registered.
        if (BasicInfoManager.getInstance().isLogin()) {
            ImLogger.logException(TAG, "connect()", new Throwable());
            // Closes the previous socket and removes the reconnect triggers first; passing false
            // also clears disConnectByUser.
            disConnect(false);
            if (!TextUtils.isEmpty(BasicInfoManager.getInstance().getWssUrl())) {
                //如果当前是重连中, 不修改状态
                if (socketStatus != STATUS_RECONNECTTING) {
                    socketStatus = STATUS_CONNECTTING;
                }
                webSocketClient.connect(BasicInfoManager.getInstance().getWssUrl(),
                        mWebSocketListener);
                // Registered again after each connect, because disConnect above removed them.
                startReConnectTask();
            } else {
                ImLogger.logInfoTagged(TAG, "connect WebSocket false cause of null WSS_URL!");
            }
        }
    }

    protected void disConnect(boolean disConnectByUser) {
        ImLogger.logException(TAG, "disConnect", new Throwable());
        stopReConnectTask();
        // Stored before the client is closed, so callbacks that arrive afterwards see the new
        // value.
        this.disConnectByUser = disConnectByUser;
        if (webSocketClient != null) {
            webSocketClient.disConnect();
        }
    }

    protected void sendMessage(String msg) {
        // Messages are dropped, not queued, while the channel is connecting or not open.
        if (isConnecting() || !isConnected()) {
            ImLogger.logInfoTagged(TAG, "sendMessage 通道状态异常");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            ImLogger.logInfoTagged(TAG, "sendMessage 数据异常");
            return;
        }
        if (webSocketClient == null || !webSocketClient.isConnected()) {
            ImLogger.logError(TAG, " webSocketClient error");
            startReconnect();
        } else {
            ImLogger.logInfoTagged(TAG, "sendMessage : " + msg);
            this.webSocketClient.send(msg);
        }
    }


    /**
     * The listener receives each text frame; while none is set, frames are only logged.
     */
    protected void setOnMessageListener(OnMessageListener messageListener) {
        this.mOnMessageListener = messageListener;
    }

}

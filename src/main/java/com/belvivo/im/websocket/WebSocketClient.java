/*
 * Holds at most one OkHttp WebSocket: connect closes any existing socket and opens a new one with
 * a lazily built client, while send and isCurrent read whatever socket is current.
 */
package com.belvivo.im.websocket;

import android.text.TextUtils;

import com.belvivo.im.support.ImLogger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketClient {

    /**
     * Null when disconnected; isConnected only checks for non-null, not whether the handshake
     * finished.
     */
    private WebSocket mWebSocket;

    /**
     * Built once and reused across reconnects.
     */
    private OkHttpClient okHttpClient;

    private static final String TAG = "SocketClient";

    /**
     * Only the normal-closure code is used, by disConnect.
     */
    private static final int CODE_NORMAL_CLOSURE = 1000;
    private static final int CODE_GOING_AWAY = 1001;
    private static final int CODE_PROTOCOL_ERROR = 1002;
    private static final int CODE_CANNOT_ACCEPT = 1003;

    public void connect(String url, WebSocketListener listener) {
        synchronized (this) {
            //参数检查
            if (TextUtils.isEmpty(url)) {
                throw new AssertionError("Please initialize url first");
            }
            //断开旧连接
            synchronized (this) {
                ImLogger.logInfoTagged(TAG, "connect url:" + url);
                // Closing first leaves mWebSocket null, so the block below always opens a new
                // socket; the nested synchronized is reentrant.
                disConnect();

                if (null == okHttpClient) {
                    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                    clientBuilder.connectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
                    clientBuilder.readTimeout(10, TimeUnit.SECONDS);//设置读取超时时间
                    clientBuilder.writeTimeout(10, TimeUnit.SECONDS);//设置写的超时时间
                    // Pings every 30 seconds keep the connection alive and detect a dead peer.
                    clientBuilder.pingInterval(30 * 1000, TimeUnit.MILLISECONDS);

                    okHttpClient = clientBuilder.build();
                }

                if (null == mWebSocket) {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    Request request = requestBuilder.build();

                    // newWebSocket returns at once; the handshake completes asynchronously and its
                    // outcome reaches the listener.
                    mWebSocket = okHttpClient.newWebSocket(request, listener);
                }
            }
        }
    }

    public void disConnect() {
        synchronized (this) {

            ImLogger.logInfoTagged(TAG, "disConnect");

            if (null != mWebSocket) {
                // close returns false when the socket is already closing or closed.
                boolean close = mWebSocket.close(CODE_NORMAL_CLOSURE, "Client normal closure.");
                ImLogger.logInfoTagged(TAG, "disConnect close:" + close);
            }
            mWebSocket = null;
        }
    }

    public boolean isConnected() {
        return mWebSocket != null;
    }

    /**
     * Whether webSocket is the socket that connect opened last.
     */
    public boolean isCurrent(WebSocket webSocket) {
        // Identity comparison, so a listener callback from a replaced socket returns false.
        return webSocket == mWebSocket;
    }

    public void send(String message) {
        // A local copy keeps a concurrent disConnect from nulling the field between the check and
        // the send.
        WebSocket webSocket = mWebSocket;
        if (null != webSocket) {
            webSocket.send(message);
        }
    }
}

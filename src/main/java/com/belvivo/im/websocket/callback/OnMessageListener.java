package com.belvivo.im.websocket.callback;

/**
 * Text frames received on the socket.
 */
public interface OnMessageListener {

    void onReceivedMessage(String data);
}

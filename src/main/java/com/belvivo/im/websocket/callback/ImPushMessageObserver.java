package com.belvivo.im.websocket.callback;

/**
 * Receives frames pushed by the chat server (raw JSON), on the main thread.
 */
public interface ImPushMessageObserver {

    void onWebSocketNotification(String json);
}

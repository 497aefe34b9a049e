package com.belvivo.im.websocket.callback;

/**
 * Told when the server answered the online frame (cmd 2); json is that answer.
 */
public interface ImWebSocketStatusChangedListener {

    void onUserOnline(String json);
}

package com.belvivo.im.websocket.callback;

/**
 * Result of a frame sent with a callback: the ack frame (same msgId) or a failure after the wait.
 */
public interface MessageSendCallBack {

    void onSuccessSend(String json, String msgId, byte cmd);

    void onFailureSend(int code, String data, String msgId, byte cmd);
}

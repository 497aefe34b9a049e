/*
 * Plain holder for one outgoing frame and its bookkeeping: the frame text, its msgId, the callback
 * to report to, two send fields and a recycle flag. It has no logic; every setter overwrites, and
 * unset fields stay null, 0 or false.
 */
package com.belvivo.im.websocket.bean;

import com.belvivo.im.websocket.callback.MessageSendCallBack;

/**
 * A sent frame waiting for its ack.
 */
public class MessageWrap {
    private String data;
    private String msgId;
    private MessageSendCallBack callBack;
    /**
     * sentTime is an int and sendTimestamp a long; each is set on its own.
     */
    private int sentTime;
    private long sendTimestamp;
    private boolean canRecycle;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public MessageSendCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(MessageSendCallBack callBack) {
        this.callBack = callBack;
    }

    public int getSentTime() {
        return sentTime;
    }

    public void setSentTime(int sentTime) {
        this.sentTime = sentTime;
    }

    public long getSendTimestamp() {
        return sendTimestamp;
    }

    public void setSendTimestamp(long sendTimestamp) {
        this.sendTimestamp = sendTimestamp;
    }

    public boolean isCanRecycle() {
        return canRecycle;
    }

    public void setCanRecycle(boolean canRecycle) {
        this.canRecycle = canRecycle;
    }
}

/*
 * Base bean for every socket frame: header fields held as plain values, plus one onCmd method per
 * command that stores its number in cmd. Each method's name ends with the code it sets, using
 * "negative" for a minus sign, so onCmdEndTalk_9 sets 9 and onCmdSystemPrompt_negative_201 sets
 * -201. A caller can use one of them in place of setCmd with a raw number.
 */
package com.belvivo.im.websocket.bean;

/**
 * One websocket frame: a JSON object with cmd, msgId, timestamp, dataType, extra; subclasses add content. The onCmd methods set cmd.
 */
public class SocketMessage {
    /**
     * Defaults to 0, the same code onCmdP2p_0 sets, so a frame whose cmd was never set reads as
     * that command.
     */
    private int cmd;
    private String msgId;
    private long timestamp;
    /**
     * A byte, so only values from -128 to 127 fit.
     */
    private byte dataType;
    private String extra;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public byte getDataType() {
        return dataType;
    }

    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void onCmdP2p_0() {
        this.cmd = 0;
    }

    public void onCmdOffline_1() {
        this.cmd = 1;
    }

    public void onCmdOnline_2() {
        this.cmd = 2;
    }

    public void onCmdDispatchCs_3() {
        this.cmd = 3;
    }

    public void onCmdReceivedMessage_5() {
        this.cmd = 5;
    }

    public void onCmdIsRead_7() {
        this.cmd = 7;
    }

    public void onCmdEndTalk_9() {
        this.cmd = 9;
    }

    public void onCmdMessageList_10() {
        this.cmd = 10;
    }

    public void onCmdGetUnRead_13() {
        this.cmd = 13;
    }

    public void onCmdEndQueue_14() {
        this.cmd = 14;
    }

    public void onCmdMixServicePullHistoryList_20() {
        this.cmd = 20;
    }

    public void onCmdSmartService_21() {
        this.cmd = 21;
    }

    public void onCmdCreateTalkAgain_22() {
        this.cmd = 22;
    }

    public void onCmdHumanServicePullHistoryList_23() {
        this.cmd = 23;
    }

    public void onCmdSystemQuickReply_24() {
        this.cmd = 24;
    }

    public void onCmdAnswerQuickReply_25() {
        this.cmd = 25;
    }

    public void onCmdBuildTalk_26() {
        this.cmd = 26;
    }

    public void onCmdRedCount_27() {
        this.cmd = 27;
    }

    public void onCmdClearRedCount_28() {
        this.cmd = 28;
    }

    public void onCmdServieEvaluate_31() {
        this.cmd = 31;
    }

    /**
     * These two are the only negative codes here; codes 4, 6, 8, 11, 12, 15 to 19, 29 and 30 have
     * no method.
     */
    public void onCmdGuidce_negative_200() {
        this.cmd = -200;
    }

    public void onCmdSystemPrompt_negative_201() {
        this.cmd = -201;
    }
}

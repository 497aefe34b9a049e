/*
 * Mutable holder for one frame as it passes between the codec, CallbackRegistry and
 * MessageDispatchHandler. BindContentEncoder fills length and sendedTime at write time,
 * overwriting whatever the caller set. UserMessageDecoder sets every field except sendedTime,
 * which stays 0 on received frames.
 */
package belvivo.sdk.netty.bean;

/**
 * One TCP frame: cmd, confirm flag, id, content length, time stamp and text content.
 * sendedTime is the local time the frame was written to the channel.
 */
public class Msg {
    private short cmd;
    private String content;
    private long timeStamp;
    private boolean needConfirm;
    /**
     * CallbackRegistry keys listeners by this value, so a reply is matched to its request only
     * when it carries the same id.
     */
    private long id;
    /**
     * On a decoded frame this is the length field as sent, which can be larger than the bytes
     * actually read into content.
     */
    private int length;
    private long sendedTime;

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isNeedConfirm() {
        return needConfirm;
    }

    public void setNeedConfirm(boolean needConfirm) {
        this.needConfirm = needConfirm;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getSendedTime() {
        return sendedTime;
    }

    public void setSendedTime(long sendedTime) {
        this.sendedTime = sendedTime;
    }

    @Override
    public String toString() {
        // Includes the whole content, and MessageDispatchHandler logs every received frame with
        // it, so large bodies produce long log lines.
        return "Msg{cmd=" + cmd + ", id=" + id + ", needConfirm=" + needConfirm + ", length=" + length
                + ", timeStamp=" + timeStamp + ", sendedTime=" + sendedTime + ", content=" + content + "}";
    }
}

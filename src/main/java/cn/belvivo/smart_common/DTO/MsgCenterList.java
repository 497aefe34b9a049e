/*
 * Describes one row of the message centre as a plain Serializable bean with accessors only. Every
 * unset number reads 0 and every unset string reads null, because there are no constructors or
 * defaults.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/** 消息中心：每类消息一行 */

public class MsgCenterList implements Serializable {
    private String id;
    /**
     * Kept as a raw int; this class attaches no meaning to any value.
     */
    private int msgType;
    private String textId;
    /**
     * Stored as an int, not a boolean; its values are not interpreted here.
     */
    private int readState;
    /**
     * Declared long, so counts larger than an int can hold are still stored.
     */
    private long imCount;
    private String content;
    /**
     * Kept apart from content; the two strings are never combined here.
     */
    private String typeTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public long getImCount() {
        return imCount;
    }

    public void setImCount(long imCount) {
        this.imCount = imCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }
}

/*
 * Socket message whose content is a list of message entries rather than one object; each entry has
 * a msgId, uid, dataType, text content, a long timestamp, extra text and an isRead string.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;
import java.util.ArrayList;

public class MessageInfoResponse extends SocketMessage {
    /**
     * Unlike most messages here, content is an ArrayList; it is null, not empty, until set, and
     * the setter keeps the caller's list itself.
     */
    private ArrayList<Content> content;

    public ArrayList<Content> getContent() {
        return content;
    }

    public void setContent(ArrayList<Content> content) {
        this.content = content;
    }

    public static class Content {
        private String msgId;
        private String uid;
        private String dataType;
        /**
         * The entry's own content string, so a body reads as getContent() on the message returning
         * the list, then getContent() on an entry returning text.
         */
        private String content;
        /**
         * A long, while several requests pass their timestamps as strings.
         */
        private long timestamp;
        private String extra;
        private String isRead;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDataType() {
            return dataType;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getIsRead() {
            return isRead;
        }

        public void setIsRead(String isRead) {
            this.isRead = isRead;
        }
    }
}

/*
 * Socket message whose content carries one outgoing chat message: its sessionId, the text in msg,
 * an int category, the target toUid with toType, and a msgCode. Every field is a plain property,
 * so callers must fill each one themselves.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class P2pRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;
        private String msg;
        /**
         * Like toType below, an int that reads 0 when never set, so a missing value and an
         * explicit 0 look the same.
         */
        private int category;
        private String toUid;
        private int toType;
        private String msgCode;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getToUid() {
            return toUid;
        }

        public void setToUid(String toUid) {
            this.toUid = toUid;
        }

        public int getToType() {
            return toType;
        }

        public void setToType(int toType) {
            this.toType = toType;
        }

        public String getMsgCode() {
            return msgCode;
        }

        public void setMsgCode(String msgCode) {
            this.msgCode = msgCode;
        }
    }
}

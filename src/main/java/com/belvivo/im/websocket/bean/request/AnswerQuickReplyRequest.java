/*
 * Frame answering a quick reply. Its nested ContentBean gathers the session, a category, the
 * receiver's uid and type, the id of the message being replied to, and the reply's text and code.
 * All fields are plain get/set pairs with no checks.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class AnswerQuickReplyRequest extends SocketMessage {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        private String sessionId;
        /**
         * category and toUtype are ints, so if left unset they read as 0 rather than null.
         */
        private int category;
        /**
         * toUid and toUtype are set separately; nothing ties one to the other.
         */
        private String toUid;
        private int toUtype;
        private String replyMsgId;
        private String msg;
        private String msgCode;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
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

        public int getToUtype() {
            return toUtype;
        }

        public void setToUtype(int toUtype) {
            this.toUtype = toUtype;
        }

        public String getReplyMsgId() {
            return replyMsgId;
        }

        public void setReplyMsgId(String replyMsgId) {
            this.replyMsgId = replyMsgId;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsgCode() {
            return msgCode;
        }

        public void setMsgCode(String msgCode) {
            this.msgCode = msgCode;
        }
    }
}

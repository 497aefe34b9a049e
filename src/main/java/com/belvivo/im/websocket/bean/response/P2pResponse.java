/*
 * Socket message whose content carries msg, category, sessionId, fuid, text and a count string. It
 * shares msg, category and sessionId with P2pRequest but has fuid, text and count in place of the
 * target fields.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;

public class P2pResponse extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String msg;
        /**
         * An int reading 0 when unset, the same type P2pRequest uses for category.
         */
        private int category;
        private String sessionId;
        private String fuid;
        private String text;
        /**
         * Held as a string, as in MessageCountResponse, so readers parse it and handle null.
         */
        private String count;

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

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getFuid() {
            return fuid;
        }

        public void setFuid(String fuid) {
            this.fuid = fuid;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}

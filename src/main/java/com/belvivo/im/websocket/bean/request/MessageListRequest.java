/*
 * Socket message whose content asks for a page of a session's messages: a sessionId, a timestamp
 * kept as a string, and a page size. All three are plain properties with no checks or defaults.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class MessageListRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;
        private String timestamp;
        /**
         * An int, so a content object whose size was never set reports 0 rather than a missing
         * value.
         */
        private int pageSize;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }
}

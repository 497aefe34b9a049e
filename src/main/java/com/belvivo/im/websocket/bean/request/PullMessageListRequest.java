/*
 * Socket message whose content asks for a page of messages from a point in time, given as a long
 * timestamp, plus a page size.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class PullMessageListRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * A long here, unlike the string timestamps of MessageListRequest and
         * UnReadMessageRequest; both fields read 0 when unset.
         */
        private long timestamp;
        private int pageSize;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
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

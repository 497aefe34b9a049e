/*
 * Socket message whose content reports a sessionId, a waitePeople count, a timestamp string and a
 * msg text.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;

public class CustomerAssignResponse extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;
        /**
         * An int that reads 0 when absent, so a missing count cannot be told from a reported 0;
         * QueueNumberResponse carries the same sessionId and waitePeople pair.
         */
        private int waitePeople;
        /**
         * A string here, while EndTalkResponse keeps endTime as a long.
         */
        private String timestamp;
        private String msg;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public int getWaitePeople() {
            return waitePeople;
        }

        public void setWaitePeople(int waitePeople) {
            this.waitePeople = waitePeople;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}

/*
 * Socket message whose content reports a sessionId and a waitePeople count, the same pair that
 * opens CustomerAssignResponse's content.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;

public class QueueNumberResponse extends SocketMessage {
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
         * An int, so a count that was never set reads as 0.
         */
        private int waitePeople;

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
    }
}

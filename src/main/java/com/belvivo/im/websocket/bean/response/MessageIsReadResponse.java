/*
 * Socket message whose content pairs a sessionId with a list of message ids.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;
import java.util.List;

public class MessageIsReadResponse extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;
        private List<String> msgIds;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public List<String> getMsgIds() {
            return msgIds;
        }

        public void setMsgIds(List<String> msgIds) {
            this.msgIds = msgIds;
        }
    }
}

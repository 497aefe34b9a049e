/*
 * Socket message whose content carries only a sessionId; the content object and that id are both
 * null until set, which a reader should check before use.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;

public class CreateTalkAgainResponse extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}

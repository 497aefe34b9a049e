/*
 * Socket message whose content pairs a sessionId with a list of message ids. The setter stores the
 * caller's list itself and the getter hands back that same list, so a change made through either
 * reference is seen by the other; the list is null until set.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;
import java.util.ArrayList;

public class MessageReadRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;
        private ArrayList<String> msgids;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public ArrayList<String> getMsgids() {
            return msgids;
        }

        public void setMsgids(ArrayList<String> msgids) {
            this.msgids = msgids;
        }
    }
}

/*
 * Socket message whose content returns a sessionId together with a uid and its utype.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;

public class TalkCreateResponse extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;
        private String uid;
        /**
         * An int here, while TalkRequest and OnLineRequest send utype as a byte; a byte widens
         * into it without loss, but an int above 127 or below -128 cannot go back into those
         * requests unchanged.
         */
        private int utype;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getUtype() {
            return utype;
        }

        public void setUtype(int utype) {
            this.utype = utype;
        }
    }
}

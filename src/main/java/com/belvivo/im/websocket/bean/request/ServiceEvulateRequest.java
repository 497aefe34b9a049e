/*
 * Socket message whose content carries a sessionId, requestType, msgId, isPleased, problemId, a
 * list of integer tags, free text and a uid with its utype. Unlike the other requests here,
 * isPleased and utype are both strings, so callers pass their textual forms. Nothing is validated;
 * strings and the list stay null until set.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;
import java.util.List;

public class ServiceEvulateRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String sessionId;
        private String requestType;
        private String msgId;
        private String isPleased;
        private String problemId;
        /**
         * The list passed to setTags is stored as is, and getTags returns that same list.
         */
        private List<Integer> tags;
        /**
         * Text inside the content object, so the payload nests as content.content: the outer
         * getContent returns the object, this getContent returns the string.
         */
        private String content;
        private String uid;
        /**
         * A String here, while OnLineRequest and TalkRequest hold utype as a byte.
         */
        private String utype;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getIsPleased() {
            return isPleased;
        }

        public void setIsPleased(String isPleased) {
            this.isPleased = isPleased;
        }

        public String getProblemId() {
            return problemId;
        }

        public void setProblemId(String problemId) {
            this.problemId = problemId;
        }

        public List<Integer> getTags() {
            return tags;
        }

        public void setTags(List<Integer> tags) {
            this.tags = tags;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUtype() {
            return utype;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }
    }
}

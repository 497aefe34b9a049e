/*
 * Socket message whose content reports a sessionId with an endTime, the strings isEvaluate and
 * endType, and an employeeId.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;

public class EndTalkResponse extends SocketMessage {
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
         * A long that reads 0 when unset; this class fixes no unit for it.
         */
        private long endTime;
        /**
         * Kept as a string, not a boolean, so readers compare its text; isRead in
         * MessageInfoResponse and isPleased in ServiceEvulateRequest do the same.
         */
        private String isEvaluate;
        private String endType;
        private String employeeId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(String isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public String getEndType() {
            return endType;
        }

        public void setEndType(String endType) {
            this.endType = endType;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }
    }
}

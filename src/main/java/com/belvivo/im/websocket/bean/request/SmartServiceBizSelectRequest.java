/*
 * Socket message whose content pairs a chosen problem with routing fields: toType, category,
 * toUid, requestType, appType and sessionId. The problem is a nested ProblemBean with text, an id
 * and an OrderInfo that in turn holds bizLine and orderNo, so order data sits two levels down as
 * content.problem.orderInfo. Each level is a plain bean left null until set, so a reader walking
 * to orderNo must check every step.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class SmartServiceBizSelectRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private ProblemBean problem;
        /**
         * toType and category are ints that read 0 when unset, the same pair of fields P2pRequest
         * carries.
         */
        private int toType;
        private int category;
        private String toUid;
        private String requestType;
        private String appType;
        private String sessionId;

        public ProblemBean getProblem() {
            return problem;
        }

        public void setProblem(ProblemBean problem) {
            this.problem = problem;
        }

        public int getToType() {
            return toType;
        }

        public void setToType(int toType) {
            this.toType = toType;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getToUid() {
            return toUid;
        }

        public void setToUid(String toUid) {
            this.toUid = toUid;
        }

        public String getRequestType() {
            return requestType;
        }

        public void setRequestType(String requestType) {
            this.requestType = requestType;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        /**
         * Holds a problem's text and id plus a reference to an OrderInfo; being a static nested
         * class, it can be built without a Content instance.
         */
        public static class ProblemBean {
            private String text;
            private String id;
            private OrderInfo orderInfo;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public OrderInfo getOrderInfo() {
                return orderInfo;
            }

            public void setOrderInfo(OrderInfo orderInfo) {
                this.orderInfo = orderInfo;
            }
        }

        /**
         * Declared inside Content beside ProblemBean rather than inside it, so it is named
         * Content.OrderInfo even though only ProblemBean refers to it here.
         */
        public static class OrderInfo {
            private String bizLine;
            private String orderNo;

            public String getBizLine() {
                return bizLine;
            }

            public void setBizLine(String bizLine) {
                this.bizLine = bizLine;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }
        }
    }
}

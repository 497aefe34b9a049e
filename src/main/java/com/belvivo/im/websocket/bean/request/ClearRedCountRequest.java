/*
 * Frame whose content names a receiver by uid and type, plus an order id. Content is null until
 * set, and cmd is set through the inherited onCmd methods, of which onCmdClearRedCount_28 matches
 * by name.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class ClearRedCountRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String toUid;
        /**
         * An int, so an unset type reads as 0.
         */
        private int toUtype;
        private String orderid;

        public String getToUid() {
            return toUid;
        }

        public void setToUid(String toUid) {
            this.toUid = toUid;
        }

        public int getToUtype() {
            return toUtype;
        }

        public void setToUtype(int toUtype) {
            this.toUtype = toUtype;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
    }
}

/*
 * Socket message whose content identifies a user by uid and a byte utype, together with an orderId
 * and three strings: myType, type and tag. Nothing is checked or defaulted; strings stay null
 * until set.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class TalkRequest extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String uid;
        /**
         * A byte like OnLineRequest's utype, whereas TalkCreateResponse returns utype as an int;
         * values must fit in -128 to 127.
         */
        private byte utype;
        private String orderId;
        /**
         * myType and type are separate strings; this class ties no relation between them.
         */
        private String myType;
        private String type;
        private String tag;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public byte getUtype() {
            return utype;
        }

        public void setUtype(byte utype) {
            this.utype = utype;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMyType() {
            return myType;
        }

        public void setMyType(String myType) {
            this.myType = myType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}

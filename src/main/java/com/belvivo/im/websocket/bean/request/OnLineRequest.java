/*
 * Carries, in its content, the values a client sends to go online: a token, a uid with its utype,
 * a pushId, appType, nickName, lang and v. Every field is a plain property that nothing here
 * checks or fills, so each getter returns exactly what was last set, with null for any string
 * never set.
 */
package com.belvivo.im.websocket.bean.request;

import com.belvivo.im.websocket.bean.SocketMessage;

public class OnLineRequest extends SocketMessage {
    /**
     * Null until setContent is called; getContent returns whatever object was last set.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String token;
        private String uid;
        /**
         * A byte, so a utype must fit in -128 to 127, and an unset value reads as 0.
         */
        private byte utype;
        private String pushId;
        private String appType;
        private String nickName;
        private String lang;
        private String v;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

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

        public String getPushId() {
            return pushId;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public String getAppType() {
            return appType;
        }

        public void setAppType(String appType) {
            this.appType = appType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getLang() {
            return lang;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}

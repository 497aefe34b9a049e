/*
 * Socket message whose content carries an int code and a msg string, shaped the same as
 * ReceivedMessage.
 */
package com.belvivo.im.websocket.bean.response;

import com.belvivo.im.websocket.bean.SocketMessage;

public class OnlineResponse extends SocketMessage {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * Reads 0 when never set, so 0 cannot mark a missing code.
         */
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}

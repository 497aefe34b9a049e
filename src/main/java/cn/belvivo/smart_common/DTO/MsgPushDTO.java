/*
 * Holds one pushed message: an id, a title, content, a voice flag, the voice text, and a nested
 * ParamsBean of display and timing data. Both classes are plain Serializable beans with accessors,
 * so any field missing from the push stays at 0, false or null.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/**
 * 消息推送内容（push cmd -1019）
 */
public class MsgPushDTO implements Serializable {

    private String msgId;
    private String title;
    private String content;
    /**
     * 1 = 需要播报
     */
    private int needVoice;
    /**
     * Stored apart from content, so the spoken text can differ from the shown text.
     */
    private String voiceContent;
    /**
     * May be null when the push has no params, so read it only after a null check.
     */
    private ParamsBean params;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNeedVoice() {
        return needVoice;
    }

    public void setNeedVoice(int needVoice) {
        this.needVoice = needVoice;
    }

    public String getVoiceContent() {
        return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
        this.voiceContent = voiceContent;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean implements Serializable {

        /**
         * Separate from msgType; this class does not link the two.
         */
        private int topType;
        /**
         * This msgType lives inside params and is a different field from any top-level type.
         */
        private int msgType;
        private String url;
        /**
         * A long with no unit or time zone fixed by this class.
         */
        private long beginDate;
        /**
         * A boolean of its own, not tied to the int needVoice in the outer class.
         */
        private boolean globalVoice;

        public int getTopType() {
            return topType;
        }

        public void setTopType(int topType) {
            this.topType = topType;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(long beginDate) {
            this.beginDate = beginDate;
        }

        public boolean isGlobalVoice() {
            return globalVoice;
        }

        public void setGlobalVoice(boolean globalVoice) {
            this.globalVoice = globalVoice;
        }
    }
}

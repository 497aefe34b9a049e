/*
 * Defines the popup message model. MsgData holds the message type, a unique id, a display time, a
 * free-form extra string, a sound flag and, for IM messages, an ImBean. ImBean carries the sender
 * and text that ImUiView shows, plus an optional list of QuickReplyBean entries, each of which
 * becomes a tappable reply row. All three classes are mutable beans with no validation, and each
 * toString prints only a subset of its fields for logging.
 */
package branonix.sdk.msgui.bean;

import java.util.List;

/**
 * 一条弹窗消息. type: "1" IM 消息, "2" 营销消息
 */
public class MsgData {

    private String type;
    private String uniqueId;
    private int displayTime;
    private String extra;
    private boolean isSoundPrompt;
    /**
     * May be null; ImUiView then clears its title, name and content text and hides the quick-reply
     * entry instead of failing.
     */
    private ImBean im;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public boolean isSoundPrompt() {
        return isSoundPrompt;
    }

    public void setIsSoundPrompt(boolean soundPrompt) {
        isSoundPrompt = soundPrompt;
    }

    public ImBean getIm() {
        return im;
    }

    public void setIm(ImBean im) {
        this.im = im;
    }

    @Override
    public String toString() {
        // Leaves out extra, so log lines built from this never show that payload.
        return "MsgData{type='" + type + "', uniqueId='" + uniqueId + "', displayTime=" + displayTime
                + ", isSoundPrompt=" + isSoundPrompt + ", im=" + im + "}";
    }

    /** IM 消息的内容 */
    public static class ImBean {
        private String msgId;
        private String avatar;
        /**
         * name and content fill ImUiView's second and third rows; null simply shows no text.
         */
        private String name;
        /**
         * ImUiView hides the title row when this is null or empty.
         */
        private String title;
        private String content;
        private String fuid;
        /**
         * Label of the quick-reply entry in ImUiView; null or empty falls back to the default text
         * 快捷回复.
         */
        private String outsidePrompt;
        /**
         * When non-empty, ImUiView adds it as a smaller first line above the reply rows in the
         * expanded list.
         */
        private String spreadPrompt;
        /**
         * Null or empty hides the quick-reply entry entirely, so outsidePrompt and spreadPrompt
         * are then never shown.
         */
        private List<QuickReplyBean> quickReply;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getFuid() {
            return fuid;
        }

        public void setFuid(String fuid) {
            this.fuid = fuid;
        }

        public String getOutsidePrompt() {
            return outsidePrompt;
        }

        public void setOutsidePrompt(String outsidePrompt) {
            this.outsidePrompt = outsidePrompt;
        }

        public String getSpreadPrompt() {
            return spreadPrompt;
        }

        public void setSpreadPrompt(String spreadPrompt) {
            this.spreadPrompt = spreadPrompt;
        }

        public List<QuickReplyBean> getQuickReply() {
            return quickReply;
        }

        public void setQuickReply(List<QuickReplyBean> quickReply) {
            this.quickReply = quickReply;
        }

        @Override
        public String toString() {
            // Prints only id, name, title, content and fuid; avatar, prompts and quick replies are
            // omitted.
            return "ImBean{msgId='" + msgId + "', name='" + name + "', title='" + title + "', content='" + content
                    + "', fuid='" + fuid + "'}";
        }

        /** 快捷回复 */
        public static class QuickReplyBean {
            private String replyId;
            /**
             * Text of the reply row that ImUiView creates; tapping that row posts this whole bean
             * in a QuickRelyEvent.
             */
            private String content;
            private String replyType;
            private String contentCode;
            private String extra;

            public String getReplyId() {
                return replyId;
            }

            public void setReplyId(String replyId) {
                this.replyId = replyId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getReplyType() {
                return replyType;
            }

            public void setReplyType(String replyType) {
                this.replyType = replyType;
            }

            public String getContentCode() {
                return contentCode;
            }

            public void setContentCode(String contentCode) {
                this.contentCode = contentCode;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            @Override
            public String toString() {
                // Only replyId and content appear, so type, code and extra stay out of logs.
                return "QuickReplyBean{replyId='" + replyId + "', content='" + content + "'}";
            }
        }
    }
}

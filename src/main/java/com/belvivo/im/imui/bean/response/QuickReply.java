/*
 * Describes one quick reply and, through the nested AnswersBean list, the options of a
 * multi-choice reply; every field is a plain value set and read without checks. replyType sorts
 * replies into system, local default and user-made, and any value other than 1 or -1 counts as the
 * user's own. The text is carried both as content and next to a code and a language key.
 */
package com.belvivo.im.imui.bean.response;

import java.util.List;

/**
 * A quick reply: replyType 1 system, -1 local default, else the user's own.
 */
public class QuickReply {
    private String replyId;
    private String content;
    /**
     * Reads 0 when absent, and by the rule on the class 0 counts as the user's own reply, not a
     * system one.
     */
    private int replyType;
    private String contentCode;
    private String contentLanguageKey;
    /**
     * Null when the response carries no options, so callers must check before iterating.
     */
    private List<AnswersBean> answers;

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

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getContentLanguageKey() {
        return contentLanguageKey;
    }

    public void setContentLanguageKey(String contentLanguageKey) {
        this.contentLanguageKey = contentLanguageKey;
    }

    public List<AnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<AnswersBean> answers) {
        this.answers = answers;
    }

    public static class AnswersBean {
        private String optionLabel;
        private String contentLanguageKey;
        private String optionCode;
        private String optionLanguageKey;
        /**
         * Only stored here; nothing in this class sorts the answers by it, so a caller that needs
         * ordered options must sort on this value.
         */
        private int optionOrder;
        private String content;

        public String getOptionLabel() {
            return optionLabel;
        }

        public void setOptionLabel(String optionLabel) {
            this.optionLabel = optionLabel;
        }

        public String getContentLanguageKey() {
            return contentLanguageKey;
        }

        public void setContentLanguageKey(String contentLanguageKey) {
            this.contentLanguageKey = contentLanguageKey;
        }

        public String getOptionCode() {
            return optionCode;
        }

        public void setOptionCode(String optionCode) {
            this.optionCode = optionCode;
        }

        public String getOptionLanguageKey() {
            return optionLanguageKey;
        }

        public void setOptionLanguageKey(String optionLanguageKey) {
            this.optionLanguageKey = optionLanguageKey;
        }

        public int getOptionOrder() {
            return optionOrder;
        }

        public void setOptionOrder(int optionOrder) {
            this.optionOrder = optionOrder;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

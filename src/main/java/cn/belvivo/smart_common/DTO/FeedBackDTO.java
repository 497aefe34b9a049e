/*
 * Holds a feedback form as a title plus a list of target entries, each entry carrying a target
 * string, its tag strings and an int sequence. Two nested Serializable types supply the entries
 * and a tag-name-with-selection pair.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 司机端-个人中心-反馈建议实体
 */
public class FeedBackDTO implements Serializable {
    private List<FeedbackTargetTagBean> feedbackTargetTag;//标签数据
    private String feedbackTittle;

    public List<FeedbackTargetTagBean> getFeedbackTargetTag() {
        return feedbackTargetTag;
    }

    public String getFeedbackTittle() {
        return feedbackTittle;
    }

    public void setFeedbackTargetTag(List<FeedbackTargetTagBean> feedbackTargetTag) {
        this.feedbackTargetTag = feedbackTargetTag;
    }

    public void setFeedbackTittle(String feedbackTittle) {
        this.feedbackTittle = feedbackTittle;
    }

    /**
     * One feedback target with its own tag list. Because it is Serializable like the outer class,
     * a serialized FeedBackDTO can carry these entries in its list.
     */
    public static class FeedbackTargetTagBean implements Serializable {
        /**
         * feedbackTag : []
         * feedbackTarget :
         * sequence : 0
         */
        private List<String> feedbackTag;
        private String feedbackTarget;
        /**
         * Defaults to 0 when never set, and nothing in this class orders the entries by it.
         */
        private int sequence;

        public List<String> getFeedbackTag() {
            return feedbackTag;
        }

        public String getFeedbackTarget() {
            return feedbackTarget;
        }

        public int getSequence() {
            return sequence;
        }

        public void setFeedbackTag(List<String> feedbackTag) {
            this.feedbackTag = feedbackTag;
        }

        public void setFeedbackTarget(String feedbackTarget) {
            this.feedbackTarget = feedbackTarget;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }
    }

    /**
     * A tag name with a public flag for whether it is chosen. It has no accessors, so callers read
     * and write both fields directly.
     */
    public static class FeedBackTag implements Serializable{
        public String tagName;
        public boolean isChoose;
    }
}

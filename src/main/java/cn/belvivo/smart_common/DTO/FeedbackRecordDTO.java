/*
 * Carries one page of feedback history: the page number and size, a flag for whether another page
 * follows, and a list of records. Each record holds the feedback text, its tags and target,
 * pictures, a status code, a reply, two times and the submitting phone's details. Unlike
 * FeedBackDTO it is not Serializable, so it cannot be passed where Java serialization is required.
 */
package cn.belvivo.smart_common.DTO;

import java.util.List;

/**
 * @描述 司机端-个人中心-反馈建议实体 历史记录实体
 */
public class FeedbackRecordDTO {

    /**
     * Read through isHasNextPage() and written through setIsHasNextPage(). It defaults to false,
     * so a page built without calling the setter reports no further page.
     */
    private boolean isHasNextPage;
    /**
     * Stays null until setList is called. The getter returns the stored reference, so changes a
     * caller makes to that list show in this record.
     */
    private List<ListBean> list;
    /**
     * pageNum and pageSize are stored as given. No check keeps them positive or ties pageSize to
     * the size of list.
     */
    private int pageNum;
    private int pageSize;

    public List<ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isHasNextPage() {
        return isHasNextPage;
    }

    public void setIsHasNextPage(boolean isHasNextPage) {
        this.isHasNextPage = isHasNextPage;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One history record. Every field is a plain value with no validation, and feedbackTime and
     * handleTime are kept as strings, so any parsing or formatting happens in the code that reads
     * them.
     */
    public static class ListBean {
        /**
         * contentFeedback :
         * driverEvaluate :
         * driverNo :
         * feedbackReply :
         * feedbackStatus : 0
         * feedbackTag : []
         * feedbackTarget :
         * feedbackTime :
         * handleTime :
         * id :
         * phone :
         * phoneOs :
         * phoneType :
         * pictures : []
         */

        private String contentFeedback;
        private String driverEvaluate;
        private String driverNo;
        private String feedbackReply;
        /**
         * A raw int code that defaults to 0 when unset; this class defines no names for its
         * values.
         */
        private int feedbackStatus;
        /**
         * feedbackTag and pictures are string lists that are null until set and are returned by
         * reference, not copied.
         */
        private List<String> feedbackTag;
        private String feedbackTarget;
        private String feedbackTime;
        private String handleTime;
        /**
         * id is kept as a String, so compare it with equals rather than ==.
         */
        private String id;
        private String phone;
        private String phoneOs;
        private String phoneType;
        private List<String> pictures;

        public String getContentFeedback() {
            return contentFeedback;
        }

        public String getDriverEvaluate() {
            return driverEvaluate;
        }

        public String getDriverNo() {
            return driverNo;
        }

        public String getFeedbackReply() {
            return feedbackReply;
        }

        public int getFeedbackStatus() {
            return feedbackStatus;
        }

        public List<String> getFeedbackTag() {
            return feedbackTag;
        }

        public String getFeedbackTarget() {
            return feedbackTarget;
        }

        public String getFeedbackTime() {
            return feedbackTime;
        }

        public String getHandleTime() {
            return handleTime;
        }

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoneOs() {
            return phoneOs;
        }

        public String getPhoneType() {
            return phoneType;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public void setContentFeedback(String contentFeedback) {
            this.contentFeedback = contentFeedback;
        }

        public void setDriverEvaluate(String driverEvaluate) {
            this.driverEvaluate = driverEvaluate;
        }

        public void setDriverNo(String driverNo) {
            this.driverNo = driverNo;
        }

        public void setFeedbackReply(String feedbackReply) {
            this.feedbackReply = feedbackReply;
        }

        public void setFeedbackStatus(int feedbackStatus) {
            this.feedbackStatus = feedbackStatus;
        }

        public void setFeedbackTag(List<String> feedbackTag) {
            this.feedbackTag = feedbackTag;
        }

        public void setFeedbackTarget(String feedbackTarget) {
            this.feedbackTarget = feedbackTarget;
        }

        public void setFeedbackTime(String feedbackTime) {
            this.feedbackTime = feedbackTime;
        }

        public void setHandleTime(String handleTime) {
            this.handleTime = handleTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoneOs(String phoneOs) {
            this.phoneOs = phoneOs;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }
    }
}

/*
 * Carries one page of message details: an int marking whether another page exists, and a list of
 * message items in received order. Each item is a nested static bean that stores ids, order data,
 * read state, a count and display text, without parsing or checking any of them.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

/** 消息详情列表（一页） */

public class MsgDetailDTO implements Serializable {
    /**
     * An int rather than a boolean, so callers must compare it against a value themselves; nothing
     * here turns it into a flag.
     */
    private int isNextPage;
    /**
     * Null until setDriverMessageTypeListDTOs is called; the getter returns the stored list
     * itself.
     */
    private List<DriverMessageTypeListDTO> driverMessageTypeListDTOs;

    /**
     * Static nested class, so instances serialize without the outer page object.
     */
    public static class DriverMessageTypeListDTO implements Serializable {
        private String id;
        /**
         * Declared long, so it cannot be read straight into an int without risking overflow.
         */
        private long sessionId;
        private int bizType;
        /**
         * Spelled msgTye, and its accessors are getMsgTye and setMsgTye to match.
         */
        private int msgTye;
        private String orderNo;
        private String customerNo;
        /**
         * A raw int; no status values are defined in this class.
         */
        private int orderStatus;
        /**
         * A boolean, so its getter is isCallForOther rather than getCallForOther.
         */
        private boolean callForOther;
        private int readState;
        /**
         * A long count, which stays 0 when the response leaves it out.
         */
        private long count;
        private String title;
        private String content;
        /**
         * Kept as text; no date parsing or time zone is applied here.
         */
        private String sendTime;
        /**
         * Stored as received, with no URL checks here.
         */
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public int getBizType() {
            return bizType;
        }

        public void setBizType(int bizType) {
            this.bizType = bizType;
        }

        public int getMsgTye() {
            return msgTye;
        }

        public void setMsgTye(int msgTye) {
            this.msgTye = msgTye;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCustomerNo() {
            return customerNo;
        }

        public void setCustomerNo(String customerNo) {
            this.customerNo = customerNo;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public boolean isCallForOther() {
            return callForOther;
        }

        public void setCallForOther(boolean callForOther) {
            this.callForOther = callForOther;
        }

        public int getReadState() {
            return readState;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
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

        public String getSendTime() {
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public int getIsNextPage() {
        return isNextPage;
    }

    public void setIsNextPage(int isNextPage) {
        this.isNextPage = isNextPage;
    }

    public List<DriverMessageTypeListDTO> getDriverMessageTypeListDTOs() {
        return driverMessageTypeListDTOs;
    }

    public void setDriverMessageTypeListDTOs(List<DriverMessageTypeListDTO> driverMessageTypeListDTOs) {
        this.driverMessageTypeListDTOs = driverMessageTypeListDTOs;
    }
}

/*
 * Holds a message summary: two status strings, isAllRead and policyRed, and a list of driver
 * messages. Each message carries ids, a title, content, a url, a begin time as a long, an end time
 * as a string, and int codes for level, type, read state and top type. getTopType reports an unset
 * top type as 3 while the field keeps 0.
 */
package cn.belvivo.smart_common.DTO;

import java.util.List;

public class HomeMsgDTO {

    /**
     * isAllRead and policyRed are strings, not booleans, so callers compare their text; their
     * allowed values are not defined here.
     */
    private String isAllRead;
    private String policyRed;
    /**
     * Null until set and returned by reference.
     */
    private List<DriverMessageDTO> driverMessageDTOs;

    public List<DriverMessageDTO> getDriverMessageDTOs() {
        return driverMessageDTOs;
    }

    public String getIsAllRead() {
        return isAllRead;
    }

    public String getPolicyRed() {
        return policyRed;
    }

    public void setDriverMessageDTOs(List<DriverMessageDTO> driverMessageDTOs) {
        this.driverMessageDTOs = driverMessageDTOs;
    }

    public void setIsAllRead(String isAllRead) {
        this.isAllRead = isAllRead;
    }

    public void setPolicyRed(String  policyRed) {
        this.policyRed = policyRed;
    }

    /**
     * One message. It is not Serializable, and apart from the top type it is a plain holder.
     */
    public static class DriverMessageDTO {
        /**
         * beginDate : 1521942265000
         * content :
         * effectiveTimeEnd :
         * id :
         * msgLevel : 0
         * msgType : 0
         * readState : 0
         * textId :
         * title :
         * topType : 0
         * url :
         */

        private long beginDate;
        private String content;
        /**
         * effectiveTimeEnd is a string while beginDate is a long, so comparing the two needs a
         * conversion by the caller.
         */
        private String effectiveTimeEnd;
        private String id;
        /**
         * msgLevel, msgType and readState are int codes that default to 0 and are stored and
         * returned unchanged.
         */
        private int msgLevel;
        private int msgType;
        private int readState;
        private String textId;
        private String title;
        private int topType;
        private String url;

        public long getBeginDate() {
            return beginDate;
        }

        public String getContent() {
            return content;
        }

        public String getEffectiveTimeEnd() {
            return effectiveTimeEnd;
        }

        public String getId() {
            return id;
        }

        public int getMsgLevel() {
            return msgLevel;
        }

        public int getMsgType() {
            return msgType;
        }

        public int getReadState() {
            return readState;
        }

        public String getTextId() {
            return textId;
        }

        public String getTitle() {
            return title;
        }

        //未设置(0)时按3处理
        public int getTopType() {
            // Only the getter remaps: setTopType(0) then getTopType() gives 3, while setTopType(2)
            // gives 2, and any other non-zero value, including a negative one, comes back
            // unchanged.
            return topType == 0 ? 3 : topType;
        }

        public String getUrl() {
            return url;
        }

        public void setBeginDate(long beginDate) {
            this.beginDate = beginDate;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEffectiveTimeEnd(String effectiveTimeEnd) {
            this.effectiveTimeEnd = effectiveTimeEnd;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMsgLevel(int msgLevel) {
            this.msgLevel = msgLevel;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setReadState(int readState) {
            this.readState = readState;
        }

        public void setTextId(String textId) {
            this.textId = textId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Stores the value as is. Since the mapping happens only on read, getTopType can never
         * return 0.
         */
        public void setTopType(int topType) {
            this.topType = topType;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

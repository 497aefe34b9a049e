/*
 * Holds the handling progress shown when the passenger can't be reached: an int processing state,
 * two phone numbers, the order number, and an InfoBean with the page's title, text lines,
 * countdown and title colouring. Every accessor stores and returns the reference it was given.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 联系不上乘客：处理进度（HTTP answer and push cmd -1089）
 */
public class ContactInfoDto implements Serializable {

    /**
     * 处理状态
     */
    private int processor;
    /**
     * Stored as received; this class neither checks nor formats either phone number.
     */
    private String whoPhone;
    private String customerPhone;
    private String orderNo;
    /**
     * Null until setInfo is called, so readers must check it before reading the texts.
     */
    private InfoBean info;

    public int getProcessor() {
        return processor;
    }

    public void setProcessor(int processor) {
        this.processor = processor;
    }

    public String getWhoPhone() {
        return whoPhone;
    }

    public void setWhoPhone(String whoPhone) {
        this.whoPhone = whoPhone;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * 页面文案
     */
    public static class InfoBean implements Serializable {

        private String title;
        /**
         * One string per line of body text, kept in the order received.
         */
        private List<String> content;
        /**
         * A plain int; no unit or ticking is handled in this class.
         */
        private int countdown;
        /**
         * 标题中要着色的文字 -> 颜色
         */
        private HashMap<String, String> titleFontColorMap;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public HashMap<String, String> getTitleFontColorMap() {
            return titleFontColorMap;
        }

        public void setTitleFontColorMap(HashMap<String, String> titleFontColorMap) {
            this.titleFontColorMap = titleFontColorMap;
        }
    }
}

/*
 * Carries a list of ad entries. Each entry holds position, campaign and material identifiers, a
 * city code, link and material addresses, an image type, a top flag, a trace string and an
 * optional ExtInfo with button text and click and button areas. The outer and entry types expose
 * public fields directly, while ExtInfo keeps private fields behind getters and setters. All three
 * implement Serializable.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

public class AdDataDTO implements Serializable {

    /**
     * Public and null until assigned, so readers need a null check before iterating.
     */
    public List<AdDataDetail> detail;


    public static class AdDataDetail implements Serializable {

        public long positionId;
        public String position;//位置
        public long campaignsId;//活动id
        public String cityCode;
        public String linkUrl;
        public int imgType;
        public String  materialUrl;//图片地址
        public long materialId;
        public ExtInfo extInfo;
        public int topFlag;
        public String curAdvertDetailTrace;

        @Override
        public String toString() {
            // Prints positionId through extInfo. extInfo goes through ExtInfo's inherited Object
            // toString, which shows the class name and hash rather than its fields.
            return "AdDataDetail{" +
                    "positionId=" + positionId +
                    ", position='" + position + '\'' +
                    ", campaignsId=" + campaignsId +
                    ", cityCode='" + cityCode + '\'' +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", imgType=" + imgType +
                    ", materialUrl='" + materialUrl + '\'' +
                    ", extInfo=" + extInfo +
                    '}';
        }

        public static class ExtInfo implements Serializable {

            private String btnText;
            private int clickArea;//点击区域
            private int btnArea;//按钮显示位置

            public int getBtnArea() {
                return btnArea;
            }

            public String getBtnText() {
                return btnText;
            }

            public int getClickArea() {
                return clickArea;
            }

            public void setBtnArea(int btnArea) {
                this.btnArea = btnArea;
            }

            public void setBtnText(String btnText) {
                this.btnText = btnText;
            }

            public void setClickArea(int clickArea) {
                this.clickArea = clickArea;
            }
        }
    }
}

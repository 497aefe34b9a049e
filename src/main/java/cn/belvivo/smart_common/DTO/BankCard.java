/*
 * Describes a bank card: its name, address, number, a selection flag, and icon data in a nested
 * IconUrlBean holding one icon3x string.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class BankCard implements Serializable {
    public IconUrlBean iconUrlDTO;
    public String bankName;
    public String address;
    public String bankNo;
    /**
     * iconUrl and the public iconUrlDTO are separate fields of the same type; setIconUrl and
     * getIconUrl touch only iconUrl.
     */
    private IconUrlBean iconUrl;
    public boolean isSelect;

    public IconUrlBean getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(IconUrlBean iconUrl) {
        this.iconUrl = iconUrl;
    }

    public static class IconUrlBean implements Serializable {
        private String icon3x;

        public String getIcon3x() {
            return icon3x;
        }

        public void setIcon3x(String icon3x) {
            this.icon3x = icon3x;
        }
    }
}

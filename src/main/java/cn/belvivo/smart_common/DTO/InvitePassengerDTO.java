/*
 * Holds two strings for a broadcast, its content and its icon, with plain accessors and no checks;
 * both are null until set.
 */
package cn.belvivo.smart_common.DTO;

public class InvitePassengerDTO {
    private String brodCastContent;
    private String brodCastIcon;

    public String getBrodCastContent() {
        return brodCastContent;
    }

    public String getBrodCastIcon() {
        return brodCastIcon;
    }

    public void setBrodCastContent(String brodCastContent) {
        this.brodCastContent = brodCastContent;
    }

    public void setBrodCastIcon(String brodCastIcon) {
        this.brodCastIcon = brodCastIcon;
    }
}

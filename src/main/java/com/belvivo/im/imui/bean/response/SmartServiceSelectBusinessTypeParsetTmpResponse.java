/*
 * A plain holder for bizName, bizLine and bizIcon with no Gson annotations, so Gson maps JSON keys
 * straight to these field names. The SmartServiceSelectBusinessTypeResponse constructor copies the
 * three values into typeName, typeId and typeIcon.
 */
package com.belvivo.im.imui.bean.response;

public class SmartServiceSelectBusinessTypeParsetTmpResponse {
    private String bizName;
    private String bizLine;
    private String bizIcon;

    public String getBizIcon() {
        return bizIcon;
    }

    public String getBizLine() {
        return bizLine;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizIcon(String bizIcon) {
        this.bizIcon = bizIcon;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    @Override
    public String toString() {
        return "SmartServiceSelectBusinessTypeParsetTmpResponse{" +
                "bizName='" + bizName + '\'' +
                ", bizLine='" + bizLine + '\'' +
                ", bizIcon='" + bizIcon + '\'' +
                '}';
    }
}

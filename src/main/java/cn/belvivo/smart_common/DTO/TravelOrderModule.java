/*
 * Describes one function module of an order in progress by an int moduleId and a content string.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/**
 * 行程中订单的功能模块（moduleId 7 = 防疫围栏提示）
 */
public class TravelOrderModule implements Serializable {

    private int moduleId;
    /**
     * A plain string whose meaning depends on moduleId; it is not parsed here.
     */
    private String moduleContent;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleContent() {
        return moduleContent;
    }

    public void setModuleContent(String moduleContent) {
        this.moduleContent = moduleContent;
    }
}

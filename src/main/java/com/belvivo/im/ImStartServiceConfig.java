/*
 * Options handed over when customer service is opened: the preselected business type and order,
 * whether to send the business type automatically, whether to hide the horizontal business-type
 * display, the service mode and a JSON extra string. It and its nested busy-status config are
 * Serializable, and @Keep keeps their names through shrinking.
 */
package com.belvivo.im;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 描述：打开客服时传递的参数实体类
 */
@Keep
public class ImStartServiceConfig implements Serializable {

    private String selectedBusinessTypeId = null;
    private String selectedOrderId = null;  //选中业务且有订单的场景，需要传入订单号
    // 设置打开客服时，是否直接发送 绑定的业务类型 给后台。
    private boolean autoSendBusinessType = false;
    public boolean isAutoSendBusinessType() {
        return autoSendBusinessType;
    }
    public void setAutoSendBusinessType(boolean autoSendBusinessType) {
        this.autoSendBusinessType = autoSendBusinessType;
    }
    private boolean isPreventHorizontalBusinessTypeDisplay = false;
    /**
     * Null until setMode is called; ServiceTypeManager.setServiceType only logs for a null mode
     * and leaves the stored service type unchanged.
     */
    private ModeEnum mode;

    /**
     * Kept as a raw string; nothing here parses it or checks that it is valid JSON.
     */
    private String extraInfo; // 额外信息，JSON字符串
    @NonNull
    private MixModeBusyStatusSelectConfig mixModeBusyStatusSelecteConfig;

    public String getExtraInfo() {
        return extraInfo;
    }

    public MixModeBusyStatusSelectConfig getMixModeBusyStatusSelecteConfig() {
        return mixModeBusyStatusSelecteConfig;
    }

    public ModeEnum getMode() {
        return mode;
    }

    public String getSelectedBusinessTypeId() {
        return selectedBusinessTypeId;
    }

    public String getSelectedOrderId() {
        return selectedOrderId;
    }

    public boolean isPreventHorizontalBusinessTypeDisplay() {
        return isPreventHorizontalBusinessTypeDisplay;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMixModeBusyStatusSelecteConfig(MixModeBusyStatusSelectConfig mixModeBusyStatusSelecteConfig) {
        this.mixModeBusyStatusSelecteConfig = mixModeBusyStatusSelecteConfig;
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setPreventHorizontalBusinessTypeDisplay(boolean preventHorizontalBusinessTypeDisplay) {
        isPreventHorizontalBusinessTypeDisplay = preventHorizontalBusinessTypeDisplay;
    }

    public void setSelectedBusinessTypeId(String selectedBusinessTypeId) {
        this.selectedBusinessTypeId = selectedBusinessTypeId;
    }

    public void setSelectedOrderId(String selectedOrderId) {
        this.selectedOrderId = selectedOrderId;
    }

    @Override
    public String toString() {
        // Prints only the business type id, the horizontal-display flag, the mode and the nested
        // config; the order id, the extra info and the auto-send flag are left out.
        return "ImStartServiceConfig{" +
                "selectedBusinessTypeId='" + selectedBusinessTypeId + '\'' +
                ", isPreventHorizontalBusinessTypeDisplay=" + isPreventHorizontalBusinessTypeDisplay
                + ", mode=" + mode +
                ", mMixModeBusyStatusSelecteConfig=" + mixModeBusyStatusSelecteConfig +
                '}';
    }

    /**
     * ServiceTypeManager.setServiceType stores the caller's number for MIX_SERVICE and forces 98
     * for HUMAN_SERVICE.
     */
    @Keep
    public enum ModeEnum {
        MIX_SERVICE,
        HUMAN_SERVICE;
    }

    /**
     * 混合模式下忙碌状态气泡中按钮的显示配置
     */
    @Keep
    public static class MixModeBusyStatusSelectConfig implements Serializable {

        /**
         * The text is stored separately from isShowSelfService, and this class does not check that
         * the two agree.
         */
        private boolean isShowSelfService;
        private String selfServiceText;
        private boolean isShowSmartService;

        //默认全false
        public MixModeBusyStatusSelectConfig() {

        }

        public String getSelfServiceText() {
            return selfServiceText;
        }

        public boolean isShowSelfService() {
            return isShowSelfService;
        }

        public boolean isShowSmartService() {
            return isShowSmartService;
        }

        public void setSelfServiceText(String selfServiceText) {
            this.selfServiceText = selfServiceText;
        }

        public void setShowSelfService(boolean showSelfService) {
            isShowSelfService = showSelfService;
        }

        public void setShowSmartService(boolean showSmartService) {
            isShowSmartService = showSmartService;
        }

        @Override
        public String toString() {
            // The label keeps the spelling MixModeBusyStatusSelecteConfig, which matches the outer
            // field name rather than the class name.
            return "MixModeBusyStatusSelecteConfig{" +
                    "isShowSelfService=" + isShowSelfService +
                    ", selfServiceText='" + selfServiceText + '\'' +
                    ", isShowSmartService=" + isShowSmartService +
                    '}';
        }
    }
}

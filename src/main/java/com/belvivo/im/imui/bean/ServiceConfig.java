/*
 * Holds the customer-service config as received: tips, a list of business lines, and two label
 * lists for evaluations, SmartSecondEvaluateBean for the smart service and HumanSecondEvaluateBean
 * for the human service. Fields are settable and unchecked, so any part not set stays null.
 */
package com.belvivo.im.imui.bean;

import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeParsetTmpResponse;
import com.belvivo.im.imui.bean.response.SmartServiceTipsResponse;
import java.util.List;

/**
 * Customer-service config (csc-cs/getSmartscConfig).
 */
public class ServiceConfig {
    private SmartServiceTipsResponse smartscTipsDTO;
    private List<SmartServiceSelectBusinessTypeParsetTmpResponse> smartscBizLineList;
    private List<SmartSecondEvaluateBean> smartTagConfigList;
    /**
     * A label's selected flag lives on the object itself, so these instances carry whatever
     * selection is later set on them.
     */
    private List<HumanSecondEvaluateBean> receptionistTagConfigList;

    public SmartServiceTipsResponse getSmartscTipsDTO() {
        return smartscTipsDTO;
    }

    public void setSmartscTipsDTO(SmartServiceTipsResponse smartscTipsDTO) {
        this.smartscTipsDTO = smartscTipsDTO;
    }

    public List<SmartServiceSelectBusinessTypeParsetTmpResponse> getSmartscBizLineList() {
        return smartscBizLineList;
    }

    public void setSmartscBizLineList(List<SmartServiceSelectBusinessTypeParsetTmpResponse> smartscBizLineList) {
        this.smartscBizLineList = smartscBizLineList;
    }

    public List<SmartSecondEvaluateBean> getSmartTagConfigList() {
        return smartTagConfigList;
    }

    public void setSmartTagConfigList(List<SmartSecondEvaluateBean> smartTagConfigList) {
        this.smartTagConfigList = smartTagConfigList;
    }

    public List<HumanSecondEvaluateBean> getReceptionistTagConfigList() {
        return receptionistTagConfigList;
    }

    public void setReceptionistTagConfigList(List<HumanSecondEvaluateBean> receptionistTagConfigList) {
        this.receptionistTagConfigList = receptionistTagConfigList;
    }
}

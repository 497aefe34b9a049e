/*
 * Splits one page of orders into three lists (in service, waiting for service and finished), each
 * of which is null until set. bizNumInfo is kept as an opaque string.
 */
package com.belvivo.im.imui.bean;

import java.util.List;

/**
 * One page of the user's orders; bizNumInfo is the cursor of the next page.
 */
public class IMOrderResult {
    private List<IMOrder> inService;
    private List<IMOrder> waitService;
    private List<IMOrder> finished;
    private String bizNumInfo;

    public List<IMOrder> getInService() {
        return inService;
    }

    public void setInService(List<IMOrder> inService) {
        this.inService = inService;
    }

    public List<IMOrder> getWaitService() {
        return waitService;
    }

    public void setWaitService(List<IMOrder> waitService) {
        this.waitService = waitService;
    }

    public List<IMOrder> getFinished() {
        return finished;
    }

    public void setFinished(List<IMOrder> finished) {
        this.finished = finished;
    }

    public String getBizNumInfo() {
        return bizNumInfo;
    }

    public void setBizNumInfo(String bizNumInfo) {
        this.bizNumInfo = bizNumInfo;
    }
}

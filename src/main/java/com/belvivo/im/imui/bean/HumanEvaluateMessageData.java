/*
 * Plain holder for one evaluation card: the employee, message and session identifiers, the labels
 * offered, and the user's current picks and submit state. All fields are settable and unchecked;
 * only selectedTagIds starts non-null, as an empty list, so tag ids can be added before any setter
 * runs.
 */
package com.belvivo.im.imui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工服务评价: one evaluation card of the customer-service chat and what the user picked on it.
 */
public class HumanEvaluateMessageData {
    private String employeeId;
    /**
     * Each HumanSecondEvaluateBean carries its own selected flag, apart from selectedTagIds here;
     * nothing in this class keeps the two in step.
     */
    private List<HumanSecondEvaluateBean> labelList;
    private String msgId;
    private String sessionId;
    private String evaluateStr;
    /**
     * setSelectedTagIds replaces the list object itself, and passing null there undoes this empty
     * default.
     */
    private List<Integer> selectedTagIds = new ArrayList<>();
    private int selectedType;
    private boolean clickSubmit;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public List<HumanSecondEvaluateBean> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<HumanSecondEvaluateBean> labelList) {
        this.labelList = labelList;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEvaluateStr() {
        return evaluateStr;
    }

    public void setEvaluateStr(String evaluateStr) {
        this.evaluateStr = evaluateStr;
    }

    public List<Integer> getSelectedTagIds() {
        return selectedTagIds;
    }

    public void setSelectedTagIds(List<Integer> selectedTagIds) {
        this.selectedTagIds = selectedTagIds;
    }

    public int getSelectedType() {
        return selectedType;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public boolean isClickSubmit() {
        return clickSubmit;
    }

    public void setClickSubmit(boolean clickSubmit) {
        this.clickSubmit = clickSubmit;
    }
}

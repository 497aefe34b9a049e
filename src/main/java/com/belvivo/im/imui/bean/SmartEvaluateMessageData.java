/*
 * Holds the state of one smart-service rating card: the problem, message and session IDs, the list
 * of second-level evaluation options, and the user's choice. The choice is kept as three separate
 * values: whether the user has clicked, the selected score type and the selected tag id. Each
 * value is set on its own, so setting one never changes another. toString turns the score type
 * into text through SmartEvaluateClickEvent.type2String.
 */
package com.belvivo.im.imui.bean;

import com.belvivo.im.imui.event.SmartEvaluateClickEvent;

import java.util.List;

/**
 * 智能评价
 */

public class SmartEvaluateMessageData {

    /**
     * The getter returns this same list reference, so changes made through it show up here, and
     * the field stays null until it is set.
     */
    private List<SmartSecondEvaluateBean> smartSecondEvaluateList;
    /**
     * 问题ID
     */
    private String problemId;
    /**
     * 消息ID
     */
    private String msgId;

    /**
     * 会话ID
     */
    private String sessionId;


    /**
     * 是否已经参与评价
     */
    private boolean isClickEvaluate = false;

    /**
     * 已选择的评分
     */
    private int selectedType = 0;
    /**已选择的标签Id*/
    private int selectedTagId = Integer.MIN_VALUE;

    public String getMsgId() {
        return msgId;
    }

    public String getProblemId() {
        return problemId;
    }

    /**
     * Returns Integer.MIN_VALUE until a tag is set, so an unset tag can be told apart from a real
     * tag id of 0.
     */
    public int getSelectedTagId() {
        return selectedTagId;
    }

    /**
     * Returns 0 until a score is chosen.
     */
    public int getSelectedType() {
        return selectedType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<SmartSecondEvaluateBean> getSmartSecondEvaluateList() {
        return smartSecondEvaluateList;
    }

    public boolean isClickEvaluate() {
        return isClickEvaluate;
    }

    /**
     * This is independent of setSelectedType and setSelectedTagId, so a caller recording a rating
     * must set the click flag as well as the selection.
     */
    public void setClickEvaluate(boolean clickEvaluate) {
        isClickEvaluate = clickEvaluate;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public void setSelectedTagId(int selectedTagId) {
        this.selectedTagId = selectedTagId;
    }

    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSmartSecondEvaluateList(List<SmartSecondEvaluateBean> smartSecondEvaluateList) {
        this.smartSecondEvaluateList = smartSecondEvaluateList;
    }

    /**
     * The selected type is printed through type2String rather than as the raw int, so the log
     * shows its text form.
     */
    @Override
    public String toString() {
        return "SmartEvaluateMessageData{" +
                "smartSecondEvaluateList=" + smartSecondEvaluateList +
                ", problemId='" + problemId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", isClickEvaluate=" + isClickEvaluate +
                ", selectedType=" + SmartEvaluateClickEvent.type2String(selectedType) +
                ", selectedTagId=" + selectedTagId +
                '}';
    }
}

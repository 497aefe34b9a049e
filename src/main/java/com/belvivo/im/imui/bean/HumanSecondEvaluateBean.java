package com.belvivo.im.imui.bean;

/**
 * One label of the human-service evaluation (from the service config); selected is the user's
 * pick on one evaluation card.
 */
public class HumanSecondEvaluateBean {

    private int tagId;
    private String tagName;
    private String tagType;
    private boolean selected;

    public HumanSecondEvaluateBean() {
    }

    public HumanSecondEvaluateBean(int tagId, String tagName, String tagType) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.tagType = tagType;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

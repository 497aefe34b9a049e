package com.belvivo.im.imui.bean;

/**
 * One label of the human-service evaluation (from the service config).
 */
public class HumanSecondEvaluateBean {
    private int tagId;
    private String tagName;
    private String tagType;
    private boolean selected;

    public HumanSecondEvaluateBean() {
    }

    public HumanSecondEvaluateBean(int tagId, String tagName, String tagType, boolean selected) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.tagType = tagType;
        this.selected = selected;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

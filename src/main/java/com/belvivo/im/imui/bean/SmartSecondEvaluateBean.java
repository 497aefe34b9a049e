/*
 * Plain holder for one smart-service evaluation label: an int id, a display name and a selected
 * flag that starts false and changes only through setSelected.
 */
package com.belvivo.im.imui.bean;

/**
 * One label of the smart-service evaluation (from the service config).
 */
public class SmartSecondEvaluateBean {
    private int tagId;
    private String tagName;
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Plain holder for a tapped walk guide: a business line, a path and an ImStartImConfig, all
 * settable and unchecked, so any field not set stays null.
 */
package com.belvivo.im.bean;

import com.belvivo.im.ImStartImConfig;

/**
 * A walk guide tapped in a conversation, handed to the host.
 */
public class ConversationWalkInfo {
    private String bizline;
    private String path;
    private ImStartImConfig startImConfig;

    public String getBizline() {
        return bizline;
    }

    public void setBizline(String bizline) {
        this.bizline = bizline;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public ImStartImConfig getStartImConfig() {
        return startImConfig;
    }

    public void setStartImConfig(ImStartImConfig startImConfig) {
        this.startImConfig = startImConfig;
    }
}

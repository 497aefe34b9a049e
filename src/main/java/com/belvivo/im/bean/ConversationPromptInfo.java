/*
 * Plain holder filled when a system prompt is tapped: the link to open, the prompt's ImExtra, the
 * business line and an ImStartImConfig, passed together to the host. Nothing is validated, and any
 * field not set stays null.
 */
package com.belvivo.im.bean;

import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.imui.bean.ImExtra;

/**
 * A system prompt tapped in a conversation, handed to the host.
 */
public class ConversationPromptInfo {
    private String url;
    private ImExtra imExtra;
    private String bizline;
    private ImStartImConfig startImConfig;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImExtra getImExtra() {
        return imExtra;
    }

    public void setImExtra(ImExtra imExtra) {
        this.imExtra = imExtra;
    }

    public String getBizline() {
        return bizline;
    }

    public void setBizline(String bizline) {
        this.bizline = bizline;
    }

    public ImStartImConfig getStartImConfig() {
        return startImConfig;
    }

    public void setStartImConfig(ImStartImConfig startImConfig) {
        this.startImConfig = startImConfig;
    }
}

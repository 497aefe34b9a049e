/*
 * Holds a tapped link's title and url, fixed at construction, plus a business line and an
 * ImStartServiceConfig that are null until their setters run.
 */
package com.belvivo.im.bean;

import com.belvivo.im.ImStartServiceConfig;

/**
 * A link tapped in a smart-service answer, handed to the host to open.
 */
public class ServiceClickLinkInfo {

    /**
     * Final, so title and url cannot change after construction; only bizLine and the service
     * config are filled in later.
     */
    private final String title;
    private final String url;
    private String bizLine;
    private ImStartServiceConfig startServiceConfig;

    public ServiceClickLinkInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getBizLine() {
        return bizLine;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public ImStartServiceConfig getStartServiceConfig() {
        return startServiceConfig;
    }

    public void setStartServiceConfig(ImStartServiceConfig startServiceConfig) {
        this.startServiceConfig = startServiceConfig;
    }
}

/*
 * Request parameters shared by toolbox tools and share handlers: plain mutable fields filled from
 * the page JSON through the setters.
 */
package belvivo.sdk.webview.handler.bean;

import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;

/**
 * 工具箱功能的参数：链接与分享内容
 */
public class ToolBoxFuncInfo extends JSBRequestParams {
    private String link;
    /**
     * ShareToHandler uses shareUrl as the page URL and falls back to link only when shareUrl is
     * null or empty.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareContent;
    /**
     * ShareToHandler does not read shareImage; the web page body it builds carries only the URL,
     * title and description.
     */
    private String shareImage;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }
}

/*
 * Holds one QuickReply as a banner's extra payload; it can be built empty and filled through
 * setQuickReply, or filled at once through the one-argument constructor.
 */
package com.belvivo.im.imui.bean;

import com.belvivo.im.imui.bean.response.QuickReply;

/**
 * extra of a banner quick reply.
 */
public class WinQuickReplyExtraBean {
    private QuickReply quickReply;

    public WinQuickReplyExtraBean() {
    }

    public WinQuickReplyExtraBean(QuickReply quickReply) {
        this.quickReply = quickReply;
    }

    public QuickReply getQuickReply() {
        return quickReply;
    }

    public void setQuickReply(QuickReply quickReply) {
        this.quickReply = quickReply;
    }
}

/*
 * Holds up to four customer-service callbacks, each null until it is assigned. Only the walk and
 * click-link listeners have setters here, so through this class the start-service and prompt
 * getters return null, and callers must null-check every getter result.
 */
package com.belvivo.im;

import com.belvivo.im.listener.ConversationPromptListener;
import com.belvivo.im.listener.ConversationWalkListener;
import com.belvivo.im.listener.ServiceClickLinkListener;
import com.belvivo.im.listener.StartServiceListener;

public class ImServiceHolder {

    private StartServiceListener startServiceListener = null;
    private ServiceClickLinkListener serviceClickLinkListener = null;
    private ConversationWalkListener conversationWalkListener = null;
    private ConversationPromptListener conversationPromptListener = null;

    public ConversationPromptListener getConversationPromptListener() {
        return conversationPromptListener;
    }

    public ConversationWalkListener getConversationWalkListener() {
        return conversationWalkListener;
    }

    public ServiceClickLinkListener getServiceClickLinkListener() {
        return serviceClickLinkListener;
    }

    public StartServiceListener getStartServiceListener() {
        return startServiceListener;
    }

    public void setConversationWalkListener(ConversationWalkListener conversationWalkListener) {
        this.conversationWalkListener = conversationWalkListener;
    }

    public void setServiceClickLinkListener(ServiceClickLinkListener serviceClickLinkListener) {
        this.serviceClickLinkListener = serviceClickLinkListener;
    }

}

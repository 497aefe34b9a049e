/*
 * Callback that receives a ConversationPromptInfo through onPromptInfo.
 */
package com.belvivo.im.listener;

import com.belvivo.im.bean.ConversationPromptInfo;

public interface ConversationPromptListener {

    public void onPromptInfo(ConversationPromptInfo promptInfo);
}

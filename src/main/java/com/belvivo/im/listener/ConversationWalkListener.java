/*
 * Callback that receives a ConversationWalkInfo through onWalkInfo.
 */
package com.belvivo.im.listener;

import com.belvivo.im.bean.ConversationWalkInfo;

public interface ConversationWalkListener {

    public void onWalkInfo(ConversationWalkInfo walkInfo);
}

/*
 * Immutable event that carries the message whose card was tapped, the chosen answer from ImExtra,
 * and an int position, each stored as passed.
 */
package com.belvivo.im.imui.event;

import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.Message;

/**
 * An answer picked on a multi-choice quick-reply card.
 */
public class ImMutliReplyClickEvent {
    private final Message message;
    private final ImExtra.ExtraAnswersBean answersBean;
    /**
     * Passed through unchanged; the event itself does not check it against any list size.
     */
    private final int msgPosition;

    public ImMutliReplyClickEvent(Message message, ImExtra.ExtraAnswersBean answersBean, int msgPosition) {
        this.message = message;
        this.answersBean = answersBean;
        this.msgPosition = msgPosition;
    }

    public Message getMessage() {
        return message;
    }

    public ImExtra.ExtraAnswersBean getAnswersBean() {
        return answersBean;
    }

    public int getMsgPosition() {
        return msgPosition;
    }
}

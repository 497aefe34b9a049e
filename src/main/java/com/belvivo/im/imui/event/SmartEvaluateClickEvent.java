/*
 * Carries one user action on a smart-evaluation message from the UI: a type code, an optional
 * second-level evaluation bean and the message data. Fields are plain mutable values filled
 * through setters. toString renders the type through type2String for logging.
 */
package com.belvivo.im.imui.event;

import com.belvivo.im.imui.bean.SmartEvaluateMessageData;
import com.belvivo.im.imui.bean.SmartSecondEvaluateBean;

public class SmartEvaluateClickEvent {
    public static final int TYPE_NONE=0;
    public static final int TYPE_USE=1;
    public static final int TYPE_NO_USE=2;
    public static final int TYPE_SECOND_EVALUATE=3;

    /**
     * Package-private with defaults: type starts at 0, which is TYPE_NONE, and both beans stay
     * null until set.
     */
    int type;
    SmartSecondEvaluateBean evaluateBean;
    SmartEvaluateMessageData messageData;

    public SmartSecondEvaluateBean getEvaluateBean() {
        return evaluateBean;
    }

    public SmartEvaluateMessageData getMessageData() {
        return messageData;
    }

    public int getType() {
        return type;
    }

    public void setEvaluateBean(SmartSecondEvaluateBean evaluateBean) {
        this.evaluateBean = evaluateBean;
    }

    public void setMessageData(SmartEvaluateMessageData messageData) {
        this.messageData = messageData;
    }

    public void setType(int type) {
        this.type = type;
    }


    @Override
    public String toString() {
        return "SmartEvaluateClickEvent{" +
                "type=" + type2String(type) +
                ", evaluateBean=" + evaluateBean +
                ", messageData=" + messageData +
                '}';
    }
    /**
     * Returns a fixed label for each of the four type constants and one fallback label for any
     * other value, so unknown codes never throw.
     */
    public static String type2String(int type){
        switch (type){
            case TYPE_NONE:
                return " 默认(没选)";
            case TYPE_USE:
                return "  有用";
            case TYPE_NO_USE:
                return "  无用";
            case TYPE_SECOND_EVALUATE:
                return "  二级标签";
            default:
                return " 未知 ";
        }
    }
}

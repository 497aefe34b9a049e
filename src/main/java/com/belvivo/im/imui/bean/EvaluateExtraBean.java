package com.belvivo.im.imui.bean;

/**
 * extra of an evaluation frame (cmd 31).
 */
public class EvaluateExtraBean {
    private final int type;

    public EvaluateExtraBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

/*
 * Holds two mutable flags, one for each choice of the queue row. Both are set at construction,
 * since there is no no-argument constructor, and each can be changed on its own afterwards.
 */
package com.belvivo.im.imui.bean;

/**
 * Which choices of the queue row are still tappable.
 */
public class SystemQueueItemSelectTextState {
    private boolean selfTextEnable;
    private boolean smartTextEnable;

    public SystemQueueItemSelectTextState(boolean selfTextEnable, boolean smartTextEnable) {
        this.selfTextEnable = selfTextEnable;
        this.smartTextEnable = smartTextEnable;
    }

    public boolean isSelfTextEnable() {
        return selfTextEnable;
    }

    public void setSelfTextEnable(boolean selfTextEnable) {
        this.selfTextEnable = selfTextEnable;
    }

    public boolean isSmartTextEnable() {
        return smartTextEnable;
    }

    public void setSmartTextEnable(boolean smartTextEnable) {
        this.smartTextEnable = smartTextEnable;
    }
}

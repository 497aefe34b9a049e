/*
 * Event holding one confirmation flag that stays false until setConfirm is called, read back
 * through isConfirm.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 版本检测确认
 * */

public class EventBusCheckUpdateClick {
    private boolean mIsConfirm;

    public boolean isConfirm() {
        return mIsConfirm;
    }

    public void setConfirm(boolean mIsConfirm) {
        this.mIsConfirm = mIsConfirm;
    }
}

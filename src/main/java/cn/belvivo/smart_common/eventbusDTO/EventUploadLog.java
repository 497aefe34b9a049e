/*
 * Event with one auto-trigger flag, false by default; setAuto returns this, so creating the event
 * and setting the flag fit in one expression.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * smart端通知上传日志
 * */

public class EventUploadLog {
    private boolean mIsAuto;//是否是自动触发

    public boolean isAuto() {
        return mIsAuto;
    }

    public EventUploadLog setAuto(boolean auto) {
        mIsAuto = auto;
        return this;
    }
}

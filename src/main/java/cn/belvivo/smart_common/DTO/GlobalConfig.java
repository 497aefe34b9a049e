/*
 * Holds one int setting, remindArriveTime, which defaults to 0; the class records no unit for it.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class GlobalConfig implements Serializable {
    private int remindArriveTime;

    public int getRemindArriveTime() {
        return remindArriveTime;
    }

    public void setRemindArriveTime(int remindArriveTime) {
        this.remindArriveTime = remindArriveTime;
    }
}

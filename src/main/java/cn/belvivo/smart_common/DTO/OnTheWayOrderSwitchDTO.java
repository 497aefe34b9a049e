/*
 * Describes the unfinished reservation orders reported for the on-the-way order switch, with a
 * count, a use time, place names and a remark, all kept as received.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/** 顺路单开关：未完成的预约单 */

public class OnTheWayOrderSwitchDTO implements Serializable {
    /**
     * An int count; it is not checked against any other field.
     */
    private int orderNum;
    /**
     * Declared long; this class does no time conversion.
     */
    private long useTime;
    private String startDistrictName;
    /**
     * Start and end locations are plain strings and are not parsed into coordinates here.
     */
    private String startLoc;
    private String endLoc;
    private String remark;

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getStartDistrictName() {
        return startDistrictName;
    }

    public void setStartDistrictName(String startDistrictName) {
        this.startDistrictName = startDistrictName;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public void setStartLoc(String startLoc) {
        this.startLoc = startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public void setEndLoc(String endLoc) {
        this.endLoc = endLoc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}

/*
 * Holds KPI figures for one driver: service score, peak and total online time, served order count,
 * real order rate, whole-shift count, and cumulative and current-run revenue. All values except
 * shift are kept as strings, and nothing here parses or checks them.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/**
 * @Description 个人中心（KPI考核统计）实体
 */
public class KpiDTO implements Serializable {

    /**
     * driverScore : string
     * onlinePeakTime : string
     * onlineTime : string
     * orderServeNum : string
     * realOrderRate : string
     * shift : 0
     * waterSum : string
     * runWater : string
     */

    /**
     * 司机服务分
     */
    private String driverScore;
    /**
     * 高峰在线时长
     */
    private String onlinePeakTime;
    /**
     * 在线时长
     */
    private String onlineTime;
    /**
     * 服务订单数
     */
    private String orderServeNum;
    /**
     * 真单率
     */
    private String realOrderRate;
    /**
     * 整班次数
     */
    private int shift;

    /**
     * 累计流水
     */
    private String waterSum;

    /**
     * 当班流水
     */
    private String runWater;

    /**
     * Returns the score string as stored, or null if it was never set.
     */
    public String getDriverScore() {
        return driverScore;
    }

    public String getOnlinePeakTime() {
        return onlinePeakTime;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getOrderServeNum() {
        return orderServeNum;
    }

    /**
     * Held as a string, so no range such as 0 to 1 or 0 to 100 is enforced.
     */
    public String getRealOrderRate() {
        return realOrderRate;
    }

    /**
     * runWater is stored apart from waterSum, and neither setter touches the other field.
     */
    public String getRunWater() {
        return runWater;
    }

    /**
     * shift is the only int here and defaults to 0, so an unset count reads as 0 while the string
     * figures read as null.
     */
    public int getShift() {
        return shift;
    }

    public String getWaterSum() {
        return waterSum;
    }

    public void setDriverScore(String driverScore) {
        this.driverScore = driverScore;
    }

    public void setOnlinePeakTime(String onlinePeakTime) {
        this.onlinePeakTime = onlinePeakTime;
    }

    public void setOnlineTime(String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOrderServeNum(String orderServeNum) {
        this.orderServeNum = orderServeNum;
    }

    public void setRealOrderRate(String realOrderRate) {
        this.realOrderRate = realOrderRate;
    }

    public void setRunWater(String runWater) {
        this.runWater = runWater;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public void setWaterSum(String waterSum) {
        this.waterSum = waterSum;
    }
}

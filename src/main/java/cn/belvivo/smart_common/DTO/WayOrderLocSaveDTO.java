/*
 * Holds the same single int as WayOrderLocPreCheckDTO in a type of its own; it reads 0 until its
 * setter is called.
 */
package cn.belvivo.smart_common.DTO;

public class WayOrderLocSaveDTO {
    private int driverModifyRemainForSameDay;//当天司机剩余可以修改拼车上下车地点的次数

    public int getDriverModifyRemainForSameDay() {
        return driverModifyRemainForSameDay;
    }

    public void setDriverModifyRemainForSameDay(int driverModifyRemainForSameDay) {
        this.driverModifyRemainForSameDay = driverModifyRemainForSameDay;
    }
}

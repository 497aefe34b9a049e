/*
 * Holds one int, the remaining count named in the field's comment, which reads 0 until set; its
 * shape matches WayOrderLocSaveDTO.
 */
package cn.belvivo.smart_common.DTO;

public class WayOrderLocPreCheckDTO {
    private int driverModifyRemainForSameDay;//当天司机剩余可以修改拼车上下车地点的次数

    public int getDriverModifyRemainForSameDay() {
        return driverModifyRemainForSameDay;
    }

    public void setDriverModifyRemainForSameDay(int driverModifyRemainForSameDay) {
        this.driverModifyRemainForSameDay = driverModifyRemainForSameDay;
    }
}

/*
 * Carries a battery and range snapshot: charge level, an order-related electric status, a quality
 * flag, remaining and total mileage, energy and service type codes, and a flag for showing the
 * power info. Each field has a plain getter and setter with no range checks, so any charge value
 * is stored as given.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class BatteryDTO implements Serializable {


    private int electricStatus;//司机订单电量状态
    /**
     * The getter isQualified and setter setQualified name the property qualified, even though the
     * field itself is called isQualified.
     */
    private boolean isQualified;//电池质量是否合格
    private int electric;//电池电量
    private int surplusMileage;//剩余里程
    private int energyType;//能源类型
    private int serviceType;//服务类型
    /**
     * totalMileage is a string while surplusMileage is an int, so the two cannot be compared
     * without parsing.
     */
    private String totalMileage;//总里程
    private boolean showPowerInfo; //是否显示信息

    public int getElectric() {
        return electric;
    }

    public int getElectricStatus() {
        return electricStatus;
    }

    public int getEnergyType() {
        return energyType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getSurplusMileage() {
        return surplusMileage;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public boolean isQualified() {
        return isQualified;
    }

    public boolean isShowPowerInfo() {
        return showPowerInfo;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public void setElectricStatus(int elericStatus) {
        this.electricStatus = elericStatus;
    }

    public void setEnergyType(int energyType) {
        this.energyType = energyType;
    }

    public void setQualified(boolean qualified) {
        isQualified = qualified;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setShowPowerInfo(boolean showPowerInfo) {
        this.showPowerInfo = showPowerInfo;
    }

    public void setSurplusMileage(int surplusMileage) {
        this.surplusMileage = surplusMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }
}

/*
 * Holds a driver's order-setting configuration: switches, a list of OrderSettingItem buttons,
 * dialog text and identifiers, all read and written through plain accessors. The nested LowCarRule
 * type has its own nested LowCarSwitchList entries and is a separate Serializable structure. No
 * field of this class refers to LowCarRule, so it is filled and read on its own. No method
 * validates or derives values.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverConfigDTO implements Serializable{

    private int alertQueueMsgSwitch;
    /**
     * Starts as an empty ArrayList, so getButtons returns a non-null list unless setButtons is
     * given null. setButtons replaces the list reference rather than copying it.
     */
    List<OrderSettingItem> buttons = new ArrayList<>();
    /**
     * This field and the three after it have no access modifier, so classes in the same package
     * can read and write them directly without the setters.
     */
    String closeRealOrderDialogMsg;
    long driverNo;
    int orderQualification;
    String orderSettingRuleId;
    /**
     * Exposed through getTimeBoundary and setTimeBoundary, so the accessor names drop the m prefix
     * that the field name carries.
     */
    private int mTimeBoundary;

    public int getAlertQueueMsgSwitch() {
        return alertQueueMsgSwitch;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * object's buttons.
     */
    public List<OrderSettingItem> getButtons() {
        return buttons;
    }

    public String getCloseRealOrderDialogMsg() {
        return closeRealOrderDialogMsg;
    }

    public long getDriverNo() {
        return driverNo;
    }

    public int getOrderQualification() {
        return orderQualification;
    }

    public String getOrderSettingRuleId() {
        return orderSettingRuleId;
    }

    public int getTimeBoundary() {
        return mTimeBoundary;
    }

    public void setAlertQueueMsgSwitch(int alertQueueMsgSwitch) {
        this.alertQueueMsgSwitch = alertQueueMsgSwitch;
    }

    public void setButtons(List<OrderSettingItem> buttons) {
        this.buttons = buttons;
    }

    public void setCloseRealOrderDialogMsg(String closeRealOrderDialogMsg) {
        this.closeRealOrderDialogMsg = closeRealOrderDialogMsg;
    }

    public void setDriverNo(long driverNo) {
        this.driverNo = driverNo;
    }

    public void setOrderQualification(int orderQualification) {
        this.orderQualification = orderQualification;
    }

    public void setOrderSettingRuleId(String orderSettingRuleId) {
        this.orderSettingRuleId = orderSettingRuleId;
    }

    public void setTimeBoundary(int mTimeBoundary) {
        this.mTimeBoundary = mTimeBoundary;
    }

    // 司机接单限制信息
    public static class LowCarRule implements Serializable {
        int canViewRules;
        int forceSetting;
        String lowCarRuleId;
        /**
         * Starts null, unlike buttons in the outer class, so callers must check for null before
         * iterating over it.
         */
        List<LowCarSwitchList> lowCarSwitchList;
        int showLowCarOrder;
        String showMessage;

        public int getCanViewRules() {
            return canViewRules;
        }

        public int getForceSetting() {
            return forceSetting;
        }

        public String getLowCarRuleId() {
            return lowCarRuleId;
        }

        public List<LowCarSwitchList> getLowCarSwitchList() {
            return lowCarSwitchList;
        }

        public int getShowLowCarOrder() {
            return showLowCarOrder;
        }

        public String getShowMessage() {
            return showMessage;
        }

        public void setCanViewRules(int canViewRules) {
            this.canViewRules = canViewRules;
        }

        public void setForceSetting(int forceSetting) {
            this.forceSetting = forceSetting;
        }

        public void setLowCarRuleId(String lowCarRuleId) {
            this.lowCarRuleId = lowCarRuleId;
        }

        public void setLowCarSwitchList(List<LowCarSwitchList> lowCarSwitchList) {
            this.lowCarSwitchList = lowCarSwitchList;
        }

        public void setShowLowCarOrder(int showLowCarOrder) {
            this.showLowCarOrder = showLowCarOrder;
        }

        public void setShowMessage(String showMessage) {
            this.showMessage = showMessage;
        }

        /**
         * Each entry pairs a service type number and its description with an int isLowCar flag.
         * Nothing here checks that the service types in the list are unique.
         */
        public static class LowCarSwitchList implements Serializable {
            int isLowCar;
            int serviceType;
            String serviceTypeDesc;

            public int getIsLowCar() {
                return isLowCar;
            }

            public int getServiceType() {
                return serviceType;
            }

            public String getServiceTypeDesc() {
                return serviceTypeDesc;
            }

            public void setIsLowCar(int isLowCar) {
                this.isLowCar = isLowCar;
            }

            public void setServiceType(int serviceType) {
                this.serviceType = serviceType;
            }

            public void setServiceTypeDesc(String serviceTypeDesc) {
                this.serviceTypeDesc = serviceTypeDesc;
            }
        }
    }


}

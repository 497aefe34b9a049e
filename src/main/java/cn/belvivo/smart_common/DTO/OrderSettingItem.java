/*
 * Describes one order-taking setting for a single order type: whether it is open, shown, editable
 * or forced, the forbidden-order rules, on-the-way destination data, and an Extra block of further
 * options. The type field holds one of the int codes declared at the top of the class. RuleDTOList
 * is a static nested class, so rule entries can be built on their own. Extra and its nested
 * LowCarSwitchList are inner classes, and each needs an enclosing instance to be created. Apart
 * from the two constructors, every field is reached only through plain getters and setters.
 */
package cn.belvivo.smart_common.DTO;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class OrderSettingItem implements Serializable {

    /**
     * Type codes 1 to 12 are consecutive and distinct; type is a plain int, so nothing stops a new
     * code from reusing an existing value.
     */
    public static final int REALORDER = 1;//实时单
    public static final int BOOKORDER = 2;//预约单
    public static final int AIDEORDER = 3;//顺路单
    public static final int FREEORDER = 4;//返空单
    public static final int CARPOOLORDER = 5;//拼车单
    public static final int RELAYORDER = 6;//接力单
    public static final int DURINGTRIPBOOKORDER = 7;//接力预约单
    public static final int AUTOREALORDER = 8;//实时接驾单(状态变更，波次单)
    public static final int HOMEORDER = 9;//代驾单
    public static final int LOWCARORDER = 10;//低碳车接单设置
    public static final int NOTIFYDURINGTRIPBOOKORDER = 11;// 预展示接力预约单
    public static final int WAYORDER = 12;//顺路出行单
    /**
     * Package-private like the other fields here, so classes in this package can also read it
     * directly; it is 0 after the no-argument constructor, which matches none of the constants.
     */
    int type;// 单类型, 1-实时, 2-预约...

    /**
     * Kept as a boolean even though it is described as a 1/0 flag, while the other switches in
     * this class stay ints holding 1 or 0.
     */
    boolean forbidArea; //  actionSwitch		禁单区域，1表示禁单，0表示没禁单
    int show;// actionSwitch	是否显示此单，1：展示，0：不展示
    String showText;// actionSwitch	禁单文案
    int open;//		是否允许接此类型单，1：允许，0：不允许
    int editable;//		是否可编辑，1：可以，0：不可以
    /**
     * Only the values 0 to 5 are listed for forceType, but the int accepts any value and no check
     * is made here.
     */
    int forceType;//	是否强制其中其中某项 0:无操作,1:必须打开 2:必须关闭 3:强制开 4：强制关 5：按等级

    /**
     * Null until set; each entry carries one forbidding window with its remaining counts.
     */
    List<RuleDTOList> ruleDTOList; //  禁单规则

    /**
     * Latitude and longitude are doubles that default to 0.0, so an unset destination reads as 0,0
     * rather than as missing.
     */
    double onTheWayOrderDesLat;//	接顺路单的最后一单目的地纬度
    double onTheWayOrderDesLng;//	接顺路单的最后一单目的地经度
    String onTheWayOrderDesName;//	接顺路单的最后一单目的地中文名
    int onTheWayOrderRemainTimes;//	剩余接顺路单次数

    /**
     * Extra is an inner class, so a value for this field has to be created as item.new Extra() or
     * supplied by a deserializer able to build inner classes.
     */
    Extra extra;

    public int getEditable() {
        return editable;
    }

    public Extra getExtra() {
        return extra;
    }

    public int getForceType() {
        return forceType;
    }

    public double getOnTheWayOrderDesLat() {
        return onTheWayOrderDesLat;
    }

    public double getOnTheWayOrderDesLng() {
        return onTheWayOrderDesLng;
    }

    public String getOnTheWayOrderDesName() {
        return onTheWayOrderDesName;
    }

    public int getOnTheWayOrderRemainTimes() {
        return onTheWayOrderRemainTimes;
    }

    public int getOpen() {
        return open;
    }

    public List<RuleDTOList> getRuleDTOList() {
        return ruleDTOList;
    }

    public int getShow() {
        return show;
    }

    public String getShowText() {
        return showText;
    }

    public int getType() {
        return type;
    }

    public boolean isForbidArea() {
        return forbidArea;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setForbidArea(boolean forbidArea) {
        this.forbidArea = forbidArea;
    }

    public void setForceType(int forceType) {
        this.forceType = forceType;
    }

    public void setOnTheWayOrderDesLat(double onTheWayOrderDesLat) {
        this.onTheWayOrderDesLat = onTheWayOrderDesLat;
    }

    public void setOnTheWayOrderDesLng(double onTheWayOrderDesLng) {
        this.onTheWayOrderDesLng = onTheWayOrderDesLng;
    }

    public void setOnTheWayOrderDesName(String onTheWayOrderDesName) {
        this.onTheWayOrderDesName = onTheWayOrderDesName;
    }

    public void setOnTheWayOrderRemainTimes(int onTheWayOrderRemainTimes) {
        this.onTheWayOrderRemainTimes = onTheWayOrderRemainTimes;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setRuleDTOList(List<RuleDTOList> ruleDTOList) {
        this.ruleDTOList = ruleDTOList;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets only the type; every other field keeps its Java default (null, 0 or false).
     */
    public OrderSettingItem(int type) {
        this.type = type;
    }

    /**
     * A no-argument constructor lets deserializers and bean tools create the item; type stays 0.
     */
    public OrderSettingItem() {

    }


    /**
     * Static nested, so it needs no OrderSettingItem instance and can be built directly from
     * parsed data.
     */
    public static class RuleDTOList implements Serializable {

        /**
         * Start and end times are kept as strings and are not parsed or compared here, so callers
         * convert them themselves.
         */
        String endTime;  // 禁单截止时间,最长12位时间戳
        int numberOfComplete;    // 剩余完单数量
        int remainOrderNum;  // 剩余接单数量
        String startTime;    // 禁单起始时间,最长12位时间戳
        /**
         * status is independent of the two remaining counts; nothing here derives one from the
         * others.
         */
        int status;    // 禁单状态 1：正在禁单中，0：没有被禁单

        public String getEndTime() {
            return endTime;
        }

        public int getNumberOfComplete() {
            return numberOfComplete;
        }

        public int getRemainOrderNum() {
            return remainOrderNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setNumberOfComplete(int numberOfComplete) {
            this.numberOfComplete = numberOfComplete;
        }

        public void setRemainOrderNum(int remainOrderNum) {
            this.remainOrderNum = remainOrderNum;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Inner, not static: each Extra holds a hidden reference to the OrderSettingItem that created
     * it.
     */
    public class Extra implements Serializable {
        /**
         * The two mode specs stay as untyped fastjson JSONObject values; their keys are read by
         * callers, not by this class.
         */
        JSONObject bookCenterModeSpec;
        int lowCarCanViewRules;
        int lowCarForceSetting;//	司机接低碳车单配置,0:未配置1无操作2:默认3:必须关闭5:强制关闭
        String lowCarRuleId;//	司机接低碳车单规则ID
        /**
         * Holds DriverConfigDTO.LowCarRule.LowCarSwitchList entries, which are a different type
         * from the LowCarSwitchList nested below, so the two cannot be swapped.
         */
        List<DriverConfigDTO.LowCarRule.LowCarSwitchList> lowCarSwitchList;//	低碳车规则列表
        JSONObject originModeSpec;
        /**
         * A long with no unit given in code; OrderSettingDTO.getTimeBoundary is a separate int
         * setting with its own default of 10.
         */
        long relayOrderTimeBoundary;//   接力单时间边界
        int showLowCarOrder;//   是否展示低碳车单配置
        /**
         * Message text and message time are both plain strings with no format check.
         */
        String showMessageText;//   消息提醒
        String showMessageTime;//   消息提醒时间

        public JSONObject getBookCenterModeSpec() {
            return bookCenterModeSpec;
        }

        public int getLowCarCanViewRules() {
            return lowCarCanViewRules;
        }

        public int getLowCarForceSetting() {
            return lowCarForceSetting;
        }

        public String getLowCarRuleId() {
            return lowCarRuleId;
        }

        public List<DriverConfigDTO.LowCarRule.LowCarSwitchList> getLowCarSwitchList() {
            return lowCarSwitchList;
        }

        public JSONObject getOriginModeSpec() {
            return originModeSpec;
        }

        public long getRelayOrderTimeBoundary() {
            return relayOrderTimeBoundary;
        }

        public int getShowLowCarOrder() {
            return showLowCarOrder;
        }

        public String getShowMessageText() {
            return showMessageText;
        }

        public String getShowMessageTime() {
            return showMessageTime;
        }

        public void setBookCenterModeSpec(JSONObject bookCenterModeSpec) {
            this.bookCenterModeSpec = bookCenterModeSpec;
        }

        public void setLowCarCanViewRules(int lowCarCanViewRules) {
            this.lowCarCanViewRules = lowCarCanViewRules;
        }

        public void setLowCarForceSetting(int lowCarForceSetting) {
            this.lowCarForceSetting = lowCarForceSetting;
        }

        public void setLowCarRuleId(String lowCarRuleId) {
            this.lowCarRuleId = lowCarRuleId;
        }

        public void setLowCarSwitchList(List<DriverConfigDTO.LowCarRule.LowCarSwitchList> lowCarSwitchList) {
            this.lowCarSwitchList = lowCarSwitchList;
        }

        public void setOriginModeSpec(JSONObject originModeSpec) {
            this.originModeSpec = originModeSpec;
        }

        public void setRelayOrderTimeBoundary(long relayOrderTimeBoundary) {
            this.relayOrderTimeBoundary = relayOrderTimeBoundary;
        }

        public void setShowLowCarOrder(int showLowCarOrder) {
            this.showLowCarOrder = showLowCarOrder;
        }

        public void setShowMessageText(String showMessageText) {
            this.showMessageText = showMessageText;
        }

        public void setShowMessageTime(String showMessageTime) {
            this.showMessageTime = showMessageTime;
        }

        /**
         * Inner class of Extra, so creating one needs an Extra instance, which in turn needs an
         * OrderSettingItem.
         */
        public class LowCarSwitchList implements Serializable {

            int isLowCar; // 	是否为低碳车 1：是，0：否
            int serviceType; // 	业务线编码
            String serviceTypeDesc; // 	业务线名称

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

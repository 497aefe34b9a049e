/*
 * Defines order labels as bit flags, where each constant pairs a bit position with its value 1 <<
 * rightIndex and a description, so any set of labels fits in one int mask.
 */
package belvivo.sdk.driver_utils.order;

public enum OrderLabelEnum {

    RELAY_ORDER(0, 1, "接力单"),

    HOME_ORDER(1, 2, "回家单"),

    FIX_PRICE(2, 4, "一口价"),

    COMPANY_ORDER(3,8,"企业单");

    int rightIndex;
    int decimalValue;
    String desc;

    OrderLabelEnum(int rightIndex, int decimalValue, String desc) {
        this.rightIndex = rightIndex;
        this.decimalValue = decimalValue;
        this.desc = desc;
    }

    /**
     * Sums every constant's decimalValue; with bits 0 to 3 that is 1 + 2 + 4 + 8 = 15, the mask
     * with all labels set, which holds only while each value is a distinct power of two.
     */
    public static int getMaxLabelDecimalValue() {
        int maxDecimalValue = 0;
        for (OrderLabelEnum ole : OrderLabelEnum.values()) {
            maxDecimalValue = maxDecimalValue + ole.getDecimalValue();
        }
        return maxDecimalValue;
    }

    public int getDecimalValue() {
        return decimalValue;
    }

    public String getDesc() {
        return desc;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    @Override
    public String toString() {
        return "OrderLabelEnum{" +
                "rightIndex=" + rightIndex +
                ", decimalValue=" + decimalValue +
                ", desc='" + desc + '\'' +
                '}';
    }
}

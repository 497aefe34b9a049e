/*
 * Enumerates order label flags, each with a bit position, its power-of-two value and a display
 * description. LabelBitUtil tests an order's label mask by position.
 */
package belvivo.sdk.book_center.util;

public enum OrderLabelEnum {

    /**
     * 接力单
     */
    RELAY_ORDER(0, 1, "接力单"),

    /**
     * 回家单
     */
    HOME_ORDER(1, 2, "回家单"),

    /**
     * 一口价
     */
    FIX_PRICE(2, 4, "一口价"),

    /**
     * 企业订单
     */
    COMPANY_ORDER(3, 8, "企业单"),

    /**
     * 改派单
     */
    REASSIGN_NANNY_ORDER(4, 16, "改派的保姆单"),

    /**
     * 司机接单方式
     */
    CONFIRM_WAY(5, 32, "实时单自动接单"),

    /**
     * 调度单
     */
    DISPATCH_ORDER(6, 64, "调度单"),

    /**
     * 是否拼车单
     */
    CARPOOL_ORDER(7, 128, "拼车单");

    /**
     * 标签位从右数的下标
     */
    int rightIndex;
    /**
     * 当前位的十进制值,便于校验
     */
    int decimalValue;

    /**
     * 订单标签的描述
     */
    String desc;

    /**
     * For every constant, decimalValue equals 1 << rightIndex, so both views of a label agree.
     */
    OrderLabelEnum(int rightIndex, int decimalValue, String desc) {
        this.rightIndex = rightIndex;
        this.decimalValue = decimalValue;
        this.desc = desc;
    }

    /**
     * 计算最大值
     */
    public static int getMaxLabelDecimalValue(){
        // Sums the bit values of all constants. With the eight flags at positions 0 to 7, this
        // gives 255, the mask with every label set.
        OrderLabelEnum[] values = OrderLabelEnum.values();
        int result=0;
        for (OrderLabelEnum value : values) {
            result+=value.getDecimalValue();
        }

        return result;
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

package belvivo.sdk.yaw.en;

/**
 * Business line of an order in deviation reports.
 */
public enum UXYawBizeLine {
    ZHONG_YUE(1);

    private final int value;

    UXYawBizeLine(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

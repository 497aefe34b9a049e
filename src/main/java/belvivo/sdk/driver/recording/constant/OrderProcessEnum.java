package belvivo.sdk.driver.recording.constant;

/**
 * Stage of an order that asks for recording (sent as askSense).
 */
public enum OrderProcessEnum {
    START_SERVICE(1),
    ARRIVE(2),
    START_BILLING(3);

    private final int value;

    OrderProcessEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

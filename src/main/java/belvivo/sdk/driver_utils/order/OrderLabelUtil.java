package belvivo.sdk.driver_utils.order;

/**
 * For example, labelDecimal 5 (binary 101) contains RELAY_ORDER and FIX_PRICE but not HOME_ORDER.
 */
public class OrderLabelUtil {

    // Checks whether the bit at the label's index is set in the label bitmask.
    public static boolean containsLabel(int labelDecimal, OrderLabelEnum ole) {
        return ((labelDecimal >> ole.getRightIndex()) & 0x1) == 1;
    }
}

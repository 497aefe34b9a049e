/*
 * Tests whether the label's bit position is set in an order's label mask.
 */
package belvivo.sdk.book_center.util;

public class LabelBitUtil {


    public static boolean hasLabel(int orderLabel, OrderLabelEnum labelEnum) {
        return ((orderLabel >> labelEnum.getRightIndex()) & 1) == 1;
    }

}

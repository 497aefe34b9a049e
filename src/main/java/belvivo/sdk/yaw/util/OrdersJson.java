/*
 * Serializes an order list to JSON, writing an empty array rather than null when given null.
 */
package belvivo.sdk.yaw.util;

import belvivo.sdk.yaw.bean.UXYawOrder;

import java.util.ArrayList;
import java.util.List;

public class OrdersJson {
    public static String toJson(List<UXYawOrder> orders) {
        if(orders == null) orders = new ArrayList<>();
        return JsonUtils.toJson(orders);
    }
}

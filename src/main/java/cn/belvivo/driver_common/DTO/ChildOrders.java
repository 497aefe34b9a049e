/*
 * A serializable pair of an order number and an integer status code, with plain getters and
 * setters.
 */
package cn.belvivo.driver_common.DTO;

import java.io.Serializable;

/**
 * A child order of a flash-push (闪推) order.
 */
public class ChildOrders implements Serializable {

    private long orderNo;
    /**
     * The status values are not defined in this class.
     */
    private int orderStatus;

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }
}

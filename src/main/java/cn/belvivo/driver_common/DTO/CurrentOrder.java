package cn.belvivo.driver_common.DTO;

import java.io.Serializable;

/**
 * The order of a shared trip that is being served now.
 */
public class CurrentOrder implements Serializable {

    private long orderNo;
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

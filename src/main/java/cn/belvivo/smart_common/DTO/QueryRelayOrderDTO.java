/*
 * Pairs an order with a status code and a set of tip strings describing that order's state; the
 * three values are set and read independently.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class QueryRelayOrderDTO implements Serializable{

    /**
     * 订单信息
     */
    private DcOrder orderDetail;

    /**
     * 订单信息的状态提示
     */
    private String[] orderTips;

    /**
     * 当前订单信息的状态码
     */
    private int relayOrderMessageCode;

    public DcOrder getOrderDetail() {
        return orderDetail;
    }

    public String[] getOrderTips() {
        return orderTips;
    }

    public int getRelayOrderMessageCode() {
        return relayOrderMessageCode;
    }

    public void setOrderDetail(DcOrder orderDetail) {
        this.orderDetail = orderDetail;
    }

    /**
     * The array is stored as passed, not copied, so later changes the caller makes to it show
     * through getOrderTips.
     */
    public void setOrderTips(String[] orderTips) {
        this.orderTips = orderTips;
    }

    public void setRelayOrderMessageCode(int relayOrderMessageCode) {
        this.relayOrderMessageCode = relayOrderMessageCode;
    }
}

package belvivo.sdk.driver.recording.DTO;

import belvivo.sdk.driver.recording.constant.OrderProcessEnum;

/**
 * An order handed to the recording module; sent (fastjson, field names = keys) as part of
 * "orderNoInfo". askSense starts as the value of the order's stage; an order with askSense 0 is
 * dropped.
 */
public class UXDROrderInfo {
    private String orderNo;
    private int bizType;
    private int askSense;

    public UXDROrderInfo() {
    }

    public UXDROrderInfo(String orderNo, int bizType, OrderProcessEnum process) {
        this.orderNo = orderNo;
        this.bizType = bizType;
        this.askSense = process == null ? 0 : process.getValue();
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getAskSense() {
        return askSense;
    }

    public void setAskSense(int askSense) {
        this.askSense = askSense;
    }

    @Override
    public String toString() {
        return "UXDROrderInfo{orderNo='" + orderNo + "', bizType=" + bizType + ", askSense=" + askSense + "}";
    }
}

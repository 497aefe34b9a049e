/*
 * Plain holder for an order grab result, with a business type, a confirm result code and a long
 * order number, each read and written through a getter and setter with no checks.
 */
package cn.belvivo.smart_ordercenter.dto;

public class RealOrderGrabResultDto {

    private int bizType;
    private int confirmResult;
    private long orderNo;

    public int getBizType() {
        return bizType;
    }

    public int getConfirmResult() {
        return confirmResult;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setConfirmResult(int confirmResult) {
        this.confirmResult = confirmResult;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }
}

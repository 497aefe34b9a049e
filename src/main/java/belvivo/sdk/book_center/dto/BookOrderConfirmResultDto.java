/*
 * Bean carrying a business type, an order number and a confirmation result code through plain
 * getters and setters; nothing here validates or interprets the values.
 */
package belvivo.sdk.book_center.dto;

public class BookOrderConfirmResultDto {
    private int bizType;
    private long orderNo;
    private int confirmResult;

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

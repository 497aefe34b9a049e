package belvivo.sdk.yaw.bean;

/**
 * An order in service whose route deviations are reported (biz = business line value).
 */
public class UXYawOrder {
    private long orderNo;
    private int biz;

    public UXYawOrder() {
    }

    public UXYawOrder(long orderNo, int biz) {
        this.orderNo = orderNo;
        this.biz = biz;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public int getBiz() {
        return biz;
    }

    public void setBiz(int biz) {
        this.biz = biz;
    }
}

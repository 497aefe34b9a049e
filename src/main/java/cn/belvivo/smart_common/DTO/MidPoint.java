/*
 * Records one location sample for an order: an order number, speed, a creation time as a long, an
 * accuracy float and the coordinates lg and lt. It is Serializable with plain accessors.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class MidPoint implements Serializable {
    /**
     * A long here, while OrderInfosDto keeps its order number as a String, so matching the two
     * needs a conversion.
     */
    private long orderNo;
    private float speed;//速度
    private long createtime;//时间
    /**
     * A float with no range check; it defaults to 0.0 when unset.
     */
    private float accuracyl;
    private double lg;
    private double lt;

    public float getAccuracyl() {
        return accuracyl;
    }

    public long getCreatetime() {
        return createtime;
    }

    public double getLg() {
        return lg;
    }

    public double getLt() {
        return lt;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public float getSpeed() {
        return speed;
    }

    public void setAccuracyl(float accuracyl) {
        this.accuracyl = accuracyl;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setLg(double lg) {
        this.lg = lg;
    }

    public void setLt(double lt) {
        this.lt = lt;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}

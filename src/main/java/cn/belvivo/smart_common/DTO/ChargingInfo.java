/*
 * Holds one charging-progress snapshot linked to an order id as a serializable bean whose six
 * fields are set and read through plain accessors with no checks.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class ChargingInfo implements Serializable {
    /**
     * No range is enforced, so any double can be stored here, negative or very large.
     */
    private double chargePercent;
    private int chargeType;
    /**
     * An int, while haveCharged is a double, so the two are not kept at the same precision.
     */
    private int costMoney;
    private double haveCharged;
    private String id;
    private String orderId;

    public double getChargePercent() {
        return chargePercent;
    }

    public int getChargeType() {
        return chargeType;
    }

    public int getCostMoney() {
        return costMoney;
    }

    public double getHaveCharged() {
        return haveCharged;
    }

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setChargePercent(double chargePercent) {
        this.chargePercent = chargePercent;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setCostMoney(int costMoney) {
        this.costMoney = costMoney;
    }

    public void setHaveCharged(double haveCharged) {
        this.haveCharged = haveCharged;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}

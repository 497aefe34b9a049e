/*
 * Carries a frozen charging-cost record as a mutable, serializable bean: ten private fields, each
 * read and written through a plain getter and setter with no validation or conversion. The two
 * amounts and the power fee are ints and the frozen charge is a double. Both time values are kept
 * as strings, so any parsing or formatting happens wherever these objects are filled in or read.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class ChargedCostFrozen implements Serializable {

    private String address;
    private int frozenAmount;
    /**
     * Held as a double while frozenAmount and totalAmount are ints, so code that adds or compares
     * them mixes floating-point and integer arithmetic.
     */
    private double frozenCharge;
    /**
     * Stored as free text with no format enforced; like startTime, the setter accepts any string,
     * including null.
     */
    private String frozenTime;
    private String name;
    private String pileNo;
    private int powerFee;
    private String providerName;
    private String startTime;
    private int totalAmount;

    public String getAddress() {
        return address;
    }

    public int getFrozenAmount() {
        return frozenAmount;
    }

    public double getFrozenCharge() {
        return frozenCharge;
    }

    public String getFrozenTime() {
        return frozenTime;
    }

    public String getName() {
        return name;
    }

    public String getPileNo() {
        return pileNo;
    }

    public int getPowerFee() {
        return powerFee;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFrozenAmount(int frozenAmount) {
        this.frozenAmount = frozenAmount;
    }

    public void setFrozenCharge(double frozenCharge) {
        this.frozenCharge = frozenCharge;
    }

    public void setFrozenTime(String frozenTime) {
        this.frozenTime = frozenTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPileNo(String pileNo) {
        this.pileNo = pileNo;
    }

    public void setPowerFee(int powerFee) {
        this.powerFee = powerFee;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }
}

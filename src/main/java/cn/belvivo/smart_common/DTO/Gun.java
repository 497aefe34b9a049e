/*
 * Describes one charging gun: station and provider names, provider, pile and stub identifiers,
 * billing and charge type codes, and balance and power fee kept as strings. It is Serializable and
 * has only plain getters and setters.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class Gun implements Serializable{

    /**
     * balance and powerFee are strings, so any arithmetic on them needs parsing by the caller;
     * their format is not checked here.
     */
    private String balance;
    /**
     * billingModel and chargeType are raw int codes that default to 0; this class defines no
     * values for them.
     */
    private int billingModel;
    private int chargeType;
    private String pileNo;
    private String powerFee;
    /**
     * providerNo and stationName start as empty strings, so they read as "" rather than null when
     * never set, though their setters can still store null.
     */
    private String providerNo = "";
    /**
     * Unlike providerNo, provierName has no initializer and is null until set.
     */
    private String provierName;
    private String stationName = "";
    private String stubNo;

    public String getBalance() {
        return balance;
    }

    public int getBillingModel() {
        return billingModel;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getPileNo() {
        return pileNo;
    }

    public String getPowerFee() {
        return powerFee;
    }

    public String getProviderNo() {
        return providerNo;
    }

    public String getProvierName() {
        return provierName;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStubNo() {
        return stubNo;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBillingModel(int billingModel) {
        this.billingModel = billingModel;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setPileNo(String pileNo) {
        this.pileNo = pileNo;
    }

    public void setPowerFee(String powerFee) {
        this.powerFee = powerFee;
    }

    public void setProviderNo(String providerNo) {
        this.providerNo = providerNo;
    }

    public void setProvierName(String provierName) {
        this.provierName = provierName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStubNo(String stubNo) {
        this.stubNo = stubNo;
    }
}

/*
 * Holds one account-change record with every value kept as a string: trade and user numbers,
 * business type and line, amount, change time, remark, and income, outlay and balance figures
 * split into a real set and a donate set. Two boolean flags, mShowEmptyData and mShowNoMore, sit
 * beside the record values, so one item type can carry those markers too. Each of the fifteen
 * fields has a plain getter and setter with no checks or conversion. The class implements
 * Serializable, so a whole record can be handed on at once.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class AccountSimple implements Serializable {
    private String tradeNo;
    /**
     * bizType, amount and changeTime start as "1", "0" and "0". A record built without their
     * setters, or filled from a source that leaves them out, still returns those strings rather
     * than null. The other string fields return null until they are set.
     */
    private String bizType = "1";
    private String amount = "0";
    private String changeTime = "0";
    private String remark;
    private String bizLine;
    private String userNo;
    private String realIncome;
    private String realOutlay;
    private String realBalance;
    private String donateIncome;
    private String donateOutlay;
    private String donateBalance;
    /**
     * Both flags start false and are not part of the record values; only their setters change
     * them.
     */
    private boolean mShowEmptyData = false;
    private boolean mShowNoMore = false;

    public String getAmount() {
        return amount;
    }

    public String getBizLine() {
        return bizLine;
    }

    public String getBizType() {
        return bizType;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getDonateBalance() {
        return donateBalance;
    }

    public String getDonateIncome() {
        return donateIncome;
    }

    public String getDonateOutlay() {
        return donateOutlay;
    }

    public String getRealBalance() {
        return realBalance;
    }

    public String getRealIncome() {
        return realIncome;
    }

    public String getRealOutlay() {
        return realOutlay;
    }

    public String getRemark() {
        return remark;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getUserNo() {
        return userNo;
    }

    public boolean ismShowEmptyData() {
        return mShowEmptyData;
    }

    public boolean ismShowNoMore() {
        return mShowNoMore;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public void setDonateBalance(String donateBalance) {
        this.donateBalance = donateBalance;
    }

    public void setDonateIncome(String donateIncome) {
        this.donateIncome = donateIncome;
    }

    public void setDonateOutlay(String donateOutlay) {
        this.donateOutlay = donateOutlay;
    }

    public void setRealBalance(String realBalance) {
        this.realBalance = realBalance;
    }

    public void setRealIncome(String realIncome) {
        this.realIncome = realIncome;
    }

    public void setRealOutlay(String realOutlay) {
        this.realOutlay = realOutlay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setmShowEmptyData(boolean mShowEmptyData) {
        this.mShowEmptyData = mShowEmptyData;
    }

    public void setmShowNoMore(boolean mShowNoMore) {
        this.mShowNoMore = mShowNoMore;
    }
}

/*
 * Serializable record of one charging session at a station. It holds names, an address,
 * preformatted date, time and description strings, a cost, and order, stub and pile identifiers.
 * It only stores values: the strings are kept exactly as supplied, with no formatting or totals
 * computed here.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

/**
 * "formatDate": "05月07日",
 "formatTime": "下午02:41 --- 下午02:49",
 "describe": "共充电30.20度 | 耗时3时51分",
 "costMoney": 20

 */
public class PilesConcume implements Serializable{
    private String stationName;
    private String formatDate;
    private String formatTime;
    private String address;
    private String describe;
    /**
     * costMoney is an int, so fractional amounts cannot be held; no unit is given in code.
     */
    private int costMoney;
    /**
     * orderNo is a String here, unlike the long used in OrderSimpleInfoDTO.
     */
    private String orderNo;
    /**
     * serviceType is a byte (-128 to 127), so callers holding an int code must cast it, and codes
     * above 127 wrap to negative values.
     */
    private byte serviceType;
    private String stubNo;
    private String pileNo;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getCostMoney() {
        return costMoney;
    }

    public void setCostMoney(int costMoney) {
        this.costMoney = costMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public byte getServiceType() {
        return serviceType;
    }

    public void setServiceType(byte serviceType) {
        this.serviceType = serviceType;
    }

    public String getStubNo() {
        return stubNo;
    }

    public void setStubNo(String stubNo) {
        this.stubNo = stubNo;
    }

    public String getPileNo() {
        return pileNo;
    }

    public void setPileNo(String pileNo) {
        this.pileNo = pileNo;
    }
}

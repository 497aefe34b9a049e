/*
 * Serializable summary of one order for list display: locations, times, fee, status and type
 * codes, service line and a relay button flag. All fields pass through unchanged with two
 * exceptions. The end-location getter substitutes placeholder text when the value is empty and
 * writes it back into the field. bizType starts at 89 rather than 0.
 */
package cn.belvivo.smart_common.DTO;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class OrderSimpleInfoDTO implements Serializable {


    /**
     * The getter isActivity and the setter setActivity form a bean property called activity, not
     * isActivity.
     */
    private boolean isActivity;
    /**
     * Keeps 89 unless a setter or deserializer overwrites it.
     */
    private int bizType = 89;
    private String endLocation;
    private String formatDate;
    private int manuallyPay;
    /**
     * orderNo is a long here, while PilesConcume keeps its order number as a String.
     */
    private long orderNo;
    private int orderStatus;
    private String startLocation;
    private String useTime;
    /**
     * The fee is kept as a string, so no arithmetic or rounding happens in this class.
     */
    private String totalFee;
    private int orderType;
    private String orderTip;
    /**
     * orderTip and orderTipList are separate fields; setting one does not fill the other.
     */
    private List<String> orderTipList;
    private int serviceType;
    private String serviceTypeName;
    private int relayOrderButton;
    private boolean multiDest;

    public boolean isActivity() {
        return isActivity;
    }

    public int getBizType() {
        return bizType;
    }

    public String getEndLocation() {
        // TextUtils.isEmpty is true for both null and "", so either case is replaced; the
        // placeholder is stored in the field, so later reads and serialization return it instead
        // of the empty value.
        if (TextUtils.isEmpty(endLocation)) {
            endLocation="暂无目的地 ";
        }
        return endLocation;
    }

    public String getFormatDate() {
        return formatDate;
    }

    public int getManuallyPay() {
        return manuallyPay;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTip() {
        return orderTip;
    }

    public List<String> getOrderTipList() {
        return orderTipList;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getRelayOrderButton() {
        return relayOrderButton;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getUseTime() {
        return useTime;
    }

    public boolean isMultiDest() {
        return multiDest;
    }

    public void setActivity(boolean activity) {
        isActivity = activity;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setFormatDate(String formatDate) {
        this.formatDate = formatDate;
    }

    public void setManuallyPay(int manuallyPay) {
        this.manuallyPay = manuallyPay;
    }

    public void setMultiDest(boolean multiDest) {
        this.multiDest = multiDest;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTip(String orderTip) {
        this.orderTip = orderTip;
    }

    public void setOrderTipList(List<String> orderTipList) {
        this.orderTipList = orderTipList;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setRelayOrderButton(int relayOrderButton) {
        this.relayOrderButton = relayOrderButton;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}

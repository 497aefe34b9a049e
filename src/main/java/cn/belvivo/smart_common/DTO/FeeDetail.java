/*
 * Describes an order's fees with these parts: a billing fee, a list of FeeDTO rows of name, amount
 * and spec, and a fastjson JSONObject map. It also holds the total and discount as strings,
 * cash-payment flags and dialog text, and a list of ExtraFeeItem key/name pairs. Amounts are
 * strings throughout, so any arithmetic needs parsing by the caller. platformDiscount starts as
 * "0", extraFeeSet as 1 and feeList as an empty list. The other reference fields start null.
 */
package cn.belvivo.smart_common.DTO;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeeDetail implements Serializable {
    private FeeDTO billingFee;
    private JSONObject feeMap;
    /**
     * Defaults to "0", so a discount that was never set still reads as a parseable number instead
     * of null.
     */
    private String platformDiscount = "0";
    /**
     * A String like every amount here, so a value such as "12.50" must be parsed before summing;
     * nothing checks its format.
     */
    private String totalFee;
    private int chargeMethod;
    private boolean strokeEnd;//   是否为行程结束
    private String needPayCash;
    private boolean mustPayCash;
    private String payCashDialog;
    private int canPayCash; //    是否可用现金结单
    private int orderLabel;
    private long nextDestinationNo;// 乘客下一个目的地编号

    private List<ExtraFeeItem> addableFees;
    private int owner;// 接单对象
    private int extraFeeSet = 1;// 额外费用是否已设置
    private Long orderNo;//订单编号
    private Long driverNo;//司机编号
    /**
     * Boxed Long, unlike the int bizType in ExtraFeePromtDto, so values moved between the two must
     * be converted and null-checked.
     */
    private Long bizType;
    /**
     * Starts as an empty ArrayList so getFeeList is non-null by default. setFeeList replaces the
     * reference and can set it to null.
     */
    private List<FeeDTO> feeList = new ArrayList<>();

    public List<ExtraFeeItem> getAddableFees() {
        return addableFees;
    }

    public FeeDTO getBillingFee() {
        return billingFee;
    }

    public Long getBizType() {
        return bizType;
    }

    public int getCanPayCash() {
        return canPayCash;
    }

    public int getChargeMethod() {
        return chargeMethod;
    }

    public Long getDriverNo() {
        return driverNo;
    }

    public int getExtraFeeSet() {
        return extraFeeSet;
    }

    public List<FeeDTO> getFeeList() {
        return feeList;
    }

    public JSONObject getFeeMap() {
        return feeMap;
    }

    public String getNeedPayCash() {
        return needPayCash;
    }

    /**
     * Primitive long defaulting to 0, unlike the boxed orderNo and driverNo, so an unset value
     * reads as 0.
     */
    public long getNextDestinationNo() {
        return nextDestinationNo;
    }

    public int getOrderLabel() {
        return orderLabel;
    }

    public Long getOrderNo() {
        return orderNo;
    }

    public int getOwner() {
        return owner;
    }

    public String getPayCashDialog() {
        return payCashDialog;
    }

    public String getPlatformDiscount() {
        return platformDiscount;
    }

    /**
     * Returns the same field as isStrokeEnd below; both accessors exist side by side for one
     * property.
     */
    public boolean getStrokeEnd() {
        return strokeEnd;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public boolean isMustPayCash() {
        return mustPayCash;
    }

    public boolean isStrokeEnd() {
        return strokeEnd;
    }

    public void setAddableFees(List<ExtraFeeItem> addableFees) {
        this.addableFees = addableFees;
    }

    public void setBillingFee(FeeDTO billingFee) {
        this.billingFee = billingFee;
    }

    public void setBizType(Long bizType) {
        this.bizType = bizType;
    }

    public void setCanPayCash(int canPayCash) {
        this.canPayCash = canPayCash;
    }

    public void setChargeMethod(int chargeMethod) {
        this.chargeMethod = chargeMethod;
    }

    public void setDriverNo(Long driverNo) {
        this.driverNo = driverNo;
    }

    public void setExtraFeeSet(int extraFeeSet) {
        this.extraFeeSet = extraFeeSet;
    }

    public void setFeeList(List<FeeDTO> feeList) {
        this.feeList = feeList;
    }

    public void setFeeMap(JSONObject feeMap) {
        this.feeMap = feeMap;
    }

    public void setMustPayCash(boolean mustPayCash) {
        this.mustPayCash = mustPayCash;
    }

    public void setNeedPayCash(String needPayCash) {
        this.needPayCash = needPayCash;
    }

    public void setNextDestinationNo(long nextDestinationNo) {
        this.nextDestinationNo = nextDestinationNo;
    }

    public void setOrderLabel(int orderLabel) {
        this.orderLabel = orderLabel;
    }

    public void setOrderNo(Long orderNo) {
        this.orderNo = orderNo;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public void setPayCashDialog(String payCashDialog) {
        this.payCashDialog = payCashDialog;
    }

    public void setPlatformDiscount(String platformDiscount) {
        this.platformDiscount = platformDiscount;
    }

    public void setStrokeEnd(boolean strokeEnd) {
        this.strokeEnd = strokeEnd;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing FeeDetail and
     * can only be created through one, as in detail.new ExtraFeeItem(). Java serialization of an
     * item also writes that enclosing FeeDetail.
     */
    public class ExtraFeeItem implements Serializable {
        public String key;
        public String name;
    }

    /**
     * Static nested type, so it can be created without a FeeDetail. It is used both for billingFee
     * and for each row of feeList.
     */
    public static class FeeDTO implements Serializable {
        private String fee;
        private String feeName;
        private String spec;

        public String getFee() {
            return fee;
        }

        public String getFeeName() {
            return feeName;
        }

        public String getSpec() {
            return spec;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setFeeName(String feeName) {
            this.feeName = feeName;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }
    }

}

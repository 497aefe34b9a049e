/*
 * Extends the imported Order with dispatch, charging, payment, tip and fee-message fields and
 * makes the result serializable. Each field added here is a plain value reached through a getter
 * and setter with no checks. setExtendRemark returns this for chaining; the other setters declared
 * here return void.
 */
package cn.belvivo.smart_common.DTO;

import cn.belvivo.driver_common.DTO.Order;

import java.io.Serializable;
import java.util.List;

public class DcOrder extends Order implements Serializable {
    public static final int TAXI = 88;
    public static final int TAXI_ONLINE = 89;

    /**
     * Declaring the orderNo constructor removes Java's implicit no-argument constructor. This one
     * is written out so new DcOrder() keeps compiling.
     */
    public DcOrder(){}
    /**
     * Passes orderNo to Order's constructor. The fields declared in this class keep their defaults
     * of 0, false or null.
     */
    public DcOrder(long orderNo){
        super(orderNo);
    }
    private int chargeMethod;
    private long dispatchTime;//派单时间
    private int expireDispatchTime;
    private int hasRelayOrder;
    private String orderDesc;
    private int paymentType;
    private List<String> orderTipForCp;
    private String thanksFeeMsg;

    public String getThanksFeeMsg() {
        return thanksFeeMsg;
    }

    public void setThanksFeeMsg(String thanksFeeMsg) {
        this.thanksFeeMsg = thanksFeeMsg;
    }

    /**
     * Its accessors are isCpDriver and setCpDriver, so tools that follow JavaBeans naming see a
     * property called cpDriver, not isCpDriver.
     */
    private boolean isCpDriver;

    private String specialContent;
    private CpAwardRemark extendRemark;

    public CpAwardRemark getExtendRemark() {
        return extendRemark;
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * DcOrder(7).setExtendRemark(remark).setCpDriver(true).
     */
    public DcOrder setExtendRemark(CpAwardRemark extendRemark) {
        this.extendRemark = extendRemark;
        return this;
    }

    public String getSpecialContent() {
        return specialContent;
    }

    public void setSpecialContent(String specialContent) {
        this.specialContent = specialContent;
    }

    public boolean isCpDriver() {
        return isCpDriver;
    }

    public void setCpDriver(boolean cpDriver) {
        isCpDriver = cpDriver;
    }

    public String getReassignFeeMsg() {
        return reassignFeeMsg;
    }

    public void setReassignFeeMsg(String reassignFeeMsg) {
        this.reassignFeeMsg = reassignFeeMsg;
    }

    /**
     * Declared after its accessors; like manuallyPay below, it stays null or 0 until set.
     */
    private String reassignFeeMsg;

    public int getChargeMethod(){
        return this.chargeMethod;
    }

    public long getDispatchTime(){
        return this.dispatchTime;
    }

    public int getExpireDispatchTime(){
        return this.expireDispatchTime;
    }

    public int getHasRelayOrder(){
        return this.hasRelayOrder;
    }

    public String getOrderDesc(){
        return this.orderDesc;
    }

    public int getPaymentType(){
        return this.paymentType;
    }

    public void setChargeMethod(int chargeMethod){
        this.chargeMethod = chargeMethod;
    }

    public void setDispatchTime(long dispatchTime){
        this.dispatchTime = dispatchTime;
    }

    public void setExpireDispatchTime(int expireDispatchTime){
        this.expireDispatchTime = expireDispatchTime;
    }

    public void setHasRelayOrder(int hasRelayOrder){
        this.hasRelayOrder = hasRelayOrder;
    }

    public void setOrderDesc(String orderDesc){
        this.orderDesc = orderDesc;
    }

    public void setPaymentType(int paymentType){
        this.paymentType = paymentType;
    }


    /**
     * Returns the stored list itself, so changes made through it by a caller show up in this
     * order.
     */
    public List<String> getOrderTipForCp() {
        return orderTipForCp;
    }

    public void setOrderTipForCp(List<String> orderTipForCp) {
        this.orderTipForCp = orderTipForCp;
    }

    public int getManuallyPay() {
        return manuallyPay;
    }

    public void setManuallyPay(int manuallyPay) {
        this.manuallyPay = manuallyPay;
    }

    private int manuallyPay;

}

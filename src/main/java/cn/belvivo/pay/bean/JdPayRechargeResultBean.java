/*
 * Holds the JD recharge answer, set and read only through plain getters and setters. Nothing is
 * checked or converted here, so a missing field stays null, or 0 for the two ints.
 */
package cn.belvivo.pay.bean;

/**
 * Answer of a JD recharge request: what the JD SDK is started with.
 */
public class JdPayRechargeResultBean {
    private String cashierPayNo;
    /**
     * rechargeType is what a recharge answer adds over JdPayPayResultBean. JiaoTongPayUtil copies
     * the same value from RechargeResultDto into PayParamHelper.rechargeType, where it reaches the
     * payer as ChargeType.
     */
    private int rechargeType;
    private int rechargeResult;
    private PayInfoBean payInfo;

    public String getCashierPayNo() {
        return cashierPayNo;
    }

    public void setCashierPayNo(String cashierPayNo) {
        this.cashierPayNo = cashierPayNo;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public int getRechargeResult() {
        return rechargeResult;
    }

    public void setRechargeResult(int rechargeResult) {
        this.rechargeResult = rechargeResult;
    }

    public PayInfoBean getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfoBean payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * Four unchecked strings in the same shape as JdPayPayResultBean.PayInfoBean, but kept as a
     * separate nested type.
     */
    public static class PayInfoBean {
        private String orderId;
        private String merchant;
        private String appId;
        private String sign;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getMerchant() {
            return merchant;
        }

        public void setMerchant(String merchant) {
            this.merchant = merchant;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}

/*
 * Data holder for the UnionPay recharge answer. Values pass through unchecked, and an absent
 * rechargeResult or rechargeType reads as 0.
 */
package cn.belvivo.pay.bean;

/**
 * Answer of a UnionPay recharge request; payInfo.channelTradeNo is the UnionPay order (tn).
 */
public class UpQpRechargeResultDto {
    private String cashierPayNo;
    private PayInfo payInfo;
    private int rechargeResult;
    /**
     * rechargeType is what this answer adds over UpQpPayResultDto. A copy of it in
     * PayParamHelper.rechargeType is what reaches the payer as ChargeType.
     */
    private int rechargeType;

    public String getCashierPayNo() {
        return cashierPayNo;
    }

    public void setCashierPayNo(String cashierPayNo) {
        this.cashierPayNo = cashierPayNo;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public int getRechargeResult() {
        return rechargeResult;
    }

    public void setRechargeResult(int rechargeResult) {
        this.rechargeResult = rechargeResult;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    /**
     * A separate type from UpQpPayResultDto.PayInfo with the same single field, so the two are not
     * interchangeable.
     */
    public static class PayInfo {
        private String channelTradeNo;

        public String getChannelTradeNo() {
            return channelTradeNo;
        }

        public void setChannelTradeNo(String channelTradeNo) {
            this.channelTradeNo = channelTradeNo;
        }
    }
}

/*
 * Data holder for the UnionPay pay answer. Values pass through the getters and setters unchecked,
 * and an absent payResult reads as 0.
 */
package cn.belvivo.pay.bean;

/**
 * Answer of a UnionPay pay request; payInfo.channelTradeNo is the UnionPay order (tn).
 */
public class UpQpPayResultDto {
    private String cashierPayNo;
    private PayInfo payInfo;
    private int payResult;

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

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    /**
     * Only the channel trade number travels inside payInfo. A missing payInfo leaves getPayInfo
     * returning null, so readers check it before calling getChannelTradeNo.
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

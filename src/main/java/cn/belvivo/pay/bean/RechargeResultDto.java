package cn.belvivo.pay.bean;

/**
 * Answer of a recharge request: cashier number, the channel SDK's pay info, recharge type, rechargeResult 100 paid / 99 failed / else go to the channel.
 */
public class RechargeResultDto {
    private String cashierPayNo;
    private String payInfo;
    private int rechargeType;
    private int rechargeResult;

    public String getCashierPayNo() {
        return cashierPayNo;
    }

    public void setCashierPayNo(String cashierPayNo) {
        this.cashierPayNo = cashierPayNo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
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
}

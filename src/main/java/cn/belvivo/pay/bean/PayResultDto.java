package cn.belvivo.pay.bean;

/**
 * Answer of a pay request: cashier number, the channel SDK's pay info, payResult 100 paid / 99 failed / else go to the channel.
 */
public class PayResultDto {
    private String cashierPayNo;
    private String payInfo;
    private int payResult;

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

    public int getPayResult() {
        return payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }
}

/*
 * Collects withdrawal data in one object. It holds the amount allowed this period, a
 * single-withdrawal maximum, used and maximum counts per period, and a period type with a
 * description. It also holds can-withdraw and password-configured values with a reason text, plus
 * the bank card number, branch and icon, and the opening bank, name, phone and card number. Every
 * field has a plain getter and setter. The class checks and derives nothing, so limits and
 * permission arrive already decided.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;

public class Cashout implements Serializable {

    /**
     * isConfigPassword is a long here, while WithdrawConfigDTOBean keeps the same name as a
     * boolean and canWithdraw as an int. Values moved between the two need conversion.
     */
    private long isConfigPassword;//是否配置支付密码
    private String bankBranch;
    private long allowWithdrawAmount;//本期可提现金额
    private long canWithdraw; //是否允许提现
    private String canNotWithdrawReason;//不能提现原因
    /**
     * Nothing here checks an amount against maxAmountOneTime or allowWithdrawAmount, or usedTimes
     * against maxTimes. With usedTimes 2 and maxTimes 2, the object still reports whatever
     * canWithdraw was set to.
     */
    private long maxAmountOneTime;//单次最大可提
    private String openingBank;
    private String bankIconUrl;
    private long maxTimes;//周期内最多提现次数
    private String periodDesc;
    private long usedTimes;//已提现次数
    /**
     * bankCardNo and openingCardNo are stored separately; setting one leaves the other unchanged.
     */
    private String bankCardNo;
    private String openingPhone;
    /**
     * periodType is a numeric code and periodDesc is free text; they are set independently.
     */
    private long periodType;//提现周期类型
    private String openingCardNo;
    private String openingName;

    public long getAllowWithdrawAmount() {
        return allowWithdrawAmount;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public String getCanNotWithdrawReason() {
        return canNotWithdrawReason;
    }

    public long getCanWithdraw() {
        return canWithdraw;
    }

    public long getIsConfigPassword() {
        return isConfigPassword;
    }

    public long getMaxAmountOneTime() {
        return maxAmountOneTime;
    }

    public long getMaxTimes() {
        return maxTimes;
    }

    public String getOpeningBank() {
        return openingBank;
    }

    public String getOpeningCardNo() {
        return openingCardNo;
    }

    public String getOpeningName() {
        return openingName;
    }

    public String getOpeningPhone() {
        return openingPhone;
    }

    public String getPeriodDesc() {
        return periodDesc;
    }

    public long getPeriodType() {
        return periodType;
    }

    public long getUsedTimes() {
        return usedTimes;
    }

    public void setAllowWithdrawAmount(long allowWithdrawAmount) {
        this.allowWithdrawAmount = allowWithdrawAmount;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public void setCanNotWithdrawReason(String canNotWithdrawReason) {
        this.canNotWithdrawReason = canNotWithdrawReason;
    }

    public void setCanWithdraw(long canWithdraw) {
        this.canWithdraw = canWithdraw;
    }

    public void setIsConfigPassword(long isConfigPassword) {
        this.isConfigPassword = isConfigPassword;
    }

    public void setMaxAmountOneTime(long maxAmountOneTime) {
        this.maxAmountOneTime = maxAmountOneTime;
    }

    public void setMaxTimes(long maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setOpeningBank(String openingBank) {
        this.openingBank = openingBank;
    }

    public void setOpeningCardNo(String openingCardNo) {
        this.openingCardNo = openingCardNo;
    }

    public void setOpeningName(String openingName) {
        this.openingName = openingName;
    }

    public void setOpeningPhone(String openingPhone) {
        this.openingPhone = openingPhone;
    }

    public void setPeriodDesc(String periodDesc) {
        this.periodDesc = periodDesc;
    }

    public void setPeriodType(long periodType) {
        this.periodType = periodType;
    }

    public void setUsedTimes(long usedTimes) {
        this.usedTimes = usedTimes;
    }
}

/*
 * Groups an account view into three parts plus text: a BalanceAccountDTOBean with per-account
 * entries, an IncomeAccountDTOBean with four income amounts, a WithdrawConfigDTOBean with
 * withdrawal limits and permission, and a string map of copy text. The outer object only stores
 * and returns references; it builds nothing from its parts and computes no totals. Each part
 * therefore arrives already filled from wherever the object was populated. Amounts are held as
 * long values throughout, and of the nested types only WithdrawConfigDTOBean implements
 * Serializable.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AllAccount {

    private BalanceAccountDTOBean balanceAccountDTO;
    private IncomeAccountDTOBean incomeAccountDTO;
    /**
     * Declared as HashMap rather than Map, so a setter caller must pass a HashMap. The getter
     * returns the stored map itself, so changes a caller makes to it show through this object.
     */
    private HashMap<String, String> copywritingMap;
    private WithdrawConfigDTOBean withdrawConfigDTO;

    public BalanceAccountDTOBean getBalanceAccountDTO() {
        return balanceAccountDTO;
    }

    public HashMap<String, String> getCopywritingMap() {
        return copywritingMap;
    }

    public IncomeAccountDTOBean getIncomeAccountDTO() {
        return incomeAccountDTO;
    }

    public WithdrawConfigDTOBean getWithdrawConfigDTO() {
        return withdrawConfigDTO;
    }

    public void setBalanceAccountDTO(BalanceAccountDTOBean balanceAccountDTO) {
        this.balanceAccountDTO = balanceAccountDTO;
    }

    public void setCopywritingMap(HashMap<String, String> copywritingMap) {
        this.copywritingMap = copywritingMap;
    }

    public void setIncomeAccountDTO(IncomeAccountDTOBean incomeAccountDTO) {
        this.incomeAccountDTO = incomeAccountDTO;
    }

    public void setWithdrawConfigDTO(WithdrawConfigDTOBean withdrawConfigDTO) {
        this.withdrawConfigDTO = withdrawConfigDTO;
    }

    /**
     * Holds the withdrawal limits as raw values: a single-withdrawal maximum, used and maximum
     * counts for a period, the period type, a password-configured flag, a can-withdraw int and a
     * reason text. Nothing here compares usedTimes with maxTimes or derives canWithdraw. For
     * example, usedTimes 3 and maxTimes 3 still leave canWithdraw as whatever was set.
     */
    public static class WithdrawConfigDTOBean implements Serializable {

        private long maxAmountOneTime;
        private long usedTimes;
        private long maxTimes;
        private boolean isConfigPassword;
        private String canNotWithdrawReason;
        private int canWithdraw;
        private long periodType;

        public String getCanNotWithdrawReason() {
            return canNotWithdrawReason;
        }

        public int getCanWithdraw() {
            return canWithdraw;
        }

        public long getMaxAmountOneTime() {
            return maxAmountOneTime;
        }

        public long getMaxTimes() {
            return maxTimes;
        }

        public long getPeriodType() {
            return periodType;
        }

        public long getUsedTimes() {
            return usedTimes;
        }

        /**
         * The field name already begins with is, which is why the getter reads isIsConfigPassword.
         * Renaming the field or its accessors changes the bean property name derived from them.
         */
        public boolean isIsConfigPassword() {
            return isConfigPassword;
        }

        public void setCanNotWithdrawReason(String canNotWithdrawReason) {
            this.canNotWithdrawReason = canNotWithdrawReason;
        }

        public void setCanWithdraw(int canWithdraw) {
            this.canWithdraw = canWithdraw;
        }

        public void setIsConfigPassword(boolean isConfigPassword) {
            this.isConfigPassword = isConfigPassword;
        }

        public void setMaxAmountOneTime(long maxAmountOneTime) {
            this.maxAmountOneTime = maxAmountOneTime;
        }

        public void setMaxTimes(long maxTimes) {
            this.maxTimes = maxTimes;
        }

        public void setPeriodType(long periodType) {
            this.periodType = periodType;
        }

        public void setUsedTimes(long usedTimes) {
            this.usedTimes = usedTimes;
        }
    }

    /**
     * Four independent long amounts, all 0 until set. totalIncome is stored as given, not summed
     * from the others.
     */
    public static class IncomeAccountDTOBean {

        private long withdrawAmount;
        private long totalIncome;
        private long transitAmount;
        private long frozenAmount;

        public long getFrozenAmount() {
            return frozenAmount;
        }

        public long getTotalIncome() {
            return totalIncome;
        }

        public long getTransitAmount() {
            return transitAmount;
        }

        public long getWithdrawAmount() {
            return withdrawAmount;
        }

        public void setFrozenAmount(long frozenAmount) {
            this.frozenAmount = frozenAmount;
        }

        public void setTotalIncome(long totalIncome) {
            this.totalIncome = totalIncome;
        }

        public void setTransitAmount(long transitAmount) {
            this.transitAmount = transitAmount;
        }

        public void setWithdrawAmount(long withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
        }
    }

    /**
     * totalBalance and limitAmount are stored as given and are not derived from accountModelList.
     * A list whose realAmount values add up to 500 can sit beside any totalBalance.
     */
    public static class BalanceAccountDTOBean {

        private List<AccountModelListBean> accountModelList;
        private String userNo;
        private long identityNo;
        private String userType;
        private String remark;
        private long status;
        private long totalBalance;
        private long limitAmount;

        /**
         * Returns the stored list itself, which is null until setAccountModelList is called.
         * Changes a caller makes to the returned list show through this object.
         */
        public List<AccountModelListBean> getAccountModelList() {
            return accountModelList;
        }

        public long getIdentityNo() {
            return identityNo;
        }

        public long getLimitAmount() {
            return limitAmount;
        }

        public String getRemark() {
            return remark;
        }

        public long getStatus() {
            return status;
        }

        public long getTotalBalance() {
            return totalBalance;
        }

        public String getUserNo() {
            return userNo;
        }

        public String getUserType() {
            return userType;
        }

        public void setAccountModelList(List<AccountModelListBean> accountModelList) {
            this.accountModelList = accountModelList;
        }

        public void setIdentityNo(long identityNo) {
            this.identityNo = identityNo;
        }

        public void setLimitAmount(long limitAmount) {
            this.limitAmount = limitAmount;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStatus(long status) {
            this.status = status;
        }

        public void setTotalBalance(long totalBalance) {
            this.totalBalance = totalBalance;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        /**
         * One account entry with long amounts and a long type code. CashierAccountModel keeps the
         * same-named amounts as double and the type code as int, so copying between the two needs
         * explicit conversion.
         */
        public static class AccountModelListBean {

            private String accountNo;
            private String accountName;
            private long realAmount;
            private long frozenAmount;
            private long accountTypeInt;

            public String getAccountName() {
                return accountName;
            }

            public String getAccountNo() {
                return accountNo;
            }

            public long getAccountTypeInt() {
                return accountTypeInt;
            }

            public long getFrozenAmount() {
                return frozenAmount;
            }

            public long getRealAmount() {
                return realAmount;
            }


            public void setAccountName(String accountName) {
                this.accountName = accountName;
            }

            public void setAccountNo(String accountNo) {
                this.accountNo = accountNo;
            }

            public void setAccountTypeInt(long accountTypeInt) {
                this.accountTypeInt = accountTypeInt;
            }

            public void setFrozenAmount(long frozenAmount) {
                this.frozenAmount = frozenAmount;
            }

            public void setRealAmount(long realAmount) {
                this.realAmount = realAmount;
            }

        }
    }
}

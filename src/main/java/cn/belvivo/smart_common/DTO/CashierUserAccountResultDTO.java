/*
 * Holds a cashier account result for one user: user number and type, a remark, an optional limit
 * amount and a list of CashierAccountModel entries. Each entry has a string account type, an
 * integer type code, and real and frozen amounts. Both classes are plain holders that compute
 * nothing.
 */
package cn.belvivo.smart_common.DTO;

import java.io.Serializable;
import java.util.List;

public class CashierUserAccountResultDTO implements Serializable {

    private String userNo;

    private String userType;

    private String remark;

    private List<CashierAccountModel> accountModelList;

    /**
     * limitAmount is a boxed Long, so it is null when unset. Assigning getLimitAmount() to a long
     * unboxes it and throws NullPointerException in that case.
     */
    private Long limitAmount;


    public List<CashierAccountModel> getAccountModelList() {
        return accountModelList;
    }

    public Long getLimitAmount() {
        return limitAmount;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserType() {
        return userType;
    }

    public void setAccountModelList(List<CashierAccountModel> accountModelList) {
        this.accountModelList = accountModelList;
    }

    public void setLimitAmount(Long limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public static class CashierAccountModel implements Serializable {

        /**
         * accountType and accountTypeInt are set separately, and nothing keeps them matching.
         */
        private String accountType;

        private int accountTypeInt;

        /**
         * Amounts are doubles here, so 0.1 plus 0.2 sums to 0.30000000000000004 rather than
         * exactly 0.3.
         */
        private double realAmount;

        private double frozenAmount;


        public String getAccountType() {
            return accountType;
        }

        public int getAccountTypeInt() {
            return accountTypeInt;
        }

        public double getFrozenAmount() {
            return frozenAmount;
        }

        public double getRealAmount() {
            return realAmount;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public void setAccountTypeInt(int accountTypeInt) {
            this.accountTypeInt = accountTypeInt;
        }

        public void setFrozenAmount(double frozenAmount) {
            this.frozenAmount = frozenAmount;
        }

        public void setRealAmount(double realAmount) {
            this.realAmount = realAmount;
        }

    }
}

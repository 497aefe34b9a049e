/*
 * Serializable cashout request fields: bank card number, bank, branch and amount.
 */
package cn.belvivo.smart_home.dto.page;

import java.io.Serializable;

/**
 * 提现密码输入上个页面请求参数
 *
 */
public class CashoutPassword implements Serializable {

    public String bankCardNo;

    public String openingBank;

    public String bankBranch;

    public long money;
}

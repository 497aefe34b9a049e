package cn.belvivo.smart_home.dto.event;

/**
 * 提现后，刷新钱包余额
 *
 */
public class CashoutAmountRefresh {

}

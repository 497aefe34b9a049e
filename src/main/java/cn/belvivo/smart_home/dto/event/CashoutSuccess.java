package cn.belvivo.smart_home.dto.event;

/**
 * 提现成功后消息
 *
 */
public class CashoutSuccess {

}

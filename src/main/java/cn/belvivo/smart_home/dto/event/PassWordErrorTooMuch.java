package cn.belvivo.smart_home.dto.event;

/**
 * 设置或者提现密码错误次数过多
 *
 */
public class PassWordErrorTooMuch {
}

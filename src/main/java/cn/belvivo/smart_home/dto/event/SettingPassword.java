package cn.belvivo.smart_home.dto.event;

/**
 * 设置或者提现密码后的事件
 *
 */
public class SettingPassword {
    /**
     * 密码类型
     */
    public int type;

}

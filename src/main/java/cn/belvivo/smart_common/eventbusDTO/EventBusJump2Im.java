package cn.belvivo.smart_common.eventbusDTO;

/**
 * 跳转IM聊天
 */

public class EventBusJump2Im {
}

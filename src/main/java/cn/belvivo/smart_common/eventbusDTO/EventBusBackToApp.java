package cn.belvivo.smart_common.eventbusDTO;

/**
 * 返回APP首页
 * */

public class EventBusBackToApp {
}

package cn.belvivo.smart_common.eventbusDTO;

/**
 * 离开
 * */

public class EventBusLeaveApp {
}

package cn.belvivo.smart_common.eventbusDTO;

/**
 * 收到关闭导航的指令
 * */

public class EventBusCloseNavi {
}

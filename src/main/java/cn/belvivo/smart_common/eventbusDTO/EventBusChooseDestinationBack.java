package cn.belvivo.smart_common.eventbusDTO;

/**
 * 选择目的地x关闭导航
 * */

public class EventBusChooseDestinationBack {
}

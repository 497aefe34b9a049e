package cn.belvivo.smart_common.eventbusDTO;

/**
 * 展示pop窗
 * */

public class EventBusShowDialog {
}

package cn.belvivo.smart_common.eventbusDTO;

/**
 * Marker event without fields; only its type matters to subscribers.
 */
public class EventBusFinish {//退出 司机端
}

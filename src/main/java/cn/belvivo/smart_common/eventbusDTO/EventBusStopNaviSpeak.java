/*
 * Marker event with no fields; its explicit constructor takes no arguments and does nothing.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 停止在小巢里语音播报 eventbus
 */

public class EventBusStopNaviSpeak {
    public EventBusStopNaviSpeak() {
    }
}

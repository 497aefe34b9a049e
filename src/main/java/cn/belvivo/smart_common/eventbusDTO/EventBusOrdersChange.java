/*
 * Empty event type; receivers react to its arrival since it carries nothing.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusOrdersChange {

}

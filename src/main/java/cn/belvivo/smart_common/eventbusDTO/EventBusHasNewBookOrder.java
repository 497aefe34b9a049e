/*
 * Empty event type whose arrival alone is the signal; it carries no fields.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusHasNewBookOrder{

}

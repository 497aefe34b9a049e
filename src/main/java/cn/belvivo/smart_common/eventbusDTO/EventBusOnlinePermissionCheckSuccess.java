/*
 * Marker event with no fields; only its type is meaningful.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusOnlinePermissionCheckSuccess {
}

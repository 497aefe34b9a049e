/*
 * Event with three public String fields and no constructor logic; each starts null.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusOrderFee {
    public String totalFee;
    public String travelTime;
    public String travelKm;
}

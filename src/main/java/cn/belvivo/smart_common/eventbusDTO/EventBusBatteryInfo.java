/*
 * Event payload wrapping one BatteryDTO reference, which the constructor sets and the getter and
 * setter read or replace.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.DTO.BatteryDTO;

public class EventBusBatteryInfo {

    BatteryDTO dto;

    public EventBusBatteryInfo(BatteryDTO dto) {
        this.dto = dto;
    }

    public BatteryDTO getBatteryInfo() {
        return dto;
    }

    public void setBatteryInfo(BatteryDTO dto) {
        this.dto = dto;
    }
}

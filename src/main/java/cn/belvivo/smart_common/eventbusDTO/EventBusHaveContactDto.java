/*
 * Event wrapping one ContactInfoDto; the field is declared below the constructor but is still
 * assigned there, and the setter replaces it.
 */
package cn.belvivo.smart_common.eventbusDTO;

import cn.belvivo.smart_common.DTO.ContactInfoDto;

public class EventBusHaveContactDto {
    public EventBusHaveContactDto(ContactInfoDto infoDto) {
        mInfoDto = infoDto;
    }

    ContactInfoDto mInfoDto;

    public ContactInfoDto getInfoDto() {
        return mInfoDto;
    }

    public void setInfoDto(ContactInfoDto infoDto) {
        mInfoDto = infoDto;
    }
}

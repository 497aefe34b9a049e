package com.belvivo.im.imui.bean;

/**
 * Rent entry of an order's extendInfo.
 */
public class IMRentInfo {
    private IMCarInfo carInfoDTO;

    public IMCarInfo getCarInfoDTO() {
        return carInfoDTO;
    }

    public void setCarInfoDTO(IMCarInfo carInfoDTO) {
        this.carInfoDTO = carInfoDTO;
    }
}

package com.belvivo.im.imui.constant;

/**
 * Who a chat user is (utype).
 */
public enum UserIdentityTypeEnum {
    PASSENGER_1(1),
    DRIVER_2(2),
    SERVICE_3(3);

    public final int value;

    UserIdentityTypeEnum(int value) {
        this.value = value;
    }
}

/*
 * Each constant carries the int sent as a message category; the suffix of its name repeats that
 * number.
 */
package com.belvivo.im.imui.constant;

/**
 * category of a P2P message.
 */
public enum ContentCategoryEnum {
    driver_passenger_0(0),
    customer_1(1),
    shun_feng_che_2(2);

    public final int value;

    ContentCategoryEnum(int value) {
        this.value = value;
    }
}

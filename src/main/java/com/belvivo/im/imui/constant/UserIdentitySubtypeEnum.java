package com.belvivo.im.imui.constant;

/**
 * Side of a free-ride (shun feng che) chat; ERROR_0 for every other business line.
 */
public enum UserIdentitySubtypeEnum {
    ERROR_0(0),
    SHUN_FENG_CHE_OWNER(1),
    SHUN_FENG_CHE_PASSENGER(2);

    public final int value;

    UserIdentitySubtypeEnum(int value) {
        this.value = value;
    }
}

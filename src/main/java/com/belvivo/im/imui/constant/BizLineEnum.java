package com.belvivo.im.imui.constant;

/**
 * Business lines as the chat server and order list name them (the numbers are the order list's
 * business codes, see OrderListAdapter.ConstsBizCode; TAXI_NEW is the code this driver app sets).
 */
public enum BizLineEnum {
    ZHUAN_CHE("1"),
    ZHONG_YUE("2"),
    TAXI("3"),
    HELP("5"),
    CEEU("9"),
    GREEN("10"),
    SHUN_FENG_CHE("16"),
    AGGREGATION("18"),
    AUTO_PILOT("26"),
    TAXI_NEW("89");

    public final String value;

    BizLineEnum(String value) {
        this.value = value;
    }
}

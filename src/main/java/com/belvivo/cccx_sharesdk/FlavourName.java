package com.belvivo.cccx_sharesdk;

/**
 * Where a body is shared to.
 */
public enum FlavourName {
    WX_SESSION,
    WX_MOMENT,
    WX_FAVOURITE,
    SINA,
    SMS,
    SYSTEM,
    ALIPAY
}

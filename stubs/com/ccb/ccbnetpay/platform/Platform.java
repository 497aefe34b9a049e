// Stand-in for the CCB (China Construction Bank) pay SDK (not served; needs the bank app/servers).
package com.ccb.ccbnetpay.platform;

public class Platform {

    public enum PayStyle {
        APP_OR_H5_PAY
    }
}

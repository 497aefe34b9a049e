/*
 * Maps a driver's entry status to a login outcome: 110 or 120 give LOGIN_TO_HOME, and anything
 * else, including a null driver, gives CAN_NOT.
 */
package cn.belvivo.smart_common.utils;

import cn.belvivo.smart_common.DTO.Driver;

public class LoginUtils {


    public static LoginStatus checkLoginStatus(Driver driver) {
        if (driver == null ) {
            return LoginStatus.CAN_NOT;
        }

        if (driver != null && (driver.getEntryStatus() == 110 || driver.getEntryStatus() == 120)) {
            return LoginStatus.LOGIN_TO_HOME;
        }

        return LoginStatus.CAN_NOT;
    }

    public enum LoginStatus {
        CAN_NOT, LOGIN_TO_HOME_REGISTER, LOGIN_TO_HOME
    }

}

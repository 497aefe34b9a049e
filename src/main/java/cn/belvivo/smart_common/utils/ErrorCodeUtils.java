package cn.belvivo.smart_common.utils;

/**
 * Description: 错误码工具类
 */

public class ErrorCodeUtils {
    /**
     * Only these exact codes count. All of them lie outside the business error range of
     * isBusinessError.
     */
    public static boolean isBlockedCode(int code) {
        switch (code) {
            case 61630:
            case 61631:
            case 61632:
            case 61633:
            case 61637:
            case 65071:
            case 65072:
            case 65082:
                return true;
            default:
                return false;
        }
    }

    /** Codes answered with a popup (same set as isBlockedCode). */
    public static boolean isPopupCode(int code) {
        return isBlockedCode(code);
    }

    /** Codes answered with a dialog: the business errors. */
    public static boolean isDialogCode(int code) {
        return isBusinessError(code);
    }

    /**
     * 是否业务异常
     *
     * @param code
     * @return
     */
    public static boolean isBusinessError(int code) {
        return code >= 800000 && code <= 899999;
    }
}

/*
 * Maps numeric order status codes to a UI phase, a display label and two boolean tests; the
 * orderType parameter is accepted but read by none of them. Each method keeps its own code table,
 * so a new code must be added to each. For instance, 8 gives NEED_PAY in getUIState and the label
 * 服务中, and it counts as in service in isNotInService.
 */
package cn.belvivo.smart_common.utils;

/**
 * 订单状态工具类
 */
public class StatusUtils {

    /**
     * 根据订单状态获取UI状态
     *
     * @param statusCode
     * @return
     */
    public static UIState getUIState(int orderType, int statusCode) {
        UIState uiState;
        // Unlisted codes, including -1, 4 to 7, 10 and 13, fall to FINISH, and 2 is the only
        // pre-service code.
        switch (statusCode) {
            case 2:
                uiState = UIState.PRE_SERVICE;
                break;
            case 3:
            case 9:
            case 12:
                uiState = UIState.IN_SERVICE;
                break;
            case 8:
                uiState = UIState.NEED_PAY;
                break;
            default:
                uiState = UIState.FINISH;
                break;
        }
        return uiState;
    }

    public static boolean isNotDefaultStatus(int orderType, int statusCode) {
        // Only status 1 counts as the default.
        return 1 != statusCode;
    }

    /**
     * 根据订单状态获取状态文案
     *
     * @param statusCode
     * @return
     */
    public static String getStatusText(int orderType, int statusCode) {

        String statusText = "";
        // Unknown codes, including 1 and 11, return an empty string rather than null.
        switch (statusCode) {
            case -1:
                statusText = "已免单";
                break;
            case 2:
                statusText = "待服务";
                break;
            case 3:
                //服务中
                statusText = "服务中";
                break;
            case 4:
                //已取消
                statusText = "已取消";
                break;
            case 5:
                //计费完成，待支付
                statusText = "待支付";
                break;
            case 6:
                //已评价
                statusText = "已评价";
                break;
            case 7:
                //已完成 待评价
                statusText = "待评价";
                break;
            case 8:
                statusText = "服务中";
                break;
            case 9:
                statusText = "服务中";
                break;
            case 10:
                statusText = "取消待支付";
                break;
            case 12:
                statusText = "服务中";
                break;
            case 13:
                statusText = "取消已支付";
                break;
            default:
                break;
        }
        return statusText;
    }

    public static boolean isNotInService(int code) {
        // These are exactly the codes that getUIState maps to PRE_SERVICE, IN_SERVICE or NEED_PAY:
        // 2, 3, 8, 9 and 12.
        boolean inService = (code == 2)
                || (code == 3)
                || (code == 8)
                || (code == 9)
                || (code == 12);
        return !inService;
    }


    public enum UIState {
        PRE_SERVICE, IN_SERVICE, NEED_PAY, FINISH;
    }


}

/*
 * Result codes with user-facing Chinese messages: 0 for success, negative codes for network,
 * parameter, camera and cancel cases, and one large positive code.
 */
package ccrs.sdk.mask.detection.lib;

public enum ErrorEnum {

    SUCCESS(0,"成功"),
    NET_WORK_ERROR(-1,"网络错误"),
    /**
     * The two parameter errors share one generic message, so only their codes tell them apart.
     */
    PARAM_ILLEGAL_ERROR(-2,"服务异常，请稍后再试"),
    PARAM_LOST_ERROR(-3,"服务异常，请稍后再试"),
    CAMERA_PERMISSION_ERROR(-9,"相机未授权"),
    CAMERA_RUNTIME_ERROR(-10,"相机异常，请重试"),
    USER_CANCEL(-11,"识别中断，请重试"),
    UNKNOW_FACE_SOURCE(5000006,"请正确佩戴口罩"),
    ;

    ErrorEnum(int errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }

    private int errorCode;
    private String errorDesc;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }
}

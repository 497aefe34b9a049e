/*
 * Groups six public string fields that callers set and read directly; there are no accessors.
 */
package cn.belvivo.smart_common.DTO;

public class JsBridgeCommonParamsDto {
    public String token;
    public String clientFlag;
    public String cityCode;
    public String appVersion;
    public String uid;
    public String phone;
}

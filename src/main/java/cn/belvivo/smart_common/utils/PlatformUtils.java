package cn.belvivo.smart_common.utils;

public class PlatformUtils {
    /**
     * 返回默认的 platform
     * @return android
     */
    public static String getPlatform(){
        // A fixed literal. Nothing is checked at runtime.
        return "android";
    }
}

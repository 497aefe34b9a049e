package cn.belvivo.pay.utils;

import com.alibaba.fastjson.JSON;

/**
 * Objects as JSON text for logs and tracking; never throws.
 */
public class ParseUtil {

    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            return String.valueOf(object);
        }
    }
}

/*
 * Thin wrappers over fastjson that parse JSON into a given class and serialize any object.
 */
package belvivo.sdk.yaw.util;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static <T> T parse(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }

}

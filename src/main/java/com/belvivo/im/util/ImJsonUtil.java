package com.belvivo.im.util;

import com.belvivo.im.support.JsonUtil;

/**
 * Field reads on a chat frame for callers outside the chat SDK; same as JsonUtil.getByteField
 * (the field must exist).
 */
public class ImJsonUtil {

    public static byte getByte(String json, String field) {
        return JsonUtil.getByteField(json, field);
    }
}

/*
 * Static JSON helpers built on one shared Gson and one shared JsonParser, both created when the
 * class loads. Every method is synchronized on the class, so calls run one at a time. parseObject
 * catches any failure, reports a tracking event with the input, the target class and the error,
 * and returns null. The other methods let parse errors propagate. getStringField returns "" when
 * the field is absent, while getByteField throws in that case because get returns null.
 */
package com.belvivo.im.support;

import com.belvivo.im.imui.util.EmbedmentUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonUtil {
    
    private static Gson gson;
    private static JsonParser jsonParser;

    public JsonUtil() {}
    
    static {
        gson = new Gson();
        jsonParser = new JsonParser();
    }   

    public synchronized static <T> T parseObject(String json, Class<T> clazz) {
        try {
            if(gson == null){               
                gson = new Gson();
            }
            // Passing a Class lets Gson map the JSON to that concrete type; generic targets such
            // as lists need parseType with a Type.
            return gson.fromJson(json, (Class<T>)clazz);
        } catch (Exception e) {  
            EmbedmentUtil.click("F000023",json,clazz.toString(),e.toString());
            return null;
        }
    }
    
    public synchronized static <T> T parseType(String json, Type type) {
        if(gson == null){
            gson = new Gson();
        }
        return gson.fromJson(json, type);
    }

    @SuppressWarnings("deprecation")
    public synchronized static byte getByteField(String json, String field) {
        // Throws if the text is not a JSON object; a missing field leaves get returning null, so
        // the next call throws.
        JsonObject jsonObject = jsonParser.parse(json).getAsJsonObject();
        return jsonObject.get(field).getAsByte();
    }

    public synchronized static String getStringField(String json, String field) {
        JsonObject value = jsonParser.parse(json).getAsJsonObject();
        // A field absent from the object yields "" rather than an exception.
        if(value == null || !value.has(field)){
            return "";
        }
        String retValue = value.get(field).getAsString();
        return retValue == null? "":retValue;
    }
    public synchronized static String toJsonString(Object obj) {
        if(gson == null){
            gson = new Gson();
        }
        return gson.toJson(obj);
    }
}

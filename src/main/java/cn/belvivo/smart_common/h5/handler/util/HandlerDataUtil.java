/*
 * Sends a standard success reply through a bridge callback: a DataWraper with code "200" and
 * message "成功", serialized with fastjson.
 */
package cn.belvivo.smart_common.h5.handler.util;

import belvivo.sdk.basis.tool.common.DataWraper;
import belvivo.sdk.webview.jsbridge.CallBackFunction;

import com.alibaba.fastjson.JSON;

public class HandlerDataUtil {


    public static void jsCallBackNormal(CallBackFunction function, Object data) {
        DataWraper wraper = new DataWraper();
        wraper.setCode("200");
        wraper.setMessage("成功");

        // Null data leaves the wrapper's data field unset.
        if (data != null) {
            wraper.setData(data);
        }
        function.onCallBack(JSON.toJSONString(wraper));
    }

}

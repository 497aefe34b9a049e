/*
 * Adds app and device fields to each request's parameters through BaseParamsInterceptor's
 * appendParams hook. The fields are computed on first use, cached in commonParams and reused. A
 * value the request already carries wins over the common one.
 */
package cn.belvivo.smarttaxi;

import android.os.Build;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.log.XLogger;

import cn.belvivo.runtimechecker.RootChecker;
import cn.belvivo.smart_common.base.AppPreferences;

import com.belvivo.rxretrofit.interceptor.BaseParamsInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * BaseParamsInterceptor的补充
 * 说明:添加app和sdk的一些参数
 * 
 */
public class CommonParamsInterceptor extends BaseParamsInterceptor {

    // 线程锁对象
    private static final Object lock = new Object();

    /**
     * Built once under the static lock and never rebuilt, so version, root status and device
     * fields stay fixed for this instance.
     */
    private Map<String, String> commonParams;

    /**
     * The first call fills the map. Both branches return the same instance, so later calls only
     * take the lock and return it.
     */
    private Map<String, String> buildCommonParams() {
        XLogger.info("CommonParamsAddInterceptor", "getCommonParamsMap");
        // 线程锁
        synchronized (lock) {
            if (commonParams == null) {
                commonParams = new HashMap<>();
                // 版本号
                commonParams.put("version", AppPreferences.getVersionName() + "");
                // 越狱字段
                commonParams.put("isJailBreak", RootChecker.checkRoot() + "");
                // deviceId
                commonParams.put("deviceId", DeviceUtil.getDeviceId());
                // systemType 组成成分: 手机品牌 手机型号
                commonParams.put("systemType", Build.BRAND + " " + Build.MODEL);
                // systemVersion 系统SDK版本号
                commonParams.put("systemVersion", Build.VERSION.SDK_INT + "");
                return commonParams;
            } else {
                return commonParams;
            }
        }
    }

    @Override
    protected HashMap<String, String> appendParams(HashMap<String, String> params) {
        // A null input gets a fresh map so the common fields are still added.
        if (params == null) {
            params = new HashMap<>();
        }
        Map<String, String> commonParamsMap = buildCommonParams();
        if (commonParamsMap != null && commonParamsMap.size() != 0) {
            Iterator<Map.Entry<String, String>> iterator = commonParamsMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // 已添加的参数需忽略
                if (params.containsKey(entry.getKey())) {
                    continue;
                }
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }
}

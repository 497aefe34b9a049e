/*
 * Estimates the current server time in milliseconds by adding the HttpClient time-sync offset to
 * the local clock; for example, a local time of 1000 and an offset of 250 give 1250.
 */
package com.belvivo.im.support;

import com.belvivo.rxretrofit.HttpClient;

public class ServerTimeUtil {
    /**
     * 获取当前服务时间
     */
    public static long currentServerTime(){
        return System.currentTimeMillis() + HttpClient.getInstance().getConfig().getTimeSync().offset;
    }
}

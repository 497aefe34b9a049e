package belvivo.sdk.driver.recording.api;

import android.app.Activity;

import belvivo.sdk.driver.recording.DTO.UXDROrderInfo;
import belvivo.sdk.driver.recording.callback.RecordStateCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 录音状态查询接口抽象类
 * <p>
 * 文件名: RecordRequest
 * <p>
 */
public abstract class RecordRequest {
    /**
     * Held weakly so a pending request cannot keep a finished Activity alive. get() may return
     * null, so callers check it.
     */
    protected WeakReference<Activity> activityRef;

    public RecordRequest(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 获取接口URL
     */
    public abstract String getUrl();

    /**
     * 构建请求参数
     *
     * @param listPageOrderInfo  业务方的订单列表
     * @param recordAffects      没有录音权限时为1，否则为0
     * @param errorStack         异常信息
     * @return 请求参数
     */
    public abstract HashMap<String, String> buildParams(ArrayList<UXDROrderInfo> listPageOrderInfo, int recordAffects, String errorStack);

    /**
     * 处理响应结果
     *
     * @param response 请求结果
     * @param callback 回调
     */
    public abstract void handleResponse(String response, RecordStateCallback callback);

}

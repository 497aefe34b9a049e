package belvivo.sdk.driver.recording.api;

import belvivo.sdk.driver.recording.DTO.UXDRRecordStatus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 录音状态上报接口抽象类
 * <p>
 * 文件名: RecordStatusRequest
 * <p>
 */
public abstract class RecordStatusRequest {

    /**
     * 获取接口URL
     */
    public abstract String getUrl();

    /**
     * 构建请求参数
     *
     * @param list 要上报的数据列表
     * @return 请求参数
     */
    public abstract HashMap<String, String> buildParams(ArrayList<UXDRRecordStatus> list);

    /**
     * 处理响应结果
     *
     * @param response 请求结果
     */
    public abstract void handleResponse(String response);
}

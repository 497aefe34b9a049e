/*
 * Uploads recording status: sends the whole list as one JSON field, orderRecordInfo, to a relative
 * path that Retrofit resolves against the service base; the response is ignored.
 */
package belvivo.sdk.driver.recording.api;

import belvivo.sdk.driver.recording.DTO.UXDRRecordStatus;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 录音状态上报接口V1.0
 *
 */
public class SyncRecordStatusRequest extends RecordStatusRequest {

    @Override
    public String getUrl() {
        return "numen/syncRecordStatus/1.0";
    }

    @Override
    public HashMap<String, String> buildParams(ArrayList<UXDRRecordStatus> list) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderRecordInfo", JSON.toJSONString(list));
        return params;
    }

    @Override
    public void handleResponse(String response) {
    }

}

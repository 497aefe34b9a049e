/*
 * Sends batches of stored records over HTTP with one shared OkHttp client and counts failures for
 * the reporter's backoff. uploadLogs joins the log strings, then compresses and encodes them into
 * a JSON body. uploadFlowData turns each traffic value into a JSON object inside an array. Both
 * return the key set they sent when the server answers with a parseable body and a code other than
 * 201, which tells the caller those records may be deleted; otherwise they return null so the
 * records stay. failCount is shared by both methods, so a success in either one resets failures
 * counted by the other.
 */
package app.apm;

import android.util.Log;

import app.monitor.sdk.AppConfig;
import belvivo.sdk.apm.tracker.utils.CompressUtils;
import belvivo.sdk.apm.tracker.utils.EncodeUtils;
import belvivo.sdk.apm.tracker.utils.RSAUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

final class ApmUploader {
    //json
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile so the double-checked lock in getHttpClient publishes a fully built client.
     */
    private static volatile OkHttpClient httpClient;

    //记录上传失败的次数
    private static volatile int failCount = 0;

    /**
     * Built once with 15-second connect, read and write timeouts and reused for both endpoints.
     */
    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (ApmUploader.class) {
                if (httpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(15, TimeUnit.SECONDS);
                    builder.writeTimeout(15, TimeUnit.SECONDS);
                    builder.connectTimeout(15, TimeUnit.SECONDS);
                    httpClient = builder.build();
                }
            }
        }
        return httpClient;
    }

    private static String getUploadUrl() {
        // Host from AppConfig, a fixed path, and whatever RSAUtils.encrypt returns, appended
        // without a separator.
        return AppConfig.getUploadHost() + "monitor/apmlog/upload" + RSAUtils.encrypt();
    }

    /**
     * Example: four failed uploads in a row give 4 and the 2-minute interval; a single response
     * with code 0 sets it back to 0.
     */
    public static boolean shouldBackOff() {
        return failCount > 3;
    }

    //此处保证单线程
    private static void increaseFailCount() {
        ApmUploader.failCount++;
    }

    //此处保证单线程
    private static void resetFailCount() {
        ApmUploader.failCount = 0;
    }

    /**
     * 日志数据通过Http方式上传至服务器，并把上传结果解析出来
     */
    protected static Set<Long> uploadLogs(Map<Long, String> logs) {
        // Nothing is sent and failCount is left unchanged for a null or empty map.
        if (logs == null || logs.isEmpty()) {
            return null;
        }

        //log数据编码
        StringBuilder sb = new StringBuilder();
        Iterator<Long> iterator = logs.keySet().iterator();
        // Values are joined in the map's iteration order, with the separator only between entries,
        // so three logs give two separators.
        while (iterator.hasNext()) {
            String value = logs.get(iterator.next());
            sb.append(value);
            if (iterator.hasNext()) {
                sb.append("\n###!%###");
            }
        }
        // The joined text is compressed, then encoded to a string, and placed in the data field
        // next to the app version, app name and fixed system type and protocol version.
        String kp = EncodeUtils.encode(CompressUtils.compress(sb.toString()));


        //http请求体
        String data =
                "{" +
                        "\"data\":\"" + kp + " \"," +
                        "\"appv\":\"" + DeviceInfo.getAppVersion() + "\"," +
                        "\"systemtype\":\"" + "1" + "\"," +
                        "\"appname\":\"" + AppConfig.getAppName() + "\"," +
                        "\"treatyversion\":\"" + "2.0" + "\"" +
                        "}";

        RequestBody requestBody = RequestBody.create(jsonMediaType, data);
        Request.Builder request = new Request.Builder();
        request.url(getUploadUrl());
        request.post(requestBody);
        Request uploadRequest = request.build();

        //发送请求
        Response response = null;
        try {
            response = getHttpClient().newCall(uploadRequest).execute();
            if (response != null && response.isSuccessful()) {
                //成功处理
                final String jsonStr = response.body().string();
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.getInt("code");
                // Code 0 resets the count. Any other code except 201 counts one failure but still
                // returns the keys, so the caller deletes those records. Code 201 adds 1 + 5 = 6
                // and returns null, which keeps the records and puts the reporter into backoff at
                // once because 6 > 3.
                if (code == 0) {
                    Log.i("ApmTrack", "upload apm data success");
                    resetFailCount();
                } else {
                    Log.i("ApmTrack", "upload apm data failed code ：" + code);
                    increaseFailCount();
                    if (code == 201) {
                        failCount += 5;
                        return null;
                    }
                }
                return logs.keySet();
            } else {
                Log.i("ApmTrack", "upload apm data failed http code ：" + response.code());
                increaseFailCount();
            }
        } catch (Exception e) {
            increaseFailCount();
            e.printStackTrace();
        } finally {
            // Closes the response on every path, including after the key set has been returned.
            if (response != null) {
                response.close();
            }
        }

        return null;
    }

    /**
     * 流量数据通过Http方式上传至服务器，并把上传结果解析出来
     */
    protected static Set<Long> uploadFlowData(Map<Long, String> traffic) {
        // Same empty-input rule as uploadLogs: null, with no request sent.
        if (traffic == null || traffic.isEmpty()) {
            return null;
        }

        //请求体
        JSONObject json = new JSONObject();
        try {
            json.put("serverName", AppConfig.getAppName());
            json.put("deviceId", DeviceInfo.getDeviceId());
            JSONArray jsonArr = new JSONArray();
            Iterator<Long> iterator = traffic.keySet().iterator();
            while (iterator.hasNext()) {
                // Each stored value must be a JSON object string. The first one that isn't throws,
                // the catch below logs it, and the body is still sent with whatever was put before
                // the failure.
                JSONObject obj = new JSONObject(traffic.get(iterator.next()));
                jsonArr.put(obj);
            }
            json.put("flowParam", jsonArr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(jsonMediaType, json.toString());
        Request.Builder request = new Request.Builder();
        request.url(getFlowUploadUrl());
        request.post(requestBody);
        Request uploadRequest = request.build();

        //发送请求
        Response response = null;
        try {
            response = getHttpClient().newCall(uploadRequest).execute();
            if (response != null && response.isSuccessful()) {
                //成功处理
                final String jsonStr = response.body().string();
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.getInt("code");
                // Codes and HTTP status are handled exactly as in uploadLogs, including the extra
                // 5 for code 201.
                if (code == 0) {
                    Log.i("ApmTrack", "upload apm traffic data success");
                    resetFailCount();
                } else {
                    Log.i("ApmTrack", "upload apm traffic data failed code ：" + code);
                    increaseFailCount();
                    if (code == 201) {
                        failCount += 5;
                        return null;
                    }
                }
                return traffic.keySet();
            } else {
                Log.i("ApmTrack", "upload apm traffic data failed http code ：" + response.code());
                increaseFailCount();
            }
        } catch (Exception e) {
            // Same single-failure count as the other catch blocks.
            ApmUploader.failCount++;
            e.printStackTrace();
        } finally {
            if (response != null) {
                response.close();
            }
        }
        return null;
    }

    private static String getFlowUploadUrl() {
        // Unlike the log URL, nothing is appended after the fixed path.
        return AppConfig.getUploadHost() + "flow_data/apm_upload_flowdata";
    }
}

/*
 * OkHttp interceptor that logs GET URLs and POST bodies before the request goes out. After the
 * response arrives, it logs the response body when the media type's top-level type is "text".
 * Reading that body consumes it, so the response is rebuilt with a fresh body made from the logged
 * string. Any error while logging the response is itself logged, and the original response is
 * returned.
 */
package cn.belvivo.smarttaxi;

import android.text.TextUtils;

import belvivo.sdk.log.XLogger;

import com.belvivo.rxretrofit.util.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class DebugLogInterceptor implements Interceptor {
    /**
     * 解析multiPart请求的请求参数
     *
     * @param body multipart 请求体
     * @return 参数键值对
     */
    private HashMap<String, String> parseMultipartParams(MultipartBody body) {
        // Each part's name comes from its Content-Disposition header; parts with no header or no
        // name are skipped. The part body is written into a buffer and decoded with the platform
        // default charset. An IOException skips only that part.
        List<MultipartBody.Part> partList = body.parts();
        HashMap<String, String> result = new HashMap<>();
        for (MultipartBody.Part part : partList) {
            String contentDis = part.headers().get("Content-Disposition");
            if (HttpUtils.isEmpty(contentDis)) {
                continue;
            }
            String paramName = HttpUtils.parseFormName(contentDis);
            if (TextUtils.isEmpty(paramName)) {
                continue;
            }
            Buffer paramStream = new Buffer();
            try {
                part.body().writeTo(paramStream);
                paramStream.flush();
                result.put(paramName, new String(paramStream.readByteArray()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void logRequest(Request request) {
        RequestBody body = request.body();
        // Form fields are logged in their encoded form, appended to the URL as a query string for
        // the log only.
        if (body instanceof FormBody) {
            HashMap<String, String> params = new HashMap<>();
            for (int i = 0; i < ((FormBody) body).size(); i++) {
                params.put(((FormBody) body).encodedName(i), ((FormBody) body).encodedValue(i));
            }
            XLogger.debug("DebugLogInterceptor", "---request---" + "\r\n" + "method:POST" + "\r\n" + "url:" + request.url() + buildQueryString(params));
        } else if (body instanceof MultipartBody) {
            HashMap<String, String> params = parseMultipartParams((MultipartBody) body);
            XLogger.debug("DebugLogInterceptor", "---request---" + "\r\n" + "method:POST(Multipart)" + "\r\n" + "url:" + request.url() + "\r\n" + "params:" + params.toString());
        } else {
            // Any other body type is logged through its toString. The label says POST because this
            // is reached only from the POST case.
            XLogger.debug("DebugLogInterceptor", "---request---" + "\r\n" + "method:POST" + "\r\n" + "url:" + request.url() + "\r\n" + "RequestBody:" + body);
        }
    }

    /**
     * For {a=1, b=2} the result is "?a=1&b=2", with pair order set by HashMap iteration; null or
     * empty input gives "".
     */
    private String buildQueryString(HashMap<String, String> params) {
        if (params != null && params.size() != 0) {
            StringBuilder query = new StringBuilder("?");
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                query.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            // Drops the trailing "&" left after the last pair.
            return query.substring(0, query.length() - "&".length());
        }
        return "";
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        XLogger.debug("DebugLogInterceptor", "---request---" +
                ",thread:" + Thread.currentThread());
        // Methods other than GET and POST log only the thread line above.
        switch (request.method()) {
            case "GET":
                XLogger.debug("DebugLogInterceptor", "---request---" + "\r\n" + "method:GET" + "\r\n" + "url:" + request.url().toString());
                break;
            case "POST":
                logRequest(request);
                break;
        }
        Response response = chain.proceed(request);
        MediaType mediaType;
        try {
            ResponseBody responseBody = response.body();
            mediaType = responseBody.contentType();
            // Non-text types such as application/json pass through unread. A missing body or
            // content type throws into the catch, which returns the response unchanged.
            if (!"text".equals(mediaType.type())) {
                return response;
            }
            // string() reads the whole body and closes it, which is why the body is rebuilt below.
            String responseBodyString = responseBody.string();
            XLogger.debug("DebugLogInterceptor", "---response---" + "\r\n" +
                    "url:" + request.url() + "\r\n" +
                    "response:" + responseBodyString);
            // The new body keeps the original media type so later readers see the same content.
            responseBody = ResponseBody.create(mediaType, responseBodyString);
            Response.Builder builder = response.newBuilder();
            return builder.body(responseBody).build();
        } catch (Exception e) {
            e.printStackTrace();
            XLogger.debug("DebugLogInterceptor", "---response---" + "\r\n" +
                    "url:" + request.url() + "\r\n" +
                    "errpr:" + e.getMessage() +
                    ",thread:" + Thread.currentThread());
            return response;
        }
    }
}

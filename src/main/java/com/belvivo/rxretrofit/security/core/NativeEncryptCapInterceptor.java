/*
 * Encrypts form-encoded POST bodies and decrypts or unwraps the matching responses in an OkHttp
 * interceptor. intercept asks shouldSkipEncrypt whether to act, builds cap headers from the URL
 * path, signs the URL-decoded form fields with CapSigner and passes the result to
 * BlackBox.encrypt; on success the cipher text goes out as a text/plain body with the encrypted
 * key in header k, otherwise plainRequest sends it marked e=0. A response marked e=1 is decrypted
 * with the plain key; any other is read, Base64-decoded if it has pv, and checked for a retry
 * code. Either failure resends a plain request and is reported to the optional listener.
 */
package com.belvivo.rxretrofit.security.core;

import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import belvivo.sdk.blackbox.BlackBox;

import com.belvivo.rxretrofit.codec.Base64Util;
import com.belvivo.rxretrofit.codec.log.DebugLog;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class NativeEncryptCapInterceptor implements Interceptor {
    /**
     * Stays null unless the three-argument constructor is used; every callback below checks for
     * null first.
     */
    private CapErrorListener listener;

    public NativeEncryptCapInterceptor(final HeaderInfo headerInfo) {
    }


    public NativeEncryptCapInterceptor(final HeaderInfo headerInfo, boolean debug) {
        this(headerInfo);
        // setEnabled is called on the DebugLog class, so the setting is shared with every other
        // DebugLog user.
        DebugLog.setEnabled(debug);
    }

    public NativeEncryptCapInterceptor(final HeaderInfo headerInfo, boolean debug, CapErrorListener listener) {
        this(headerInfo, debug);
        this.listener = listener;
    }

    /**
     * 在headers中加入k
     */
    private Headers addKeyParam(String key, Headers headers){
        // Rebuilding through a HashMap replaces an existing k instead of adding a second one; a
        // header name that occurs more than once keeps only its last value.
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        map.put("k", key);
        return Headers.of(map);
    }

    /**
     *
     * @param key 参数的key
     * @param headers 请求的headers
     * @param map //添加的headers map
     * @param defaultValue //默认值
     */
    private void putParam(String key, Headers headers, HashMap<String, String> map, String defaultValue) {
        // An empty header counts as absent, so a request whose pv is "" gets the default just like
        // one without pv.
        if (TextUtils.isEmpty(headers.get(key))){
            map.put(key, defaultValue);
        }else {
            map.put(key, headers.get(key));
        }
    }

    /**
     * 从 url中获取headerinfo
     * @param request 请求
     * @param headerInfo 请求的headerinfo属性
     */
    private void fillHeaderInfo(Request request, HeaderInfo headerInfo) {
        // Takes the first three path segments in order; for example /shop/order/1/x gives app
        // shop, api order and v 1, and later segments are ignored. With fewer than three segments,
        // app, api and v stay null, so their getters return "" and buildHeaders writes empty
        // values.
        List<String> list = request.url().pathSegments();
        if (list != null && list.size() >= 3) {
            headerInfo.setApp(list.get(0));
            headerInfo.setApi(list.get(1));
            headerInfo.setV(list.get(2));
        } else {
            DebugLog.log("EncryptCap", "post path 异常");
            headerInfo.setE("0");
        }

    }

    //判断是是否需要加密 true 无需加密 false 需要加密
    private boolean shouldSkipEncrypt(Request request) {
        // Only a non-GET request whose e header is present and not "0" is encrypted, and only
        // while NativeCapComponent reports cap as enabled; any other value of e, such as "1",
        // counts as a request to encrypt. The header lookup ignores case.
        String value = request.headers().get("e");

        if (request.method().equalsIgnoreCase("GET")) {
            return true;
        }

        if (TextUtils.isEmpty(value)) {
            return true;
        }

        if (value.equals("0")) {
            return true;
        }

        if (!NativeCapComponent.isCapEnabled()) {
            return true;
        }

        return false;
    }

    private boolean isRetryCode(String s) {
        // Reads the numeric code field of the already decoded response text; only 202 and 203 make
        // intercept resend the request in plain form.
        int code = CapSigner.readIntField(s, "code");
        if (code == 202 || code == 203) {
            return true;

        }
        return false;
    }


    //获取加密的明文参数
    private String encodeBody(RequestBody body) {
        // The cast needs a FormBody; intercept calls this only after its instanceof check, and
        // plainRequest is reached only on that same path. Names stay URL-encoded while values are
        // decoded, and a repeated field name keeps its last value.
        FormBody formBody = (FormBody) body;
        HashMap<String, String> outputs = new HashMap<String, String>();
        for (int i = 0; i < formBody.size(); i++) {
            putDecoded(outputs, formBody.encodedName(i), formBody.encodedValue(i));
        }

        return CapSigner.sign(outputs);
    }

    /**
     * 加密失败时,删除加密参数
     *
     * @param request
     * @return Request
     */
    private Request plainRequest(Request request) {
        // Drops every e header whatever its case, then sets e to "0" so the body is sent as
        // unencrypted; all other headers are copied, with a repeated name keeping its last value.
        Headers headers = request.headers();
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < headers.size(); i++) {
            if (!headers.name(i).equalsIgnoreCase("e")) {
                map.put(headers.name(i), headers.value(i));
            }
        }
        map.put("e", "0");
        Headers header = Headers.of(map);
        // Without pv the original form body is resent unchanged; with pv the CapSigner output of
        // the form fields is Base64-encoded and sent as a text/plain body, and if building that
        // request throws IOException, pv is removed and the original body is sent instead.
        if (TextUtils.isEmpty(map.get("pv"))) {
            DebugLog.log("EncryptCap", "【重发】:源请求中不含pv");
            Request.Builder builder = request.newBuilder();
            builder.post(request.body());
            builder.headers(header);
            return builder.build();
        } else {
            //如果带pv则源请求进行base64
            Request plain;
            String base64String = Base64Util.encodeBase64(encodeBody(request.body()).getBytes());
            try {
                plain = withEncryptedBody(request, base64String, header);
                DebugLog.log("EncryptCap", "【重发】:源请求中含pv，进行base64");
            } catch (IOException e) {
                DebugLog.log("EncryptCap", "【重发】:源请求中含pv，进行base64失败，删除header中pv");
                e.printStackTrace();
                map.remove("pv");
                Headers headersWithoutPv = Headers.of(map);
                Request.Builder builder = request.newBuilder();
                builder.post(request.body());
                builder.headers(headersWithoutPv);
                plain = builder.build();
            }
            return plain;
        }
    }

    /**
     * 构造header,加入app、api、v、pv、e、k、code
     */
    private Headers buildHeaders(Request request, Headers headers, HeaderInfo headerInfo) {
        // Starts from a copy of the request headers, then always overwrites app, api and v from
        // the URL path. pv, e, k and code keep a non-empty request value and otherwise take
        // defaults: pv from HeaderInfo ("2" when unset), e "0", k from HeaderInfo, which is still
        // empty here because intercept sets it later and addKeyParam then replaces k, and code
        // from getCode, which may call BlackBox and report a type 3 error.
        HashMap<String, String> map = new HashMap<String, String>();
        for (int i = 0; i < headers.size(); i++) {
            map.put(headers.name(i), headers.value(i));
        }
        map.put("app", headerInfo.getApp());
        map.put("api", headerInfo.getApi());
        map.put("v", headerInfo.getV());
        putParam("pv", headers, map, headerInfo.getPv());
        putParam("e", headers, map, "0");
        putParam("k", headers, map, headerInfo.getK());
        putParam("code", headers, map, headerInfo.getCode(listener, request));
        return Headers.of(map);
    }

    //获取加密请求
    private Request withEncryptedBody(Request request, String encodeBody, Headers headers) throws IOException {
        Request encryptedRequest;
        if (request.url() != null) {
            Request.Builder builder = request.newBuilder();
            // The new body is always text/plain whatever the original form type, and the given
            // headers replace the request's own.
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), encodeBody);
            builder.post(body);
            builder.headers(headers);
            encryptedRequest = builder.build();
        } else {
            encryptedRequest = request;
        }
        return encryptedRequest;
    }

    @Override
    public Response intercept(Chain c) throws IOException {

        Request request = c.request();
        DebugLog.log("EncryptCap", "request method:" + request.method());
        // Skipped and non-form requests pass through with no header changes and no response
        // handling.
        if (shouldSkipEncrypt(request)) {
            return c.proceed(request);
        }
        //跳过body非formbody的请求
        if (!(request.body() instanceof FormBody)) {
            return c.proceed(request);
        }
        //从url中获取cap所需参数
        HeaderInfo headerInfo = new HeaderInfo();
        // A fresh HeaderInfo is made on each call, so requests share nothing here apart from the
        // static NativeCapComponent settings.
        fillHeaderInfo(request, headerInfo);
        Headers capHeaders = buildHeaders(request, request.headers(), headerInfo);
        //得到加密的请求
        String plainBody = encodeBody(request.body());
        Request outgoingRequest;
        NativeCapComponent.CapInfo capInfo = null;
        try {
            // The result is read as cipher text at index 0, plain key at 1 and encrypted key at 2;
            // capInfo is set only when all three are non-empty, so a short array or an exception
            // leaves it null and leads to the plain path. A thrown exception gives one type 4
            // callback here and a second one below.
            String[] encrypt = BlackBox.encrypt(plainBody, NativeCapComponent.appId, NativeCapComponent.nativeMode);
            if (encrypt != null && encrypt.length > 2 && !TextUtils.isEmpty(encrypt[0])
                    && !TextUtils.isEmpty(encrypt[1]) && !TextUtils.isEmpty(encrypt[2])) {

                capInfo = new NativeCapComponent.CapInfo();
                capInfo.setInput(plainBody);
                capInfo.setKey(encrypt[1]);
                capInfo.setEncryptKey(encrypt[2]);
                capInfo.setResult(encrypt[0]);

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onRequestError(request, 4, e);
            }
        }
        String key = "";
        if (capInfo != null) {
            // Line breaks are removed because this value goes into the k header, and OkHttp
            // rejects header values that contain newlines.
            String encryptKey = capInfo.getEncryptKey().replace("\n", "");
            //加入k
            headerInfo.setK(encryptKey);
            //加密成功走加密cap接口
            key = capInfo.getKey();//加密的明文key
            String encodeBody = capInfo.getResult();//加密结果
            DebugLog.log("EncryptCap", "待加密数据:" + plainBody);
            DebugLog.log("EncryptCap", "[待加密的key]***");
            DebugLog.log("EncryptCap", "加密后的key:" + encryptKey);
            DebugLog.log("EncryptCap", "加密结果:" + encodeBody);
            outgoingRequest = withEncryptedBody(request, encodeBody, addKeyParam(encryptKey, capHeaders));
        } else {
            //加密失败直接走明文接口
            if (listener != null) {
                listener.onRequestError(request, 4, new GetCapEncryptException("getCapEncrypt fail"));
            }
            DebugLog.log("EncryptCap", "[加密失败，发送非加密数据]");
            // plainRequest starts again from the original chain request and recomputes the form
            // text itself instead of reusing plainBody.
            request = c.request();
            outgoingRequest = plainRequest(request);

        }

        //请求结果
        Response response = c.proceed(outgoingRequest);
        String eValue = response.headers().get("e");
        // Only e exactly "1" on the response selects decryption, which uses the plain key kept
        // from the encryption step.
        if (!TextUtils.isEmpty(eValue) && eValue.equals("1")) {
            ResponseBody body = response.body();
            // The body can be read only once, so a valid decryption is wrapped in a new
            // ResponseBody with the original content type, and the response headers are kept.
            String resultStr = response.body().string();
            DebugLog.log("EncryptCap", "responseString:" + resultStr);
            //解密
            String decrypt = BlackBox.decrypt(resultStr, key);//解密用加密前的明文key
            DebugLog.log("EncryptCap", "解密结果:" + decrypt);
            //判断解密是否合法
            if (!CapValidator.isValid(decrypt)) {
                DebugLog.log("EncryptCap", "[解密失败]");
                if (listener != null) {
                    listener.onResponseError(response, 1, new DecryptResultException(decrypt));
                }
                // On an invalid decryption the listener gets type 1 and the original request is
                // resent through plainRequest; that second response is returned as it comes, with
                // no decryption or retry check.
                return c.proceed(plainRequest(c.request()));//解密失败删除加密参数
            } else {
                //重新构造解密后的responebody用来返回
                ResponseBody decodeBody = ResponseBody.create(body.contentType(), decrypt.getBytes());
                Headers responseHeader = response.headers();
                Response.Builder builder = response.newBuilder();
                builder.body(decodeBody);
                builder.headers(responseHeader);
                return builder.build();
            }
        }else {

            String s;
            // contentType is taken before the body is read because reading consumes it; the
            // returned response carries the decoded text under that same type.
            MediaType contentType = response.body().contentType();
            if (TextUtils.isEmpty(response.headers().get("pv"))){
                //2.没有就直接取string
                s = response.body().string();
            }else {
                //1.header中有pv，则对响应体进行base64解码
                byte[] bytes = response.body().bytes();
                // With pv the body is Base64 text, so it is decoded before the retry check and
                // before it is handed on.
                s = Base64Util.decodeBase64(bytes);
            }
            DebugLog.log("EncryptCap", "服务器header e 为0下base64:" + s);
            // A code of 202 or 203 reports type 2 and resends the original request in plain form,
            // returning that response unchanged.
            if (isRetryCode(s)) {//服务端解密失败时重发
                DebugLog.log("EncryptCap", "[服务器解密失败,需要重发请求]");
                if (listener != null) {
                    listener.onResponseError(response, 2, new DecryptResultException(s));
                }
                return c.proceed(plainRequest(c.request()));
            }
            return response.newBuilder().body(ResponseBody.create(contentType, s.getBytes())).build();
        }
    }
    /**
     * URL-decodes the value as UTF-8, so a%20b and a+b both become "a b"; if decoding throws, as
     * it does for a trailing lone %, the raw value is stored. The key is stored as given.
     */
    @VisibleForTesting
    public void putDecoded(HashMap<String, String> outputs, String key, String value) {
        String decodedValue;
        try {
            decodedValue = URLDecoder.decode(value, "UTF-8");
        } catch (Throwable e) {
            decodedValue = value;
        }
        outputs.put(key, decodedValue);
    }

    /**
     * Holds the header values for one request; every getter turns null into "" except getPv, which
     * defaults to "2".
     */
    public static class HeaderInfo implements Serializable {
        private String app;
        private String api;
        private String v;
        private String e;
        private String pv;
        private String k;

        private String code;

        public String getApi() {
            return api == null ? "" : api;
        }

        public String getApp() {
            return app == null ? "" : app;
        }

        public String getCode(CapErrorListener listener, Request request) {
            // A code set on this object wins; otherwise it is derived from the NativeCapComponent
            // secret key, which may raise a type 3 callback.
            if (TextUtils.isEmpty(this.code)) {
                return getNativeKey(listener, request, NativeCapComponent.getSecretKey());
            } else {
                return code;
            }

        }

        /**
         * 获取secret key
         * @return secret key
         */
        private String getNativeKey(CapErrorListener listener, Request request, String key) {
            // In native mode BlackBox transforms the secret key; an empty result or one equal to
            // the input is reported as type 3, yet that result is still returned and used for the
            // code header. Outside native mode the configured secret key is used directly.
            if (NativeCapComponent.nativeMode) {
                String newKey = BlackBox.getSecretKey(key);
                if (TextUtils.isEmpty(newKey) || key.equals(newKey)) {
                    if (listener != null) {
                        listener.onRequestError(request, 3, new GetNativeKeyException("Encrypt Fail while 'getNativeKey' error"));
                    }
                }
                return newKey;
            } else {
                return key;
            }
        }

        public String getE() {
            return e == null ? "" : e;
        }

        public String getK() {
            return k == null ? "" : k;
        }

        public String getPv() {
            return pv == null ? "2" : pv;
        }

        public String getV() {
            return v == null ? "" : v;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setApp(String app) {
            this.app = app;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setE(String e) {
            this.e = e;
        }

        public void setK(String k) {
            this.k = k;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}

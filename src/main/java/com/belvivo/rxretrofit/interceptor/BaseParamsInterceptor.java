/*
 * OkHttp interceptor through which a subclass adds common parameters to every request. Form
 * bodies, and POSTs with a non-null empty body, are rebuilt as a FormBody holding the original
 * fields followed by the added ones. Every other request gets the added entries as URL query
 * parameters. In both branches appendParams receives the existing parameters, and names the
 * request already carries keep their original values.
 */
package com.belvivo.rxretrofit.interceptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 公共参数拦截器: 子类在 appendParams 中补充参数; 表单 POST 的参数写进表单, 其它请求写进 url 查询串
 */
public abstract class BaseParamsInterceptor implements Interceptor {

    /**
     * @param params 请求已带的参数
     * @return 补充后的参数
     */
    protected abstract HashMap<String, String> appendParams(HashMap<String, String> params);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        // A JSON or multipart POST does not match this test and goes to the query branch, so its
        // body is left untouched.
        if (body instanceof FormBody || ("POST".equals(request.method()) && body != null && body.contentLength() == 0)) {
            // Repeated form names collapse to their last value only in the map that appendParams
            // sees; the rebuilt form still carries every original pair.
            HashMap<String, String> params = new HashMap<>();
            FormBody form = body instanceof FormBody ? (FormBody) body : null;
            if (form != null) {
                for (int i = 0; i < form.size(); i++) {
                    params.put(form.name(i), form.value(i));
                }
            }
            HashMap<String, String> all = appendParams(params);
            FormBody.Builder builder = new FormBody.Builder();
            if (form != null) {
                for (int i = 0; i < form.size(); i++) {
                    // addEncoded copies the already-encoded pairs as they are, so the original
                    // fields are not encoded a second time.
                    builder.addEncoded(form.encodedName(i), form.encodedValue(i));
                }
            }
            if (all != null) {
                for (Map.Entry<String, String> e : all.entrySet()) {
                    // Subclass entries that repeat an existing field name are skipped, and null
                    // values are written as empty strings.
                    if (form == null || !hasName(form, e.getKey())) {
                        builder.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                    }
                }
            }
            // Keeps the original method; the new FormBody supplies the form-urlencoded content
            // type.
            request = request.newBuilder().method(request.method(), builder.build()).build();
        } else {
            HttpUrl url = request.url();
            HashMap<String, String> params = new HashMap<>();
            for (String name : url.queryParameterNames()) {
                params.put(name, url.queryParameter(name));
            }
            HashMap<String, String> all = appendParams(params);
            HttpUrl.Builder builder = url.newBuilder();
            if (all != null) {
                for (Map.Entry<String, String> e : all.entrySet()) {
                    // queryParameter returns null both for an absent name and for a name given
                    // without a value, so a URL with "?a" still gets a=value appended.
                    if (url.queryParameter(e.getKey()) == null) {
                        builder.addQueryParameter(e.getKey(), e.getValue());
                    }
                }
            }
            request = request.newBuilder().url(builder.build()).build();
        }
        return chain.proceed(request);
    }

    private static boolean hasName(FormBody form, String name) {
        for (int i = 0; i < form.size(); i++) {
            if (form.name(i).equals(name)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Builds and caches the ImAPI Retrofit services: a real one bound to the IM HTTP base URL and a
 * mock one whose request paths are rerouted under a mock prefix. server() creates its instance
 * lazily on first call from the shared HttpClient, using the base URL that BasicInfoManager
 * reports at that moment. mockServer() builds a dedicated HttpClient whose builder adds a
 * path-rewriting interceptor, a ResponseInterceptor and a toast hook, and then caches the
 * resulting service in mAPIMock.
 */
package com.belvivo.im.imui;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.interceptor.ResponseInterceptor;
import com.belvivo.rxretrofit.ui.ToastShower;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ImServer {
    private static ImAPI mServerInstance;
    /**
     * A single shared slot for every mock service: the first mockServer call fixes both its base
     * URL and its interface type.
     */
    protected static Object mAPIMock;

    private static HttpClient.Builder makeNewBuilder(Context context){
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.setTimeout(10000);
        builder.setContext(context);
        // 将请求地址改写到mock服务的路径下
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Prefixes the existing encoded path, so /im-aggregate/imInitConfig/1.0 becomes
                // /mock/1339/im-aggregate/imInitConfig/1.0 on the same host; the query string is
                // kept.
                String url = request.url().newBuilder().encodedPath("/mock/1339"+request.url().encodedPath()).build().toString();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.url(url);
                return chain.proceed(requestBuilder.build());
            }
        });
        builder.setEnabled(false);
        builder.addInterceptor(new ResponseInterceptor(true));

        // Error messages that the client wants shown are routed to ImToast so they look like the
        // rest of the IM UI.
        builder.setToastShower(new ToastShower() {
            @Override
            public void showToast(String message) {
                ImToast.showToast(message);
            }
        });
        return builder;
    }

    protected static <T> T mockServer(Class<T> clazz){
        return mockServer("https://yapi.example/",clazz);
    }
    protected static <T> T mockServer(String baseURl, Class<T> clazz){
        // Double-checked lock: the outer test skips locking once the mock exists, and the inner
        // test stops two racing threads from both building it.
        if(mAPIMock == null){
            synchronized (ImServer.class){
                if(mAPIMock == null){
                    mAPIMock = HttpClient.newInstance(makeNewBuilder(CommonUtil.getContext())).createService(baseURl, clazz
                    );
                }
            }
        }
        // Unchecked cast: a later call that asks for a different clazz still gets the first cached
        // object.
        return (T)mAPIMock;
    }
    public static ImAPI mockServer() {
        return mockServer(ImAPI.class);
    }

    public static ImAPI server() {
        // Not synchronized and built once, so a base URL that BasicInfoManager changes later is
        // not picked up by the cached instance.
        if (mServerInstance == null) {
            mServerInstance = HttpClient.getInstance().createService(BasicInfoManager.getInstance().getHttpUrl(), ImAPI.class);
        }
        return mServerInstance;
    }
}

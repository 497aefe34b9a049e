/*
 * Builds Retrofit service proxies over OkHttp, parsing bodies with one shared Gson that reads
 * strings leniently and maps fastjson types, and returning RxJava calls. getInstance lazily makes
 * a default shared client; the first Builder-made client replaces it, and later ones stay separate
 * but share the Config (session and time offset) of the client shared when they were built. Each
 * client caches proxies per base URL and interface, and setTimeout derives sibling clients that
 * share builder and Config but keep their own caches.
 */
package com.belvivo.rxretrofit;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.belvivo.rxretrofit.ui.ToastShower;
import com.belvivo.rxretrofit.util.AuthUtil;
import com.belvivo.rxretrofit.util.SessionManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口: 按 baseUrl 创建 Retrofit 接口 (Gson 解析, RxJava 回调)
 */
public class HttpClient {

    private static final long DEFAULT_TIMEOUT_MS = 15000;

    /**
     * Volatile so a client built under the lock is fully visible to threads reading it without the
     * lock.
     */
    private static volatile HttpClient instance;
    /** true once an instance made from a configured Builder became the shared one */
    private static volatile boolean configured;

    private final Builder builder;
    private final Config config;
    private final OkHttpClient okHttpClient;
    /**
     * Proxies keyed by normalized base URL and interface name; kept per client because each proxy
     * is bound to this client's timeouts.
     */
    private final Map<String, Object> services = new ConcurrentHashMap<>();
    /**
     * Derived clients keyed by timeout in ms, so one value maps to one client.
     */
    private final Map<Long, HttpClient> timeoutClients = new ConcurrentHashMap<>();

    private HttpClient(Builder builder, Config config, OkHttpClient okHttpClient) {
        this.builder = builder;
        this.config = config;
        this.okHttpClient = okHttpClient;
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    // Default Builder: 15000 ms timeouts, no interceptors or context; a later
                    // newInstance may replace it as the shared client.
                    instance = build(new Builder(), new Config());
                }
            }
        }
        return instance;
    }

    /** The shared client (as handed to SDKs that make their own calls). */
    public static HttpClient getClient() {
        return getInstance();
    }

    /**
     * Makes a client from the builder; the first configured one becomes the shared instance that
     * {@link #getInstance()} returns.
     */
    public static HttpClient newInstance(Builder builder) {
        synchronized (HttpClient.class) {
            // Reuses the shared client's Config when one exists, so session and time offset set on
            // a default client carry over.
            HttpClient client = build(builder, instance != null ? instance.config : new Config());
            // Only the first Builder-made client becomes shared; later ones are returned without
            // changing what getInstance gives.
            if (!configured) {
                configured = true;
                instance = client;
            }
            return client;
        }
    }

    private static HttpClient build(Builder builder, Config config) {
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(builder.timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(builder.timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(builder.timeoutMs, TimeUnit.MILLISECONDS);
        // Added in list order, which is the order OkHttp runs application interceptors.
        for (Interceptor i : builder.interceptors) {
            b.addInterceptor(i);
        }
        if (builder.eventListener != null) {
            b.eventListener(builder.eventListener);
        }
        return new HttpClient(builder, config, b.build());
    }

    /** A client like this one whose calls time out after the given seconds. */
    public HttpClient setTimeout(int seconds) {
        long ms = TimeUnit.SECONDS.toMillis(seconds);
        // Seconds, unlike Builder.setTimeout's milliseconds; with the default 15000 ms,
        // setTimeout(15) meets this check and returns this same client.
        if (ms == okHttpClient.connectTimeoutMillis()
                && ms == okHttpClient.readTimeoutMillis()
                && ms == okHttpClient.writeTimeoutMillis()) {
            return this;
        }
        HttpClient c = timeoutClients.get(ms);
        if (c == null) {
            // newBuilder keeps interceptors, event listener, connection pool and dispatcher; only
            // the timeouts change.
            OkHttpClient ok = okHttpClient.newBuilder()
                    .connectTimeout(ms, TimeUnit.MILLISECONDS)
                    .readTimeout(ms, TimeUnit.MILLISECONDS)
                    .writeTimeout(ms, TimeUnit.MILLISECONDS)
                    .build();
            // Shares builder and Config, but starts with empty proxy and timeout caches, so
            // setTimeout on it fills its own cache, not this one's.
            c = new HttpClient(builder, config, ok);
            timeoutClients.put(ms, c);
        }
        return c;
    }

    public HttpClient timeout(int seconds) {
        return setTimeout(seconds);
    }

    /** Same as {@link #setTimeout(int)}: the option is the timeout in seconds. */
    public HttpClient withOption(int seconds) {
        return setTimeout(seconds);
    }

    @SuppressWarnings("unchecked")
    public <T> T createService(String baseUrl, Class<T> service) {
        // Null and empty URLs pass unchanged to Retrofit; otherwise "…/api" and "…/api/" map to
        // one key and one proxy.
        if (baseUrl != null && !baseUrl.isEmpty() && !baseUrl.endsWith("/")) {
            // Retrofit needs the base URL to end in "/"
            baseUrl = baseUrl + "/";
        }
        String key = baseUrl + "|" + service.getName();
        Object api = services.get(key);
        if (api == null) {
            // Built only on a cache miss; only the proxy is kept, bound to this client's
            // OkHttpClient and GSON.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            api = retrofit.create(service);
            services.put(key, api);
        }
        return (T) api;
    }

    public <T> T create(String baseUrl, Class<T> service) {
        return createService(baseUrl, service);
    }

    public <T> T createApi(String baseUrl, Class<T> service) {
        return createService(baseUrl, service);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Config getConfig() {
        return config;
    }

    public Config getSession() {
        return config;
    }

    /**
     * Every client sharing this Config returns the same SessionManager.
     */
    public SessionManager getSessionManager() {
        return config.sessionManager;
    }

    public Context getContext() {
        return builder.context;
    }

    public ToastShower getToastShower() {
        return builder.toastShower;
    }

    public boolean isEnabled() {
        return builder.enabled;
    }

    /** Set-up of a client. Timeout in milliseconds. */
    public static class Builder {
        /**
         * Milliseconds, applied alike to connect, read and write timeouts.
         */
        long timeoutMs = DEFAULT_TIMEOUT_MS;
        Context context;
        final List<Interceptor> interceptors = new ArrayList<>();
        boolean enabled = true;
        ToastShower toastShower;
        EventListener eventListener;

        public Builder setTimeout(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setToastShower(ToastShower toastShower) {
            this.toastShower = toastShower;
            return this;
        }

        public Builder setEventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * Goes through newInstance, so the first Builder built becomes the shared client.
         */
        public HttpClient build() {
            return newInstance(this);
        }
    }

    /** Session state shared by every client: server time offset and the signed-in user. */
    public static class Config {
        /**
         * One TimeState and one SessionManager per Config, shared by every client holding that
         * Config.
         */
        final TimeState timeState = new TimeState();
        final SessionManager sessionManager = new SessionManager();

        public TimeState getServerTime() {
            return timeState;
        }

        public TimeState getTimeState() {
            return timeState;
        }

        public TimeSync getTimeSync() {
            // A snapshot: the copy keeps the offset at call time and does not follow later
            // updates.
            TimeSync sync = new TimeSync();
            sync.offset = timeState.timeOffset;
            return sync;
        }

        public AuthUtil.AuthInfo getAuthInfo() {
            return sessionManager.getSession();
        }
    }

    /**
     * Volatile makes each long write whole and visible across threads without locking.
     */
    public static class TimeState {
        /** offset between server and local clock, in ms */
        public volatile long timeOffset;
    }

    public static class TimeSync {
        public long offset;
    }

    // ---- JSON ----

    static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(String.class, new LenientStringAdapter())
            .registerTypeAdapter(com.alibaba.fastjson.JSONObject.class, new FastJsonAdapter<>(com.alibaba.fastjson.JSONObject.class))
            .registerTypeAdapter(com.alibaba.fastjson.JSONArray.class, new FastJsonAdapter<>(com.alibaba.fastjson.JSONArray.class))
            .create();

    /**
     * Same instance Retrofit uses here, so other parsing through it gets the same string and
     * fastjson rules.
     */
    public static Gson gson() {
        return GSON;
    }

    /** A String field also takes an object or array: it gets its JSON text. */
    static final class LenientStringAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // Writes a plain JSON string or null, so text that was read from an object goes back
            // out quoted, not as an object.
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken t = in.peek();
            if (t == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (t == JsonToken.BEGIN_OBJECT || t == JsonToken.BEGIN_ARRAY) {
                // Consumes the whole subtree and re-serializes it compactly: {"a": 1} becomes the
                // string {"a":1}.
                return JsonParser.parseReader(in).toString();
            }
            if (t == JsonToken.BOOLEAN) {
                return String.valueOf(in.nextBoolean());
            }
            // Covers strings and numbers, since Gson's nextString returns a number's text: 5
            // becomes "5".
            return in.nextString();
        }
    }

    /** fastjson JSONObject / JSONArray fields read and written through their JSON text. */
    static final class FastJsonAdapter<J> extends TypeAdapter<J> {
        private final Class<J> type;

        FastJsonAdapter(Class<J> type) {
            this.type = type;
        }

        @Override
        public void write(JsonWriter out, J value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                // jsonValue inserts fastjson's text raw, so it appears as a nested object or
                // array, not a quoted string.
                out.jsonValue(JSON.toJSONString(value));
            }
        }

        @Override
        public J read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            JsonElement el = JsonParser.parseReader(in);
            // A value sent as text also works: a field holding "{\"a\":1}" parses its inner text,
            // the same as {"a":1} would.
            if (el.isJsonPrimitive() && el.getAsJsonPrimitive().isString()) {
                return JSON.parseObject(el.getAsString(), type);
            }
            // Any other element, such as an object or array, is turned back into text and parsed
            // by fastjson into the target type.
            return JSON.parseObject(el.toString(), type);
        }
    }
}

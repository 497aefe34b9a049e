/*
 * Creates the push API service once and caches it; later calls reuse it regardless of the host
 * passed.
 */
package belvivo.sdk.push.api;

import com.belvivo.rxretrofit.HttpClient;

public class PushApiProvider {

    private static PushApi api;

    public static PushApi getApi(String host) {
        if (api == null) {
            api = HttpClient.getInstance().createService(host, PushApi.class);
        }
        return api;
    }

}

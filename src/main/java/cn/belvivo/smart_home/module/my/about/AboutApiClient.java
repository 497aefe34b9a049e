/*
 * Constructing one creates a DriverApi Retrofit service bound to the capHost server through the
 * shared HttpClient.
 */
package cn.belvivo.smart_home.module.my.about;

import cn.belvivo.smart_home.api.DriverApi;
import cn.belvivo.smart_common.config2.ServerConfig;
import com.belvivo.rxretrofit.HttpClient;

public class AboutApiClient {

    public AboutApiClient() {
        DriverApi api = HttpClient.getInstance().createService(ServerConfig.capHost, DriverApi.class);
    }
}

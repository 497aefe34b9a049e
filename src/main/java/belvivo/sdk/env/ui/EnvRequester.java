package belvivo.sdk.env.ui;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import belvivo.sdk.env.EnvService;

import rx.Observable;

/**
 * Each instance creates its own service against the fixed base URL.
 */
public class EnvRequester {

    private EnvService envService;

    public EnvRequester() {
        this.envService = HttpClient.getInstance().createService("https://env-config.example/",
                EnvService.class);
    }

    public Observable<BaseEntity<String>> fetchEnvList() {
        return envService.queryTestEnvList();
    }
}

package belvivo.sdk.env.ui;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import belvivo.sdk.env.EnvService;
import belvivo.sdk.env.cache.EnvManager;

import rx.Observable;

/**
 * Each instance creates its own service against the current environment's base URL.
 */
public class EnvRequester {

    private EnvService envService;

    public EnvRequester() {
        // The env list is served by the current environment's backend when one is selected.
        String baseUrl = EnvManager.getCurrentEnv() != null && EnvManager.getCurrentEnv().getCapHost() != null
                ? EnvManager.getCurrentEnv().getCapHost() : "https://env-config.example/";
        this.envService = HttpClient.getInstance().createService(baseUrl, EnvService.class);
    }

    public Observable<BaseEntity<String>> fetchEnvList() {
        return envService.queryTestEnvList();
    }
}

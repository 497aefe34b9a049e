/*
 * Wraps an API created for one host into two calls, one fetching patch info and one reporting a
 * successful setup. Each passes the url and parameter map through and returns the call wrapped by
 * RxHelper for the caller to run.
 */
package belvivo.sdk.hotfix.manager.http;

import belvivo.sdk.hotfix.manager.bean.PatchDTO;
import belvivo.sdk.hotfix.manager.bean.SetupSuccDTO;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import java.util.Map;

public class HttpModel {

    private InnerApi mApi;


    public HttpModel(String ip) {
        mApi = HttpClient.getInstance().createApi(ip, InnerApi.class);
    }


    public RxHelper<BaseEntity<PatchDTO>> getPatchInfo2(String url, Map<String, String> params) {
        return RxHelper.wrap(mApi.getPatchInfo2(url, params));
    }

    public RxHelper<BaseEntity<SetupSuccDTO>> setupSucss2(String url, Map<String, String> params) {
        return RxHelper.wrap(mApi.setUpSuccess2(url, params));
    }

}

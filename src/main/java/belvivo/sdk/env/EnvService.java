/*
 * Retrofit call fetching the test environment list inside a BaseEntity, as an Rx Observable.
 */
package belvivo.sdk.env;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 测试环境列表接口：data 为环境列表的 JSON 数组字符串（EnvConfigDto）。
 */
public interface EnvService {
    @GET("env/queryTestEnvList")
    Observable<BaseEntity<String>> queryTestEnvList();
}

package belvivo.sdk.hotfix.manager.http;

import com.belvivo.rxretrofit.BaseEntity;

import belvivo.sdk.hotfix.manager.bean.PatchDTO;
import belvivo.sdk.hotfix.manager.bean.SetupSuccDTO;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Patch server calls; the path of each call is given by the caller (HotfixConfig).
 */
public interface InnerApi {
    @FormUrlEncoded
    @POST
    Observable<BaseEntity<PatchDTO>> getPatchInfo2(@Url String url, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<BaseEntity<SetupSuccDTO>> setUpSuccess2(@Url String url, @FieldMap Map<String, String> params);
}

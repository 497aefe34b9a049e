/*
 * Wraps the banner API built against the capHost server config, fixing position to "1" and
 * terminal to "2" so callers supply only a city code.
 */
package cn.belvivo.smart_home.banner.rookie;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import cn.belvivo.smart_common.config2.ServerConfig;

import rx.Observable;

public class BannerRepository {
    private BannerListApi api = HttpClient.getInstance().createService(ServerConfig.capHost, BannerListApi.class);

    public Observable<BaseEntity<JSONObject>> fetchBanners(String cityCode) {
        return api.queryBannerList("1", "2", cityCode);
    }
}

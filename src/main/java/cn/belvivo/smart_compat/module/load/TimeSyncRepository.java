/*
 * Creates the time-sync API once, against the cap host, when constructed. Each fetch sends the
 * device's current millisecond time as a decimal string.
 */
package cn.belvivo.smart_compat.module.load;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_compat.DTO.TimeOffsetDTO;
import cn.belvivo.smart_compat.api.TimeSyncApi;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class TimeSyncRepository {

    private final TimeSyncApi timeSyncApi;

    public TimeSyncRepository() {
        timeSyncApi = HttpClient.getInstance().create(ServerConfig.capHost, TimeSyncApi.class);
    }

    /**
     * 获取服务器时间
     */
    public Observable<BaseEntity<TimeOffsetDTO>> fetchServerTime() {
        // The time is read when the call is made, so 12345 ms is sent as "12345".
        return timeSyncApi.syncTime(System.currentTimeMillis() + "");
    }
}

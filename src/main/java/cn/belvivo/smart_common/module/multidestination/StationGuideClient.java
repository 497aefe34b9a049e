/*
 * Wraps StationGuideApi built against ServerConfig.CAP_HOST and fixes the terminal and
 * business-line fields to 3 and 1, so callers pass only the order number and the two coordinate
 * strings.
 */
package cn.belvivo.smart_common.module.multidestination;

import cn.belvivo.smart_common.DTO.StationGuideDTO;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class StationGuideClient {
    private final StationGuideApi api;

    public StationGuideClient() {
        api = HttpClient.getInstance().create(ServerConfig.CAP_HOST, StationGuideApi.class);
    }

    public Observable<BaseEntity<StationGuideDTO>> getStationGuide(String orderNo, String startCoordinate, String endCoordinate) {
        return api.queryStationGuide(3, 1, orderNo, startCoordinate, endCoordinate);
    }
}

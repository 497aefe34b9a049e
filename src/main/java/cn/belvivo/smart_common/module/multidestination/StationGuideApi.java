/*
 * Declares the Retrofit endpoints behind the multi-destination screen. One returns the full order
 * (DcOrder) for an order number and business type. The other returns station-guide data for an
 * order, given a start coordinate and a semicolon-joined list of end coordinates. Both are
 * form-encoded POSTs returning BaseEntity Observables.
 */
package cn.belvivo.smart_common.module.multidestination;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.StationGuideDTO;

import com.belvivo.rxretrofit.BaseEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface StationGuideApi {
    @FormUrlEncoded
    @Headers("e:1")
    @POST("cabby-front/queryOrderDetail/1.0")
    Observable<BaseEntity<DcOrder>> queryOrderDetail(@Field("orderNo") String orderNo, @Field("bizType") String bizType);

    @FormUrlEncoded
    @Headers("e:1")
    @POST("barrier-fence/stationRouteUrl/1.0")
    Observable<BaseEntity<StationGuideDTO>> queryStationGuide(@Field("terminal") int terminal, @Field("bizLine") int bizLine, @Field("orderNo") String orderNo, @Field("startCoordinate") String startCoordinate, @Field("endCoordinate") String endCoordinate);
}

/*
 * Declares the Retrofit endpoints that the book-center code calls. They cover fetching and paging
 * available booking orders, grabbing orders, robbing and confirming nanny and booking orders,
 * batch-checking confirm results, listing available cities and acknowledging driver actions. Every
 * method is a form-url-encoded POST carrying the same static header. Each returns an RxJava
 * Observable of BaseEntity whose payload is a raw String, a fastjson JSONObject or a typed list.
 * BookRepository builds implementations against BookCenterManager.baseUrl, and the presenter
 * subscribes to them.
 */
package belvivo.sdk.book_center.api;

import belvivo.sdk.book_center.dto.BookOrderConfirmResultDto;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderApi {
    /**
     * Sends only driverType. BookRepository fills it from the manager's mode, and the presenter
     * parses the String payload as an Order array.
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("/driverSupport/grabbingBookOrders/1.0")
    Observable<BaseEntity<String>> grabOrders(
            @Field("driverType") int driverType
    );

    /**
     * The order number goes out under the form field groupNo, not orderNo. robOrigin carries
     * whatever origin the caller passes; the presenter's path passes 2.
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("/dc/robNannyOrder/1.0")
    Observable<BaseEntity<JSONObject>> robNannyOrder(@Field("groupNo") String orderNo,
                                                     @Field("bizCode") String bizCode,
                                                     @Field("bizType") String bizType,
                                                     @Field("scene") String scene,
                                                     @Field("robOrigin") int origin);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * slash-prefixed paths in this interface resolve from the host root instead.
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("dc/isRobNannySuccess/1.0")
    Observable<BaseEntity<JSONObject>> isRobNannySuccess(@Field("groupNo") String orderNo,
                                                         @Field("bizCode") String bizCode);

    @FormUrlEncoded
    @Headers("e:1")
    @POST("cabby-front/driverActionAck/1.0")
    Observable<BaseEntity<String>> ackDriverAction(@Field("actionAckType") String type,
                                                   @Field("cityCode") String cityCode,
                                                   @Field("driverNo") String driverNo,
                                                   @Field("obj") String objId,
                                                   @Field("remark") String remark);

    @FormUrlEncoded
    @Headers("e:1")
    @POST("/driverSupport/availableBookOrders/1.0")
    Observable<BaseEntity<JSONObject>> availableOrders(@Field("sortMode") int sortMode,
                                                       @Field("filters") String filters,
                                                       @Field("offset") int offset,
                                                       @Field("lastReqTime") Long lastReqTime,
                                                       @Field("refreshMode") int refreshMode,
                                                       @Field("ext") String ext,
                                                       @Field("lastPushTime") Long lastPushTime,
                                                       @Field("driverType") int driverType);

    /**
     * The presenter sends bizCode as both bizCode and bizType, with robOrigin 2.
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("/dc/bookOrderConfirm/1.0")
    Observable<BaseEntity<JSONObject>> confirmBookOrder(@Field("orderNo") String orderNo,
                                                        @Field("bizCode") String bizCode,
                                                        @Field("bizType") String bizType,
                                                        @Field("demandNo") String demandNo,
                                                        @Field("togetherCall") int togetherCall,
                                                        @Field("costCityCode") String costCityCode,
                                                        @Field("robOrigin") int robOrigin
    );

    /**
     * All orders to check travel in one string field, and the results come back as a typed list
     * parsed into BookOrderConfirmResultDto.
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("/dc/queryBookOrderConfirmResultBatch/1.0")
    Observable<BaseEntity<List<BookOrderConfirmResultDto>>> queryConfirmResults(@Field("orders") String orders);

    /**
     * 获取可用城市
     */
    @FormUrlEncoded
    @Headers("e:1")
    @POST("/driverSupport/availableCityList/1.0")
    Observable<BaseEntity<String>> availableCities(@Field("driverType") int driverType);
}

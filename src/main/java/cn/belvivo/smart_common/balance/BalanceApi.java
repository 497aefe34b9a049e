package cn.belvivo.smart_common.balance;

import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.QueryRelayOrderDTO;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 结算页接口
 */
public interface BalanceApi {

    /**
     * 线上支付结单（乘客线上支付）
     */
    @FormUrlEncoded
    @POST("cabby-front/payOnline/1.0")
    Observable<BaseEntity<JSONObject>> payOnline(@FieldMap Map<String, String> params);

    /**
     * 现金结单
     */
    @FormUrlEncoded
    @POST("cabby-front/payCash/1.0")
    Observable<BaseEntity<JSONObject>> payCash(@FieldMap Map<String, String> params);

    /**
     * 查询接力单
     */
    @FormUrlEncoded
    @POST("cabby-front/queryRelayOrder/1.0")
    Observable<BaseEntity<QueryRelayOrderDTO>> queryRelayOrder(@Field("driverNo") String driverNo);

    /**
     * 填写额外费用后重新计算账单
     */
    @FormUrlEncoded
    @POST("cabby-front/recalculateBill/1.0")
    Observable<BaseEntity<JSONObject>> recalculateBill(@FieldMap Map<String, String> params);

    /**
     * 按支付方式重新计算订单费用
     */
    @FormUrlEncoded
    @POST("cabby-front/recalculateFee/1.0")
    Observable<BaseEntity<FeeDetail>> recalculateFee(@Field("orderNo") String orderNo,
                                                     @Field("servicingId") String servicingId,
                                                     @Field("payManner") String payManner);

    /**
     * 行程中司机的位置点（用于判断路线是否有过路费），data 为 JSON 数组文本
     */
    @FormUrlEncoded
    @POST("cabby-front/queryDriverScheduleLocation/1.0")
    Observable<BaseEntity<String>> queryDriverScheduleLocation(@Field("orderNo") String orderNo,
                                                               @Field("startTime") long startTime);
}

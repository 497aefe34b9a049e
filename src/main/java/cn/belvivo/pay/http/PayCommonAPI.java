package cn.belvivo.pay.http;

import cn.belvivo.pay.bean.AgreementInfoBean;
import cn.belvivo.pay.bean.PayResultDto;
import cn.belvivo.pay.bean.RechargeResultDto;
import cn.belvivo.pay.bean.UpQpPayResultDto;
import cn.belvivo.pay.bean.UpQpRechargeResultDto;

import com.belvivo.rxretrofit.BaseEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

interface PayCommonAPI {

    @FormUrlEncoded
    @POST
    @Headers({"e:1"})
    Observable<BaseEntity<PayResultDto>> bindAndPay(@Url String secondUrl, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    @Headers({"e:1"})
    Observable<BaseEntity<RechargeResultDto>> recharge(@Url String secondUrl, @FieldMap Map<String, String> map);

    /**
     * Fixed path. Because it begins with "/", Retrofit resolves it against the host of the base
     * URL and drops any path the base URL carries.
     */
    @FormUrlEncoded
    @POST("/pay-cashier/agreeApply/1.0")
    @Headers({"e:1"})
    Observable<BaseEntity<String>> bindFreeSecret(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST
    @Headers({"e:1"})
    Observable<BaseEntity<UpQpPayResultDto>> upBindAndPay(@Url String secondUrl, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    @Headers({"e:1"})
    Observable<BaseEntity<UpQpRechargeResultDto>> upRecharge(@Url String secondUrl, @FieldMap Map<String, String> map);

    /**
     * Also a root-relative fixed path. PayCommonModel calls it through the client built with
     * setTimeout(3).
     */
    @FormUrlEncoded
    @POST("/pay-cashier/queryAgreementResult/1.0")
    @Headers({"e:1"})
    Observable<BaseEntity<AgreementInfoBean>> getFreeSecretChannelDetail(@FieldMap Map<String, String> param);

    @FormUrlEncoded
    @POST
    @Headers({"e:1"})
    Observable<BaseEntity<String>> commonRecharge(@Url String secondUrl, @FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST
    @Headers({"e:1"})
    Observable<BaseEntity<String>> commonBindAndPay(@Url String secondUrl, @FieldMap Map<String, String> map);

}

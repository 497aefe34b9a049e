/*
 * Declares the Retrofit endpoints the IM screens call, and each one returns an RxJava Observable
 * that wraps its typed payload in a BaseEntity. Retrofit turns every method into an HTTP request.
 * Annotated relative paths are resolved against the base URL the service was built with (see
 * ImServer), while getServer and upload take a full URL through @Url. The other endpoints are
 * form-encoded POSTs that send their parameters as @Field entries, or as a whole map through
 * @FieldMap, and each of them carries the fixed header e:1. Retrofit's Rx adapter sends nothing
 * until the returned Observable is subscribed.
 */
package com.belvivo.im.imui;

import com.belvivo.im.imui.bean.IMOrderResult;
import com.belvivo.im.imui.bean.ServiceConfig;
import com.belvivo.im.imui.bean.response.ChatConfigDto;
import com.belvivo.im.imui.bean.response.PhotoUrl;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.bean.response.SessionStatus;
import com.belvivo.im.imui.bean.response.VoicePath;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Instances come from Retrofit (ImServer.server() or mockServer()), never from a hand-written
 * class.
 */
public interface ImAPI {

    /**
     * Plain GET to whatever absolute URL the caller passes; the base URL is ignored and no e:1
     * header is added, and the payload is read as a raw string.
     */
    @GET
    Observable<BaseEntity<String>> getServer(@Url String url);

    /**
     * 上传语音信息
     */
    @Multipart
    @POST
    Observable<BaseEntity<VoicePath>> upload(@Header("token") String auth, @Url String url, @Part MultipartBody.Part file);

    /**
     * 获取配置详情
     */
    @POST("im-aggregate/imInitConfig/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<ChatConfigDto>> getChatConfig(@Field("uid") String uid,
                                                        @Field("uidType") String uidType,
                                                        @Field("bizLine") String bizLine,
                                                        @Field("orderNo") String orderNo,
                                                        @Field("orderStatus") String orderStatus,
                                                        @Field("language") String language,
                                                        @Field("appType") String appType,
                                                        @Field("toUid") String toUid);

    // 获取订单列表
    @POST("im-aggregate/orderList/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<IMOrderResult>> getOrderList(@Field("uid") String uid,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("bizNumInfo") String bizNumInfo,
                                                       @Field("platformType") String platformType);

    /**
     * 获取图片地址
     */
    @POST("support/imPhotoList/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<ArrayList<PhotoUrl>>> getPhotoUrl(@Field("uid") String uid,
                                                            @Field("photoUidType") String uidType,
                                                            @Field("photoUidList") String photoUrl);

    /**
     * Every map entry becomes one form field, so the caller owns the full parameter set; a null
     * map value makes Retrofit throw before sending.
     */
    @POST("center-csc/getLastSession/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<SessionStatus>> getSessionStatus(@FieldMap HashMap<String, String> params);

    /**
     * The response body is typed as Object because only the BaseEntity envelope is inspected.
     */
    @POST("center-csc/stopWait/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<Object>> sendStopWait(@FieldMap HashMap<String, String> params);

    /**
     * utype goes out as a number here, whereas getChatConfig sends the user type as a String field
     * named uidType.
     */
    @POST("csc-cs/getSmartscConfig/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<ServiceConfig>> getServiceConfig(@Field("uid") String uid,
                                                           @Field("utype") int utype,
                                                           @Field("bizLine") String bizLine,
                                                           @Field("appType") String appType,
                                                           @Field("language") String language);

    /**
     * IM页面获取会员权益信息
     */
    @POST("scrm/queryEquity4IM/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<String>> queryVipRight(@Field("uid") String uid,
                                                 @Field("utype") int utype,
                                                 @Field("bizLine") String bizLine,
                                                 @Field("appType") String appType,
                                                 @Field("language") String language);

    /**
     * 添加快捷短语
     */
    @POST("support/imAddQuickReply/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<QuickReply>> addQuickReply(@Field("uid") String uid,
                                                     @Field("uidType") String uidType,
                                                     @Field("bizLine") String bizLine,
                                                     @Field("orderStatus") String orderStatus,
                                                     @Field("content") String content);

    /**
     * 删除快捷短语
     */
    @POST("support/imDelQuickReply/1.0")
    @FormUrlEncoded
    @Headers("e:1")
    Observable<BaseEntity<Object>> delQuickReply(@Field("uid") String uid,
                                                 @Field("replyId") String replyId);
}

package cn.belvivo.smart_home.api;

import cn.belvivo.smart_common.DTO.AllAccount;
import cn.belvivo.smart_common.DTO.BankCard;
import cn.belvivo.smart_common.DTO.BankCardList;
import cn.belvivo.smart_common.DTO.BatteryDTO;
import cn.belvivo.smart_common.DTO.Cashout;
import cn.belvivo.smart_common.DTO.Configs;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.DriverCanShiftDTO;
import cn.belvivo.smart_common.DTO.DriverConfigDTO;
import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.DTO.FeedbackRecordDTO;
import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_common.DTO.MidPoint;
import cn.belvivo.smart_common.DTO.OnTheWayOrderSwitchDTO;
import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.DTO.ShowShiftDTO;
import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocPreCheckDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocSaveDTO;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface DriverApi {

    /**
     * 用户登录
     *
     * @param accountType 账户类型
     * @param accountValue 账户
     * @param appType app类型
     * @param authType 验证类型
     * @param authValue 验证值
     * @param deviceId deviceId
     * @param clientType 客户端类型
     * @param lang 语言
     * @return
     */
    @POST("passport/login/1.0")
    @Headers({"e:1"})
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> login(@Field("accountType") String accountType, @Field("accountValue") String accountValue, @Field("appType") String appType, @Field("authType") String authType, @Field("authValue") String authValue, @Field("deviceId") String deviceId, @Field("clientType") int clientType, @Field("lang") String lang);

    /**
     * 用户登出
     *
     * @param accountType 账户类型
     * @param accountValue 账户
     * @param appType app类型
     * @param deviceId deviceId
     * @return
     */
    @POST("passport/logout/1.0")
    @Headers({"e:1"})
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> logout(@Field("accountType") String accountType, @Field("accountValue") String accountValue, @Field("appType") String appType, @Field("deviceId") String deviceId);

    /**
     * 获取短信验证码
     *
     * @param accountType 账户类型
     * @param accountValue 账户
     * @param appType app类型
     * @param deviceId deviceId
     * @return
     */
    @POST("passport/getSmsCode/1.0")
    @Headers({"e:1"})
    @FormUrlEncoded
    Observable<BaseEntity<JSONObject>> getSmsCode(@Field("accountType") String accountType, @Field("accountValue") String accountValue, @Field("appType") String appType, @Field("deviceId") String deviceId);

    /**
     * 上传图片
     *
     * @param accessToken
     * @param photo1
     * @param photo2
     * @param photo3
     * @return
     */
    @Multipart
    @POST("3/upload")
    @Headers({"e:0"})
    Observable<BaseEntity<String>> uploadFiles(@Header("token") String accessToken, @Part MultipartBody.Part photo1, @Part MultipartBody.Part photo2, @Part MultipartBody.Part photo3);

    /**
     * 获取信息列表
     *
     * @param uid 用户ID
     * @param msgType 消息类型
     * @param page 页数
     * @param pageSize 每页条数
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/getMessageListTakeCar/1.0")
    Observable<BaseEntity<JSONObject>> getMessageList(@Field("uid") long uid, @Field("msgType") int msgType, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 按消息文本ID标记已读
     *
     * @param uid
     * @param msgTextId
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/markAsReadByMsgTextIdTakeCar/1.0")
    Observable<BaseEntity<JSONObject>> markMessageAsRead(@Field("uid") long uid, @Field("msgTextId") String msgTextId);

    /**
     * Feedback detail query by id. The payload is parsed into FeedbackRecordDTO.ListBean, the type
     * nested in FeedbackRecordDTO, so changes to that nested class affect this response too. The
     * id travels as a String form field. A null id is left out of the body entirely rather than
     * sent as an empty value. saveFeedbackEvaluate uses the same String id field name against a
     * different path.
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("bss-ins/feedbackDetailContent/1.0")
    Observable<BaseEntity<FeedbackRecordDTO.ListBean>> getFeedbackDetail(@Field("id") String id);

    /**
     * 司机应用反馈
     *
     * @param type
     * @param driverFeedBack
     * @param feedPicture
     * @param driverNo
     * @param phone
     * @param phoneType
     * @param phoneOs
     * @param pictures
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/saveDriverFeedback/1.0")
    Observable<BaseEntity<JSONObject>> saveDriverFeedback(@Field("feedbackTarget") String type, @Field("contentFeedback") String driverFeedBack,
            @Field("feedbackTag") String feedPicture,
            @Field("driverNo") String driverNo, @Field("phone") String phone,
            @Field("phoneType") String phoneType,
            @Field("phoneOs") String phoneOs, @Field("pictures") String pictures);


    /**
     * 司机评价
     *
     * @param driverEvaluate
     * @param id
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("bss-ins/saveFeedbackEvaluate/1.0")
    Observable<BaseEntity<JSONObject>> saveFeedbackEvaluate(@Field("driverEvaluate") String driverEvaluate, @Field("id") String id);


    /**
     * 判断司机在途单点设置是否合法
     *
     * @param orderSettingRuleId
     * @param cityCode
     * @param selectCityCode
     * @param driverType
     * @param lng
     * @param lat
     * @param setLng
     * @param setLat
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("driverSupport/onTheWayOrderLocPreCheck/1.0")
    Observable<BaseEntity<WayOrderLocPreCheckDTO>> preCheckOnTheWayOrderLoc(@Field("orderSettingRuleId") String orderSettingRuleId, @Field("cityCode") String cityCode, @Field("selectCityCode") String selectCityCode,
            @Field("driverType") int driverType, @Field("lng") double lng, @Field("lat") double lat, @Field("setLng") double setLng, @Field("setLat") double setLat);

    /**
     * 获取禁停禁入信息
     * @param cityCode
     * @param selectCityCode
     * @param driverType
     * @param lng
     * @param lat
     * @param setLng
     * @param setLat
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("driverSupport/queryForbidNearFences/1.0")
    Observable<BaseEntity<WayOrderLimitAreaDTO>> queryForbidNearFences(@Field("cityCode") String cityCode, @Field("selectCityCode") String selectCityCode,
            @Field("driverType") int driverType, @Field("lng") double lng, @Field("lat") double lat, @Field("setLng") double setLng,
            @Field("setLat") double setLat);


    /**
     * 个人信息页面数据查询
     *
     * @param driverNo
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/queryDriverPersonalInfo/1.0")
    Observable<BaseEntity<PersonInfoActivityDTO>> queryDriverPersonalInfo(@Field("driverNo") String driverNo);


    /**
     * 设置提交交易密码
     * @param userNo
     * @param userType
     * @param tradeType
     * @param firstPassword
     * @param confirmPassword
     * @param isFirstSetting
     * @param verifyToken
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/settingPassword/1.0")
    Observable<BaseEntity<String>> setPayPassword(@Field("userNo") long userNo,
            @Field("userType") String userType,
            @Field("tradeType") String tradeType,
            @Field("firstPassword") String firstPassword,
            @Field("confirmPassword") String confirmPassword,
            @Field("isFirstSetting") int isFirstSetting,
            @Field("verifyToken") String verifyToken);


    /**
     * 消息中心主页查询列表
     *
     * @param uid
     * @param msgType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/messageCenterTakeCar/1.0")
    Observable<BaseEntity<JSONArray>> getMessageCenter(@Field("uid") long uid, @Field("msgType") String msgType);


    /**
     * 司机在途单位置提交接口
     *
     * @param orderSettingRuleId
     * @param cityCode
     * @param selectCityCode
     * @param driverType
     * @param lng
     * @param lat
     * @param setLng
     * @param setLat
     * @param onTheWayOrderDesName
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("driverSupport/onTheWayOrderLocSub/1.0")
    Observable<BaseEntity<WayOrderLocSaveDTO>> submitOnTheWayOrderLoc(@Field("orderSettingRuleId") String orderSettingRuleId, @Field("cityCode") String cityCode,
            @Field("selectCityCode") String selectCityCode,
            @Field("driverType") int driverType,
            @Field("lng") double lng,
            @Field("lat") double lat,
            @Field("setLng") double setLng,
            @Field("setLat") double setLat,
            @Field("onTheWayOrderDesName") String onTheWayOrderDesName
    );

    /**
     * 查询未完成订单
     *
     * @param cityCode
     * @param lat
     * @param lng
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/queryUncompletedOrder/1.0")
    Observable<BaseEntity<JSONObject>> queryUncompletedOrder(@Field("cityCode") String cityCode,
            @Field("lat") double lat,
            @Field("lng") double lng
    );


    /**
     * 获取设置投诉乘客的原因列表
     *
     * @param uid uid
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/driverFeedbackTag/1.0")
    Observable<BaseEntity<FeedBackDTO>> queryDriverFeedbackTag(@Field("uid") long uid);


    /**
     * 投诉乘客
     *
     * @param orderNo orderNo
     * @param bizType bizType
     * @param reason  reason
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/complainCustomer/1.0")
    Observable<BaseEntity<JSONObject>> complainCustomer(@Field("orderNo") long orderNo, @Field("bizType") int bizType, @Field("reason") String reason);

    /**
     * 查询运力分布信息
     *
     * @param cityCode cityCode
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("visual/queryGeoRealDataList/1.0")
    Observable<BaseEntity<String>> queryGeoRealDataList(@Field("cityCode") String cityCode);

    /**
     * 服务费明细
     *
     * @param orderNo orderNo
     * @param bizType bizType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/driverOrderBill/1.0")
    Observable<BaseEntity<FeeDetail>> getDriverOrderBill(@Field("orderNo") String orderNo, @Field("bizType") String bizType);

    /**
     * 用户主页接口
     *
     * @param uid           uid
     * @param redFlagType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/readHomePage/1.0")
    Observable<BaseEntity<JSONObject>> readHomePage(@Field("uid") long uid, @Field("redFlagType") int redFlagType);

    /** 发送短信 支付
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/sendVerifyCode/1.0")
    Observable<BaseEntity<String>> sendPayVerifyCode(@Field("userNo")long uid, @Field("userType")String userType,
                                                         @Field("tradeType")String tradeType, @Field("phoneNo")String phoneNo);

    /**
     * 查询保险
     * @param carNumber
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("car-integration/getCarInsuranceByCarNumber/1.0")
    Observable<BaseEntity<String>> queryCarInsurance(@Field("carNumber") String carNumber);

    /** 保存或修改司机的接单配置
     *
     * @param cityCode 城市编码
     * @param isLowCarOrder
     * @param realOrder 是否接实时订单
     * @param isRelayOrder
     * @param appointOrder 是否接预约订单
     * @param lowCarRuleId
     * @param notAllowLowCarList
     * @param orderSettingRuleId
     * @param isOnTheWayOrder 是否接在途单
     * @param changeMap
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/saveDriverOrderConfig/1.0")
    Observable<BaseEntity<JSONObject>>  saveDriverOrderConfig(@Field("cityCode") String cityCode, @Field("isLowCarOrder") int isLowCarOrder,
            @Field("realOrder") int realOrder, @Field("isRelayOrder") int isRelayOrder, @Field("appointOrder") int appointOrder,
            @Field("lowCarRuleId") String lowCarRuleId,
            @Field("notAllowLowCarList") String notAllowLowCarList,
            @Field("orderSettingRuleId") String orderSettingRuleId,
            @Field("isOnTheWayOrder") int isOnTheWayOrder,
            @Field("changeMap") String changeMap
            );

    /** 开启或关闭在途订单功能
     *
     * @param cityCode cityCode
     * @param isOnTheWayOrder isOnTheWayOrder
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/saveDriverOrderConfig/1.0")
    Observable<BaseEntity<JSONObject>> saveOnTheWayOrderConfig (@Field("cityCode") String cityCode,
            @Field("isOnTheWayOrder") int isOnTheWayOrder
    );

    /** 司机在途单地点模块查询
     *
     * @param cityCode
     * @param driverType
     * @param lng
     * @param lat
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("driverSupport/onTheWayOrderSwitch/1.0")
    Observable<BaseEntity<OnTheWayOrderSwitchDTO>> switchOnTheWayOrder (@Field("cityCode") String cityCode, @Field("driverType") String driverType,
            @Field("lng") double lng, @Field("lat") double lat
    );

    /**
     * 读取应用消息
     * @param uid
     * @param appId
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/readApplicationMsg/1.0")
    Observable<BaseEntity<JSONObject>> readApplicationMsg(@Field("uid") long uid,
            @Field("appId") long appId
    );


    /**
     *  查询司机在线状态
     **/
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("dc/queryDriverOnlineStatus/1.0")
    Observable<BaseEntity<JSONObject>> queryDriverOnlineStatus
    (@Field("uid") String uid);

    /**
     * 消息可删除
     * @param uid
     * @param msgType
     * @param sessionId
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/delMessageV2TakeCar/1.0")
    Observable<BaseEntity<JSONObject>> deleteMessage(@Field("msgId")String uid, @Field("msgType")int msgType,
            @Field("sessionId")long
            sessionId);

    /**
     * Posts only the uid to homePagePolicyRead. The uid is a primitive long, so it is always
     * included, and an unset id is sent as "0" instead of being omitted. The reply is kept as a
     * raw JSONObject, so reading any field from it is left to the caller.
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/homePagePolicyRead/1.0")
    Observable<BaseEntity<JSONObject>> readHomePolicy(
    @Field("uid")long uid);



    /**
     * 电车车辆信息查询
     * @return
     */
    @Headers({"e:1"})
    @POST("cabby-front/queryCarInfo/1.0")
    Observable<BaseEntity<BatteryDTO>> queryCarInfo();


    /**
     * 查询支付账户和收入账户信息
     * @param userNo
     * @param userType
     * @param cityCode
     * @param copyNos
     * @param accountType
     * @param bizLine
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/queryPayAndIncomeAccount/1.0")
    Observable<BaseEntity<AllAccount>> queryPayAndIncomeAccount(@Field("userNo") long userNo,
            @Field("userType") String userType,
            @Field("cityCode") String cityCode,
            @Field("copyNos") String copyNos,
            @Field("accountType") int accountType,
            @Field("bizLine") int bizLine);


    /**
     * 调用公安报警接口
     * @param address
     * @param orderNo
     * @param bizLine
     * @param deviceId
     * @param lg
     * @param lt
     * @param phone
     * @param utype
     * @param loginStatus
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("center-csc/callPoliceV2/1.0")
    Observable<BaseEntity<String>> callPolice(
            @Field("address") String address,
            @Field("orderNo") long orderNo,
            @Field("bizLine") int bizLine,
            @Field("deviceId") String deviceId,
            @Field("lg") double lg,
            @Field("lt") double lt,
            @Field("phone") String phone,
            @Field("utype") int utype,
            @Field("loginStatus") int loginStatus
    );

    /**
     * 提现
     * @param everybody
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/applyWithdraw/1.0")
    public Observable<BaseEntity<String>> applyWithdraw(
            @FieldMap HashMap<String,String> everybody
    );

    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/queryOrderList/1.0")
    Observable<BaseEntity<JSONObject>> queryOrderList(@Field("month") String month,
            @Field("offset") int offset,
            @Field("hermesOffset") int hermesOffset,
            @Field("cspOffset") int cspOffset,
            @Field("pageSize") long pageSize,
            @Field("type") int queryType,
            @Field("lastUseTime") String lastUseTime,
            @Field("orderQueryStatus") String orderQueryStatus,
            @Field("taxiOffset") int taxiOffset,
            @Field("zhuanCheLastUseTime") String zhuanCheLastUseTime,
            @Field("transportType") int transportType);

    /**
     * Withdrawal info query, keyed by the long uid and parsed into Cashout. The matching save
     * call, saveWithdrawInfo, identifies the driver through a field named driverNo instead of uid.
     * Both are longs, so a caller moving between the two must supply the value under the other
     * name. Being primitive, the uid is always present, and an unset value is sent as "0".
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/queryWithdrawInfo/1.0")
    Observable<BaseEntity<Cashout>> queryWithdrawInfo(@Field("uid") long uid);


    /**
     * @param uid
     * 司机编号
     * @param orderNo
     * 订单号
     * @param bizType
     * 业务类型
     * @param lng
     * 经度
     * @param lat
     * 纬度
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("dc/startService/1.0")
    public Observable<BaseEntity<JSONObject>> startService(
            @Field("uid") long uid,
            @Field("orderNo") long orderNo,
            @Field("bizType") int bizType,
            @Field("lng") double lng,
            @Field("lat") double lat
    );

    /**
     * 确认订单
     *
     * @param orderNo
     * 订单编号
     * @param lng
     * 经度
     * @param lat
     * 纬度
     * @param bizType
     * 业务类型
     * @param orderLabel
     * @param demandNo
     * @param togetherCall
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("dc/orderConfirmV2/1.0")
    public Observable<BaseEntity<DcOrder>> confirmOrder(
            @Field("orderNo") String orderNo,
            @Field("lng") String lng,
            @Field("lat") String lat,
            @Field("bizType") String bizType,
            @Field("orderLabel") String orderLabel,
            @Field("demandNo") String demandNo,
            @Field("togetherCall") int togetherCall
    );

    /**
     * 呼单详情查询
     *
     * @param orderNo
     * 订单编号
     * @param bizType
     * 业务类型
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/queryOrderDetail/1.0")
    public Observable<BaseEntity<DcOrder>> queryOrderDetail(
            @Field("orderNo") String orderNo,
            @Field("bizType") String bizType
    );

    /**
     * 匹配银行卡号所属银行
     *
     * @param bankCardNo
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("/pay-cashier/matchBankBin/1.0")
    Observable<BaseEntity<BankCard>> matchBankBin(@Field("bankCardNo") String bankCardNo
    );

    /**
     * 保存司机提现信息
     *
     * @param driverNo
     * @param openingName
     * @param bankCardNo
     * @param openingBank
     * @param bankBranch
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/saveWithdrawInfo/1.0")
    Observable<BaseEntity<String>> saveWithdrawInfo(@Field("driverNo") long driverNo,
            @Field("openingName") String openingName,
            @Field("bankCardNo") String bankCardNo,
            @Field("openingBank") String openingBank,
            @Field("bankBranch") String bankBranch);


    /**
     * 司机排班功能
     *
     * @param driverNo
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/decideDriverIsCanShift/1.0")
    Observable<BaseEntity<DriverCanShiftDTO>> decideDriverCanShift(@Field("driverNo") String driverNo);

    /**
     * 司机排班首页展示数据
     *
     * @param driverNo
     * String
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/showShift/1.0")
    Observable<BaseEntity<ShowShiftDTO>> showShift(@Field("driverNo") String driverNo);

    /**
     * 换绑手机号
     *
     * @param driverNo
     * @param newPhone
     * @param codeType
     * @param verifyCode
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/alterPhone/1.0")
    Observable<BaseEntity<JSONObject>> alterPhone(@Field("driverNo") String driverNo,
            @Field("newPhone") String newPhone,
            @Field("codeType") String codeType,
            @Field("verifyCode") String verifyCode
    );


    /**
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/alterPhoneCheck/1.0")
    Observable<BaseEntity<JSONObject>> checkAlterPhone(@Field("driverNo") String driverNo,
            @Field("newPhone") String newPhone);


    /**
     * 发送验证码
     *
     * @param phone
     * @param codeType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/sendVerifyCode/1.0")
    Observable<BaseEntity<JSONObject>> sendVerifyCode(@Field("phone") String phone,
            @Field("codeType") String codeType);


    /**
     * 登录应用
     *
     * @param deviceId
     * @param mobileType
     * @param phone
     * @param phoneOs
     * @param pushId
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/appLogin/2.0")
    Observable<BaseEntity<JSONObject>> loginApp(@Field("deviceId") String deviceId,
            @Field("mobileType") String mobileType,
            @Field("phone") String phone,
            @Field("phoneOs") String phoneOs,
            @Field("pushId") String pushId);


    /**
     * 退出应用
     *
     * @param deviceId
     * @param mobileType
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/appLogout/2.0")
    Observable<BaseEntity<String>> logoutApp(@Field("deviceId") String deviceId,
            @Field("mobileType") String mobileType,
            @Field("phone") String phone);

    /**
     * 检查司机信息是否满足接单条件
     *
     * @param lat
     * @param lng
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/driverInfoCheck/1.0")
    Observable<BaseEntity<JSONObject>> checkDriverInfo(@Field("lat") double lat,
                                                       @Field("lng") double lng);


    /**
     * 调用接口核查敏感词
     *
     * @param content
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/checkSensitiveWords/1.0")
    Observable<BaseEntity<String>> checkSensitiveWords(@Field("content") String content);



    /**获取司机key_kpi数据
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("statistics/queryDriverDayKpi/1.0")
    public Observable<BaseEntity<KpiDTO>> queryDriverDayKpi(@Field("uid")long uid);

    /**
     * 提现校验
     *
     * @param cityCode
     * @param bizLine
     * @param userNo
     * @param userType
     * @param accountType
     * @param withdrawType
     * @param amount
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/withdrawCheck/1.0")
    Observable<BaseEntity<JSONObject>> checkWithdraw(@Field("cityCode") String cityCode,
            @Field("bizLine") String bizLine,
            @Field("userNo") String userNo,
            @Field("userType") String userType,
            @Field("accountType") String accountType,
            @Field("withdrawType") String withdrawType,
            @Field("amount") String amount);


    /**
     * 线上充值
     *
     * @param bizLine
     * @param amount
     * @param cityCode
     * @param userNo
     * @param userType
     * @param serviceCode
     * @param channelType
     * @param deviceType
     * @param subChannelType
     * @param terminalType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/rechargeOnline/1.0")
    Observable<BaseEntity<JSONObject>> rechargeOnline(
            @Field("bizLine") String bizLine,
            @Field("amount") String amount,
            @Field("cityCode") String cityCode,
            @Field("userNo") String userNo,
            @Field("userType") String userType,
            @Field("serviceCode") String serviceCode,
            @Field("channelType") String channelType,
            @Field("deviceType") String deviceType,
            @Field("subChannelType") String subChannelType,
            @Field("terminalType") String terminalType);


    /**
     * 查询充值结果
     *
     * @param cashierRechargeNo
     * @param bizLine
     * @param userNo
     * @param userType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/queryRechargeResult/1.0")
    Observable<BaseEntity<JSONObject>> queryRechargeResult(@Field("cashierRechargeNo") String cashierRechargeNo,
            @Field("bizLine") String bizLine,
            @Field("userNo") String userNo,
            @Field("userType") String userType);


    /**
     * 支付账户校验身份信息
     *
     * @param identityCardNo
     * @param userNo
     * @param userType
     * @param tradeType
     * @param verifyCode
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/verifyIdentify/1.0")
    public Observable<BaseEntity<JSONObject>> verifyIdentity(
            @Field("identityCardNo") String identityCardNo,
            @Field("userNo") long userNo,
            @Field("userType") String userType,
            @Field("tradeType") String tradeType,
            @Field("verifyCode") String verifyCode
    );

    /**
     * 查询司机周边可呼数量
     *
     * @param driverType
     * @param lng
     * @param lat
     * @param cityCode
     * @param radius
     * @param client
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("mesh-server/nearUpSimple/1.0")
    public Observable<BaseEntity<JSONObject>> queryNearUpSimple(
            @Field("driverType") String driverType,
            @Field("lng") double lng,
            @Field("lat") double lat,
            @Field("cityCode") String cityCode,
            @Field("radius") String radius,
            @Field("client") String client
    );

    /**
     * 改派预检
     *
     * @param uid
     * 用户ID
     * @param orderNo
     * 订单号
     * @param bizType
     * 业务类型
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("dc/checkReassignV2/1.0")
    public Observable<BaseEntity<JSONObject>> checkReassignV2(
            @Field("uid") long uid,
            @Field("orderNo") long orderNo,
            @Field("bizType") int bizType
    );

    /**
     * 获取调序预检状态
     *
     * @param orderNo
     * 订单号
     * @param bizType
     * 业务类型
     *
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("dc/latestReassignCheckResult/1.0")
    public Observable<BaseEntity<JSONObject>> latestReassignCheckResult(
            @Field("orderNo") long orderNo,
            @Field("bizType") int bizType
    );


    /**
     * 调序订单
     *
     * @param uid
     * 用户ID
     * @param orderNo
     * 订单号
     * @param bizType
     * 业务类型
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("dc/orderReassignV2/1.0")
    public Observable<BaseEntity<JSONObject>> reassignOrder(
            @Field("uid") long uid,
            @Field("orderNo") long orderNo,
            @Field("bizType") int bizType
    );

    /**
     * 查询城市最新需求
     *
     * @param cityCode
     * @param forecastType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("bigdata-predict/querySupplyDemandInfo/1.0")
    public Observable<BaseEntity<String>> querySupplyDemandInfo(@Field("cityCode") String cityCode,
                                                                @Field("forecastType") int forecastType
    );

    /**
     * 查询订单途经点完成情况
     *
     * @param orderNo
     * @param bizType
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("vss/queryPointComplete/1.0")
    public Observable<BaseEntity<ArrayList<MidPoint>>> queryPointComplete(@Field("orderNo") long orderNo,
            @Field("bizType") int bizType
    );


    /**
     * 查询城市标签值
     *
     * @param version
     * String
     * @param apiKey
     * String
     * @param queryName
     * String
     * @param cityCode
     * String
     * @param hotType
     *
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("bigdata-data-api/queryDemandForecastValue/1.0")
    public Observable<BaseEntity<String>> queryDemandForecastValue(@Field("version") String version,
            @Field("apiKey") String apiKey,
            @Field("queryName") String queryName,
            @Field("cityCode") String cityCode,
            @Field("hotType") int hotType);

    /**
     * 充值时，返回银行列表
     *
     * @param bankName
     * @param pageNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("pay-cashier/queryBankList/1.0")
    Observable<BaseEntity<BankCardList>> queryBankList(
            @Field("bankName") String bankName,
            @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);



    /** 司机可接单标签查询
     * @param cityCode 城市code
     * @param notifyTypes 标签
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("driverSupport/queryDriverNotify/1.0")
    Observable<BaseEntity<String>> queryDriverNotify(@Field("cityCode") String cityCode,
            @Field("notifyTypes") String notifyTypes);


    /**
     * 查询应用配置
     *
     * @param cityCode
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/queryAppConfig/1.0")
    Observable<BaseEntity<Configs>> queryAppConfig(@Field("cityCode") String cityCode);

    /**
     * 订单中心查询
     *
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/orderCenterTakeCar/1.0")
    Observable<BaseEntity<JSONObject>> queryOrderCenter(@Field("uid") long uid);

    /**
     * 按消息ID标记已读
     *
     * @param uid
     * @param msgIds
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-front/readMessageTypeV2TakeCar/1.0")
    Observable<BaseEntity<JSONObject>> readMessageType(@Field("uid") long uid,
            @Field("msgIds") String msgIds);

    /**
     * 检查司机基本信息是否完整
     *
     * @param driverNo
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/cheakBaseInfoComplete/1.0")
    Observable<BaseEntity<JSONObject>> checkBaseInfoComplete(@Field("driverNo") long driverNo);

    /**
     * 检查标准流程
     *
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/checkStandardProcess/1.0")
    Observable<BaseEntity<JSONObject>> checkStandardProcess(@Field("uid") long uid);

    /** 获取司机个人配置
     *
     * @param cityCode
     * @return
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/getDriverConfig/1.0")
    Observable<BaseEntity<DriverConfigDTO>> getDriverConfig(@Field("cityCode") String cityCode);

    /**
     * 首页信息
     */
    @FormUrlEncoded
    @POST("cabby-front/queryHomeInfo/1.0")
    Observable<BaseEntity<JSONObject>> getHomeInfo(@Field("uid") long uid);

    /**
     * 司机出车状态
     */
    @FormUrlEncoded
    @POST("cabby-front/queryWorkStatus/1.0")
    Observable<BaseEntity<JSONObject>> getWorkStatus(@Field("uid") long uid);

    /**
     * 查询抢单大厅订单
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("dc/queryDcOrders/1.0")
    Observable<BaseEntity<DcOrder>> queryDcOrders(@Field("orderNo") String orderNo,
            @Field("reserveBookMark") String reserveBookMark,
            @Field("startTime") String startTime,
            @Field("endTime") String endTime,
            @Field("flaCode1") String flaCode1,
            @Field("flaCode2") String flaCode2,
            @Field("pageNum") int pageNum);

    /**
     * 城市配置数据
     */
    @FormUrlEncoded
    @POST("cabby-manage/queryCityData/1.0")
    Observable<BaseEntity<String>> getCityData(@Field("cityCode") String cityCode, @Field("key") String key);

    /**
     * 司机订单汇总
     */
    @FormUrlEncoded
    @POST("cabby-front/queryDriverOrders/1.0")
    Observable<BaseEntity<JSONObject>> getDriverOrders(@Field("driverNo") String driverNo);

    /**
     * 司机交接班信息
     */
    @FormUrlEncoded
    @POST("cabby-front/queryShiftInfo/1.0")
    Observable<BaseEntity<JSONObject>> getShiftInfo(@Field("driverNo") long driverNo);

    /**
     * 今日战报
     */
    @FormUrlEncoded
    @POST("statistics/queryTodayReport/1.0")
    Observable<BaseEntity<JSONObject>> getTodayReport(@Field("uid") long uid, @Field("type") int type);

    /**
     * 页面配置
     */
    @FormUrlEncoded
    @POST("cabby-manage/queryPageConfig/1.0")
    Observable<BaseEntity<JSONObject>> getPage(@Field("cityCode") String cityCode, @Field("type") int type);

    /**
     * 附近订单
     */
    @FormUrlEncoded
    @POST("dc/queryNearbyOrders/1.0")
    Observable<BaseEntity<JSONObject>> getNearbyOrders(@Field("orderId") long orderId,
            @Field("excludeOrderId") long excludeOrderId,
            @Field("delayTime") int delayTime,
            @Field("lat") double lat,
            @Field("lng") double lng);

    /**
     * 当前位置信息
     */
    @FormUrlEncoded
    @POST("cabby-front/queryLocationInfo/1.0")
    Observable<BaseEntity<JSONObject>> getLocationInfo(@Field("cityCode") String cityCode,
            @Field("lat") double lat,
            @Field("lng") double lng);

    /**
     * 上传网约车证件
     */
    @FormUrlEncoded
    @POST("cabby-manage/uploadNetCarCertificate/1.0")
    Observable<BaseEntity<JSONObject>> uploadCertificate(@Field("url") String url,
            @Field("carNumber") String carNumber,
            @Field("owner") String owner,
            @Field("certificateNo") String certificateNo);

    /**
     * 车辆信息（车架号、发动机号）
     */
    @FormUrlEncoded
    @POST("car-integration/queryCarInfo/1.0")
    Observable<BaseEntity<JSONObject>> queryCarInfo(@Field("vin") String vin, @Field("engineNo") String engineNo);

    /**
     * 更新设备信息
     */
    @FormUrlEncoded
    @POST("cabby-manage/uploadDeviceInfo/1.0")
    Observable<BaseEntity<String>> uploadDeviceInfo(@Field("deviceId") String deviceId,
            @Field("mobileType") String mobileType,
            @Field("userId") long userId);

    /**
     * 租赁信息
     */
    @FormUrlEncoded
    @POST("cabby-manage/queryLeaseDetail/1.0")
    Observable<BaseEntity<JSONObject>> queryLeaseDetail(@Field("driverNo") String driverNo, @Field("type") String type);

    /**
     * 订单状态
     */
    @FormUrlEncoded
    @POST("cabby-front/queryOrderStatus/1.0")
    Observable<BaseEntity<String>> getOrderStatus(@Field("orderNo") String orderNo);

    /**
     * 区域内订单数
     */
    @FormUrlEncoded
    @POST("visual/queryOrderCount/1.0")
    Observable<BaseEntity<String>> getOrderCount(@Field("cityCode") String cityCode, @Field("areaLevel") int areaLevel);

    /**
     * 路线信息
     */
    @FormUrlEncoded
    @POST("bigdata-predict/queryRouteInfo/1.0")
    Observable<BaseEntity<JSONObject>> getRouteInfo(@Field("routeType") String routeType,
            @Field("startLat") double startLat,
            @Field("startLng") double startLng,
            @Field("endLat") String endLat,
            @Field("endLng") String endLng,
            @Field("strategy") String strategy);

    /**
     * 反馈提交前检查（按反馈标签）
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("cabby-manage/checkFeedbackSubmit/1.0")
    Observable<BaseEntity<String>> checkFeedbackSubmit(@Field("uid") long uid, @Field("feedbackTag") String feedbackTag);

    /**
     * 反馈记录（分页）
     */
    @FormUrlEncoded
    @Headers({"e:1"})
    @POST("bss-ins/feedbackRecordList/1.0")
    Observable<BaseEntity<FeedbackRecordDTO>> queryFeedbackRecords(@Field("uid") long uid, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);
}

/*
 * Thin layer over OrderApi that creates the service once against ServerConfig.capHost and passes
 * order queries straight through. bindPhone is the only method that adds data, filling in the
 * saved driver's phone. Each method returns the Observable unchanged, so the request runs on
 * subscription and any error reaches the subscriber.
 */
package cn.belvivo.smart_common.order;

import cn.belvivo.smart_common.DTO.InvitePassengerDTO;
import cn.belvivo.smart_common.DTO.TravelOrderModule;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import java.util.List;

import rx.Observable;

public class OrderRepository {
    private final OrderApi api;

    public OrderRepository() {
        api = HttpClient.getInstance().createService(ServerConfig.capHost, OrderApi.class);
    }

    public Observable<BaseEntity<JSONObject>> bindPhone(String customerNo,
                                                 String customerPhone,
                                                 long orderNo,
                                                 int bizType
    ) {
       // Requires a saved driver, since DriverPrefs.getDriver() is used without a null check;
       // concatenating with "" turns the phone value into its text form before it is sent as
       // driverPhone.
       return api.bindPhone(customerNo,DriverPrefs.getDriver().getPhone()+"",customerPhone,orderNo,bizType);
    }

    /**
     * Forwards to queryBroadCastInfo with the arguments in the same order, including callForOther
     * as an int field.
     */
    public Observable<BaseEntity<InvitePassengerDTO>> getInvitePassenger(String bizLine,
                                                                  String orderNo,
                                                                  int callForOther,
                                                                  String customerPhone,
                                                                  String cityCode
    ) {
        return api.queryBroadCastInfo(bizLine,orderNo,callForOther,customerPhone,cityCode);
    }

    public Observable<BaseEntity<String>> queryImInfoEntrance(String orderNo,String bizType,int scene){
        return api.queryImInfoEntrance(orderNo,bizType,scene);
    }

    /**
     * Forwards to queryOrderModules, which returns the trip status list for the order and business
     * type.
     */
    public Observable<BaseEntity<List<TravelOrderModule>>> getTravelOrderModules(String orderNo,
                                                                      String bizType
    ){
        return api.queryOrderModules(orderNo,bizType);
    }

    public Observable<BaseEntity<JSONObject>> reportOrderCheck(String orderNo,
                                                        String bizLine
    ){
        return api.reportOrderCheck(orderNo,bizLine);
    }
}

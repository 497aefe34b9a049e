/*
 * Wraps the driver API as RxJava Observables for the home module, so callers subscribe to results
 * and the request runs on subscription. Two proxies of the same interface on the same host are
 * held. One uses the client's default timeout and the other is created after setTimeout(5). Most
 * methods fill the driver number or city code from the driver stored in DriverPrefs, and the rest
 * pass their arguments straight through.
 */
package cn.belvivo.smart_home.module.home;

import android.text.TextUtils;

import cn.belvivo.smart_common.DTO.Configs;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.DTO.ShowShiftDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.api.DriverApi;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;

import rx.Observable;

public class HomeRepository {
    private final DriverApi api;
    private final DriverApi longTimeoutApi;
    public HomeRepository(){
        api = HttpClient.getInstance().create(ServerConfig.CAP_HOST, DriverApi.class);
        // Only this proxy is created after setTimeout(5), and queryDcOrders is the one method that
        // sends through it.
        longTimeoutApi = HttpClient.getInstance().setTimeout(5).create(ServerConfig.CAP_HOST, DriverApi.class);
    }

    public Observable<BaseEntity<JSONObject>> getHomeInfo(){
        return api.getHomeInfo(DriverPrefs.getDriverNo());
    }

    public Observable<BaseEntity<JSONObject>> getWorkStatus(){
        // With no stored driver this returns null rather than an Observable, so callers must check
        // before subscribing.
        if (DriverPrefs.getDriver() == null){
            return null;
        }
        return api.getWorkStatus(DriverPrefs.getDriverNo());
    }

    public Observable<BaseEntity<DcOrder>> queryDcOrders(String orderNo, String reserveBookMark, String startTime, String endTime, String flacode1, String flacode2, int pageNum){
        return longTimeoutApi.queryDcOrders(orderNo,reserveBookMark,startTime,endTime,flacode1,flacode2,pageNum);
    }

    public Observable<BaseEntity<PersonInfoActivityDTO>> getDriverInfo(){
        return api.queryDriverPersonalInfo(""+ DriverPrefs.getDriver().getDriverNo());
    }

    public Observable<BaseEntity<FeeDetail>> getFeeDetail(String bookMark, String settleBookMark){
        return api.getDriverOrderBill(bookMark,settleBookMark);
    }

    public Observable<BaseEntity<DcOrder>> getOrderDetail(String orderNo, String bizType){
        return api.queryOrderDetail(orderNo,bizType);
    }

    public Observable<BaseEntity<Configs>> getConfigs(String cityCode){
        return api.queryAppConfig(cityCode);
    }
    public Observable<BaseEntity<KpiDTO>> getKpi(){
        // Without a stored driver the request is still made, with driver number 0; getShiftInfo
        // does the same.
        return api.queryDriverDayKpi(DriverPrefs.getDriver()==null?0:DriverPrefs.getDriver().getDriverNo());
    }

    public Observable<BaseEntity<String>> getCityData(String key) {
        // The city code is turned into text, and an empty string is sent as the city when no
        // driver is stored.
        return api.getCityData(DriverPrefs.getDriver()!=null? DriverPrefs.getDriver().getCityCode()+"":"",key);
    }

    public Observable<BaseEntity<JSONObject>> getDriverOrders() {
        // Unlike getKpi, a missing driver sends null as the driver number rather than 0.
        return api.getDriverOrders(DriverPrefs.getDriver()!=null?DriverPrefs.getDriver().getDriverNo()+"":null);
    }

    public Observable<BaseEntity<JSONObject>> getShiftInfo() {
        return api.getShiftInfo(DriverPrefs.getDriver()==null?0:DriverPrefs.getDriver().getDriverNo());
    }

    public Observable<BaseEntity<ShowShiftDTO>> getShowShift(String driverNo){
        return api.showShift(driverNo);
    }

    public Observable<BaseEntity<JSONObject>> getTodayReport() {
        return api.getTodayReport(DriverPrefs.getDriverNo(), 1);
    }

    public Observable<BaseEntity<JSONObject>> getPage(String cityCode, int type) {
        return api.getPage(cityCode,type);
    }

    public Observable<BaseEntity<JSONObject>> getNearbyOrders(long orderId,long excludeOrderId, int delayTime,double lat, double lng) {
        return api.getNearbyOrders(orderId,excludeOrderId,delayTime,lat,lng);
    }

    public Observable<BaseEntity<JSONObject>> getLocationInfo(){
        // Without a driver or city code no request is made and Observable.empty() is returned instead.
        if (DriverPrefs.getDriver()==null||TextUtils.isEmpty(DriverPrefs.getDriver().getCityCode())){
            return Observable.empty();
        }
        // With no saved last location, lat and lng both fall back to 0, so the request is still
        // sent with coordinates 0,0.
        LocationInfo locationInfo = AppPreferences.getLastLocation();
        double lat = locationInfo!=null?locationInfo.getLat():0;
        double lng = locationInfo!=null?locationInfo.getLng():0;
        return api.getLocationInfo(DriverPrefs.getDriver()==null?"":DriverPrefs.getDriver().getCityCode()+"",lat,lng);
    }

}

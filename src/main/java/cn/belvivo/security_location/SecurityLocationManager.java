/*
 * Collects device and environment signals, joins them with the city, user and phone values stored
 * by init, and posts them to the risk backend. init must run first: it stores the context and the
 * local app list and builds the RiskService, and the async entry points only log an error while
 * api is still null. Each upload runs as a task on a one-thread executor. The task builds the
 * device and city JSON, then chains queryRiskApps (after needUpdate in one path) into
 * uploadDeviceInfo. The uploaded JSON lists only the server-flagged apps that also match the local
 * list.
 */
package cn.belvivo.security_location;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

import belvivo.sdk.env.cache.EnvManager;
import belvivo.sdk.log.LogFacade;

import cn.belvivo.runtimechecker.DebugChecker;
import cn.belvivo.runtimechecker.RootChecker;
import cn.belvivo.runtimechecker.RuntimeInfoBuilder;
import cn.belvivo.security_location.crypto.AppNameHasher;
import cn.belvivo.security_location.env.EnvironmentDetector;
import cn.belvivo.security_location.hook.HookDetector;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SecurityLocationManager {


    /**
     * volatile, so that under double-checked locking another thread never sees a half-built
     * instance.
     */
    private static volatile SecurityLocationManager instance;
    private String cityCode;
    private String userType;
    private Context context;
    private String baseUrl;
    private String phone;
    /**
     * Set by init. When it is null or empty, every upload sends an empty riskApps array.
     * EnvironmentDetector.isMultiActive also reads it, and buildDeviceInfo passes its size into
     * runDetail.
     */
    private List<String> riskAppList;

    /**
     * Null until init runs; uploadAsync and uploadIfNeededAsync check it before scheduling any
     * work.
     */
    private RiskService api;

    /**
     * One thread and a queue of one, with DiscardPolicy. If three calls arrive quickly, the first
     * runs, the second waits, and the third is dropped without any error.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1,1,0,
            TimeUnit.MILLISECONDS,new LinkedBlockingQueue<Runnable>(1),new ThreadPoolExecutor.DiscardPolicy());

    private SecurityLocationManager(){}


    public final static SecurityLocationManager getInstance(){
        if(instance==null){
            synchronized (HookDetector.class){
                if(instance==null){
                    instance=new SecurityLocationManager();
                }
            }
        }

        return instance;
    }

    /**
     * The city JSON is sent as the query body. The flagged-app match runs on an io thread, and the
     * upload follows whether or not the query succeeded.
     */
    private Subscription queryAndUpload(final JSONObject deviceInfo, final JSONObject cityInfo){
        return RxHelper.wrap(api.queryRiskApps(cityInfo.toJSONString()))
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(BaseEntity<String> riskAppResponse) {
                        JSONArray jsonArray = new JSONArray();
                        // A nonzero code still reaches the upload below, just with an empty
                        // riskApps array.
                        if(riskAppResponse.code!=0){
                            LogFacade.error("SecurityLocation","获取可疑app失败,不上传可疑设备");

                        }
                        else if(riskAppList!=null&&riskAppList.size()>0){

                            // Local names are hashed once, up front, so that each server entry
                            // costs only one hash in the loop below.
                            List<String> hashRiskList = new ArrayList<>();

                            for (String riskApp : riskAppList){
                                hashRiskList.add(AppNameHasher.hash(riskApp));
                            }

                            JSONObject riskAppData = JSON.parseObject(riskAppResponse.data);
                            JSONArray riskApps = riskAppData.getJSONArray("riskApps");
                            for (int i=0;i<riskApps.size();i++){

                                String riskApp = riskApps.getString(i);
                                // Matching is by salted hash on both sides. With a local list of
                                // ["a"] and a server list of ["a","b"], only "a" is added.
                                if(hashRiskList.contains(AppNameHasher.hash(riskApp))){
                                    jsonArray.add(riskApp);
                                }
                            }
                        }

                        // This writes into the caller's deviceInfo object, so the same JSON, now
                        // including the match, is what gets uploaded.
                        deviceInfo.put("riskApps",jsonArray);
                        LogFacade.error("SecurityLocation",deviceInfo.toJSONString());
                        return RxHelper.wrap(api.uploadDeviceInfo(deviceInfo.toJSONString()))
                                .toObservable();
                    }
                })
                .subscribe(new ToastSubscriber<String>(false) {
                    @Override
                    protected void onCCSuccess(String s) {

                    }

                    @Override
                    protected void onFailed(int code, String message) {

                    }
                });
    }



    /**
     * Sends an empty JSON object to needUpdate. Boolean.valueOf accepts only the text "true" in
     * any case, so null data or any other text takes the else branch and no risk query is made.
     */
    private Subscription uploadIfNeeded(final JSONObject deviceInfo, final  JSONObject cityInfo){
        return RxHelper.wrap(api.needUpdate(new JSONObject().toJSONString()))
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(BaseEntity<String> needUpdateResponse) {
                        if(Boolean.valueOf(needUpdateResponse.data)){
                            return RxHelper.wrap(api.queryRiskApps(cityInfo.toJSONString()))
                                    .toObservable();
                        }
                        else{
                            LogFacade.error("SecurityLocation","不需要上传");
                            return null;
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<BaseEntity<String>, Observable<BaseEntity<String>>>() {
                    @Override
                    public Observable<BaseEntity<String>> call(BaseEntity<String> riskAppResponse) {
                        JSONArray jsonArray = new JSONArray();
                        if(riskAppResponse.code!=0){
                            LogFacade.error("SecurityLocation","获取可疑app失败,不上传可疑设备");

                        }
                        else if(riskAppList!=null&&riskAppList.size()>0){
                            JSONObject riskAppData = JSON.parseObject(riskAppResponse.data);

                            JSONArray riskApps = riskAppData.getJSONArray("riskApps");

                            LogFacade.error("SecurityLocation","获取的risk数据："+riskApps.toJSONString());

                            for (int i=0;i<riskApps.size();i++){
                                String riskApp = riskApps.getString(i);
                                // Unlike queryAndUpload, this compares raw names with no hashing,
                                // so matches here must be exact strings.
                                if(riskAppList.contains(riskApp)){
                                    jsonArray.add(riskApp);
                                }
                            }
                        }

                        deviceInfo.put("riskApps",jsonArray);
                        LogFacade.error("SecurityLocation",deviceInfo.toJSONString());
                        return RxHelper.wrap(api.uploadDeviceInfo(deviceInfo.toJSONString()))
                                .toObservable();
                    }
                })
                .subscribe(new ToastSubscriber<String>(false) {
                    @Override
                    protected void onCCSuccess(String s) {

                    }

                    @Override
                    protected void onFailed(int code, String message) {

                    }
                });
    }

    public List<String> getRiskAppList() {
        return riskAppList;
    }

    /**
     * Holds null values if init has not run yet.
     */
    public JSONObject buildCityJson(){
        JSONObject cityJson = new JSONObject();
        cityJson.put("cityCode",cityCode);
        cityJson.put("userType",userType);

        return cityJson;
    }
    /**
     * 获取上传的deviceInfo
     */
    public JSONObject buildDeviceInfo(){
        // Every call reruns all detectors, including the shell reads inside EnvironmentDetector.
        // Both upload paths call this on the executor thread.
        String deviceID = DeviceUtil.getDeviceId();
        String imei = DeviceUtil.getIMEI();
        boolean isMultiActive = EnvironmentDetector.getInstance().isSuspicious(context);
        boolean isXposed = HookDetector.getInstance().isXposedActive();
        boolean isRoot = RootChecker.checkRoot();
        boolean isDebug = DebugChecker.isDebuggable(context);
        String apkPath = EnvironmentDetector.getInstance().getFilesDirPath(context);
        // Receives the local list size, which is 0 when the list is null.
        JSONObject runDetail = RuntimeInfoBuilder.build(context,riskAppList==null?0:riskAppList.size());
        JSONObject deviceInfoJson = new JSONObject();
        deviceInfoJson.put("userType",userType);
        deviceInfoJson.put("cityCode",cityCode);
        deviceInfoJson.put("phone",phone);
        deviceInfoJson.put("deviceID",deviceID);
        deviceInfoJson.put("xposed",isXposed);
        deviceInfoJson.put("multiActive",isMultiActive);
        deviceInfoJson.put("imei",imei);
        deviceInfoJson.put("root",isRoot);
        deviceInfoJson.put("debug",isDebug);
        deviceInfoJson.put("runDetail",runDetail);

        // apkPath is the app's files directory path, or an empty string when the context is null
        // or the lookup fails.
        JSONObject multiApply = new JSONObject();
        multiApply.put("apkPath",apkPath);
        deviceInfoJson.put("multiActiveDetail",multiApply);


        return deviceInfoJson;
    }




    /**
     * When online is false, the test host is used. When online is true, user types 1, 4 and 5 use
     * the current env's capHost (or a fixed driver host if no env exists), and every other type
     * uses the customer host. Calling init again replaces all stored values and the service.
     */
    public void init(Context context, String cityCode, String userType, String phone, boolean online, List<String> riskApps){
        this.cityCode = cityCode;
        this.userType = userType;
        this.context = context;
        this.phone = phone;
        this.riskAppList = riskApps;

        if(!online)
            baseUrl = "https://test-cap.example/";
        else if(!"1".equals(userType)&&!"4".equals(userType)&&!"5".equals(userType))
            baseUrl = "https://terminal-customer.example/";
        else
            // 用户类型 1、4、5 使用司机端地址 (当前环境的 capHost)
            baseUrl = EnvManager.getCurrentEnv() != null ? EnvManager.getCurrentEnv().getCapHost() : "https://terminal-driver.example/";

        // Runs before any buildDeviceInfo call reads the device ID or IMEI.
        DeviceUtil.init(this.context);

        api = HttpClient.getInstance().createService(baseUrl,RiskService.class);
    }

    /**
     * Uploads unconditionally. If a task is already running and another is queued, this call is
     * discarded by the executor.
     */
    public  void uploadAsync(){
        if(api==null)
            LogFacade.error("SecurityLocation","请先初始化");
        else{
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    queryAndUpload(buildDeviceInfo(),buildCityJson());
                }
            });
        }
    }



    /**
     * Same scheduling as uploadAsync, but the server's needUpdate answer decides whether the
     * upload chain continues.
     */
    public  void uploadIfNeededAsync(){
        if(api==null)
            LogFacade.error("SecurityLocation","请先初始化");
        else{
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    uploadIfNeeded(buildDeviceInfo(),buildCityJson());
                }
            });
        }
    }



    /** 同 uploadAsync (初始化后上传一次) */
    public void start() {
        uploadAsync();
    }

    /** 同 uploadIfNeededAsync */
    public void reportLocation() {
        uploadIfNeededAsync();
    }
}

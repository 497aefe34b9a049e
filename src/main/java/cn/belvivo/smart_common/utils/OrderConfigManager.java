/*
 * Reads and updates the driver's server-side order settings and mirrors them into local
 * preferences. A lazily created singleton owns one OrderApi client built from ServerConfig.capHost
 * when the instance is constructed. Each operation sends its request with the driver's city code
 * and handles the reply in an ApiCallback. Failure callbacks do nothing.
 */
package cn.belvivo.smart_common.utils;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.order.OrderApi;
import cn.belvivo.smart_common.config2.ServerConfig;

/**
 * 订单配置管理器
 */
public class OrderConfigManager {

    private static OrderConfigManager instance;

    /**
     * Double-checked lazy creation. The first call also builds the API client, so
     * ServerConfig.capHost must already hold the intended host by then.
     */
    public static OrderConfigManager getInstance() {
        if (instance == null) {
            synchronized (BookCenterManager.class) {
                if (instance == null) {
                    instance = new OrderConfigManager();
                }
            }
        }
        return instance;
    }

    private OrderConfigManager() {
    }

    private final OrderApi api = HttpClient.getInstance().createService(ServerConfig.capHost, OrderApi.class);

    /**
     * 更新订单配置 关闭预约订单
     */
    public void disableAppointOrder(){
        HashMap<String, String> params = new HashMap<>();
        params.put("appointOrder", "0");
        params.put("cityCode", DriverPrefs.getDriver().getCityCode());
        RxHelper.wrap(api.updateOrderConfig(params)).subscribe(new ApiCallback<JSONObject>(false) {

            @Override
            protected void onFailed(int errno, String errmsg) {

            }

            @Override
            protected void onCCSuccess(JSONObject result) {
                // Local preferences are reset only after the server confirms the change. A failed
                // request leaves them as they were.
                AppPreferences.setNotifyBookorderDuringTripType(0);
                DriverPrefs.setDefaultOrderSettings();
            }
        });
    }

    /**
     * 更新订单配置 关闭行程中播报
     */
    public void disableNotifyDuringTrip(){
        HashMap<String, String> params = new HashMap<>();
        params.put("notifyBookOrderDuringTrip", "0");
        params.put("cityCode", DriverPrefs.getDriver().getCityCode());
        RxHelper.wrap(api.updateOrderConfig(params)).subscribe(new ApiCallback<JSONObject>(false) {

            @Override
            protected void onFailed(int errno, String message) {

            }

            @Override
            protected void onCCSuccess(JSONObject result) {

            }
        });

        // These preferences are cleared right after the request is subscribed, without waiting for
        // or checking the server's reply.
        AppPreferences.setNotifyBookorderDuringTrip(false);
        AppPreferences.setNotifyBookorderDuringTripType(0);
    }

    /**
     * 获取订单配置
     */
    public void fetchBookOrderConfig(){
        RxHelper.wrap(api.getBookOrderConfig(DriverPrefs.getDriver().getCityCode())).subscribe(new ApiCallback<JSONObject>(false) {

            @Override
            protected void onFailed(int errno, String errmsg) {

            }

            @Override
            protected void onCCSuccess(JSONObject result) {
                // fastjson's getIntValue yields 0 for a missing key, so an absent
                // notifyBookOrderDuringTrip field is stored as false.
                AppPreferences.setNotifyBookorderDuringTripType(result.getIntValue("bookOrderTripNotifyType"));
                AppPreferences.setNotifyBookorderDuringTrip(result.getIntValue("notifyBookOrderDuringTrip") == 1);
                // After the settings are stored, the book center re-checks its activity whitelist
                // against the currently tracked activity.
                BookCenterManager.getInstance().checkActivityWhitelist(ActivityTracker.getInstance().getActivity());
            }
        });
    }
}

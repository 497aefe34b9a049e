/*
 * Sends the way-order address requests through WayOrderAddressApi and reports their outcomes to a
 * WayAddressView. Each request returns silently when no driver is stored. Otherwise it builds its
 * parameters from the driver's city code, the last location saved in AppPreferences and the target
 * coordinates, then subscribes with an ApiCallback. Pre-check failures are tracked and then passed
 * to onPreCheckFailed. Save outcomes are reported as toasts whose wording depends on
 * isFirstConfigured.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.WayOrderLimitAreaDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocPreCheckDTO;
import cn.belvivo.smart_common.DTO.WayOrderLocSaveDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;

import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.HashMap;

public class WayAddressPresenter extends WayAddressBasePresenter {
    WayOrderAddressApi api;
    WayAddressView view;
    public WayAddressPresenter( WayAddressView view) {
        this.view = view;
        this.api=new WayOrderAddressApi();
    }

    @Override
    public void release() {

    }

    /**
     * When no driver is stored, the method returns without any callback, so the view gets no
     * response.
     */
    public void preCheckAddress(final HistoryHome historyHome) {
        if (DriverPrefs.getDriver() == null) {
            return;
        }
        String ruleId = AppPreferences.getStringOrDefault("key_order_settings_rule_id", "");
        String driverCityCode = DriverPrefs.getDriver().getCityCode();

        String endCityCode = historyHome.getCityCode();
        double originLongitude = AppPreferences.getLastLongitude();
        double originLatitude = AppPreferences.getLastLatitude();
        // 没有当前定位时按网络异常处理
        if (originLongitude == 0 || originLatitude == 0) {
            // Code 1000 is produced locally, not by the server. WayAddressFragment has no case for
            // it, so it ends up as a toast.
            HashMap t = new HashMap();
            t.put("param1", view.getPageType() + "");
            t.put("param2", "1000");
            t.put("param3", "网络异常");
            UXTrack.trackEventWithParams("CA180411", null, t);

            view.onPreCheckFailed(1000, "网络异常");
            return;
        }

        // The origin is the last saved location, and the destination is the longitude and latitude
        // of the chosen HistoryHome.
        RxHelper.wrap(api.preCheckLocation(ruleId, driverCityCode, endCityCode, 2, originLongitude,
                originLatitude, historyHome.getLg(), historyHome.getLt()))
                .bind(this)
                .subscribe(new ApiCallback<WayOrderLocPreCheckDTO>() {
                    @Override
                    protected void onCCSuccess(WayOrderLocPreCheckDTO data) {
                        // The response body is not used. The same HistoryHome is handed back so
                        // the view can save exactly the address that passed the check.
                        view.onPreCheckSuccess(historyHome);
                    }

                    @Override
                    protected void onFailed(int resultCode, String msg) {
                        // The base handling runs first, then the failure is tracked, and only then
                        // is the view told.
                        super.onFailed(resultCode, msg);
                        HashMap t = new HashMap();
                        t.put("param1", view.getPageType() + "");
                        t.put("param2", resultCode + "");
                        t.put("param3", msg);
                        UXTrack.trackEventWithParams("CA180411", null, t);

                        view.onPreCheckFailed(resultCode, msg);
                    }
                });
    }

    public void saveAddress(final HistoryHome historyHome) {
        if (DriverPrefs.getDriver() == null) {
            return;
        }
        String ruleId = AppPreferences.getStringOrDefault("key_order_settings_rule_id", "");
        String driverCityCode = DriverPrefs.getDriver().getCityCode();

        String endCityCode = historyHome.getCityCode();

        double originLongitude = AppPreferences.getLastLongitude();
        double originLatitude = AppPreferences.getLastLatitude();

        // The address's name is sent as the destination label.
        String endAddress = historyHome.getName();

        RxHelper.wrap(api.saveLocation(ruleId, driverCityCode, endCityCode, 4, originLongitude, originLatitude, historyHome.getLg(), historyHome.getLt(), endAddress))
                .bind(this)
                .subscribe(new ApiCallback<WayOrderLocSaveDTO>(true) {
                    @Override
                    protected void onCCSuccess(WayOrderLocSaveDTO wayOrderLimitAreaSaveDTO) {
                        // The view callback runs before the toast, and the wording follows
                        // isFirstConfigured.
                        view.onSaveSuccess(wayOrderLimitAreaSaveDTO,historyHome);
                        ToastUtils.show(view.isFirstConfigured()?"设置成功":"修改成功");
                    }

                    @Override
                    protected void onFailed(int resultCode, String msg) {
                        super.onFailed(resultCode, msg);
                        ToastUtils.show(view.isFirstConfigured()?"设置失败，请重试":"修改失败，请重试");
                    }
                });
    }

    /**
     * firstLoaded is passed unchanged to both callbacks, so the view can tell an initial load from
     * later queries.
     */
    public void queryLimitArea(final boolean firstLoaded,double lng, double lat, String address) {
        if (DriverPrefs.getDriver() == null) {
            return;
        }
        String driverCityCode = DriverPrefs.getDriver().getCityCode();
        double originLongitude = AppPreferences.getLastLongitude();
        double originLatitude = AppPreferences.getLastLatitude();

        RxHelper.wrap(api.queryLimitArea(driverCityCode, address,2, originLongitude, originLatitude, lng, lat))
                .bind(this)
                .subscribe(new ApiCallback<WayOrderLimitAreaDTO>() {
                    @Override
                    protected void onCCSuccess(WayOrderLimitAreaDTO data) {
                        // A null body produces no callback at all.
                        if (data == null) {
                            return;
                        }
                        view.onLimitAreaSuccess(firstLoaded,data);
                    }

                    @Override
                    protected void onFailed(int resultCode, String msg) {
                        super.onFailed(resultCode, msg);
                        view.onLimitAreaFailed(firstLoaded,resultCode, msg);
                    }
                });
    }
}

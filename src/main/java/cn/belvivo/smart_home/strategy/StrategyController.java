/*
 * Fetches the server's strategy config for the current driver and copies its switches into
 * AppPreferences. It also applies keep-alive at once and posts a log-upload request when the
 * config names this uid. applyConfig sends the query on RxHelper schedulers and does all its work
 * in the success callback, so the preferences change some time after the call returns. Every read
 * sits in one try block: an exception part-way leaves the switches already written in place and
 * the rest unchanged.
 */
package cn.belvivo.smart_home.strategy;

import common.mvp.base.presenter.BasePresenter2;

import belvivo.sdk.driver_utils.keeplive.KeepLiveManager;
import belvivo.sdk.log.LogUtil;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventUploadLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriberHolder;

import org.greenrobot.eventbus.EventBus;

public class StrategyController extends BasePresenter2 {

    private StrategyService service = new StrategyService();

    public StrategyController() {
    }

    /**
     * Without a stored driver it still queries, using city code "-1" and driver number 1.
     */
    public void applyConfig() {
        long driverNo;
        String cityCode;
        if (DriverPrefs.getDriver() != null) {
            cityCode = DriverPrefs.getDriver().getCityCode();
            driverNo = DriverPrefs.getDriver().getDriverNo();
        } else {
            cityCode = "-1";
            driverNo = 1L;
        }

        RxHelper.applySchedulers(service.queryStrategy(driverNo, cityCode))
            .toSafe()
            .subscribe(new ToastSubscriberHolder<JSONObject>() {
                @Override
                protected void onCCSuccess(JSONObject jsonObject) {
                    if (jsonObject == null) {
                        return;
                    }
                    try {
                        // Only the android key of this nested object is read, and 1 means on.
                        JSONObject logSwitch = jsonObject.getJSONObject("logComponentSwitch");
                        if (logSwitch != null) {
                            AppPreferences.setLogComponentSwitch(logSwitch.getIntValue("android") == 1);
                        }
                        // clientCustomizeConfig arrives as a JSON string and is parsed on its own;
                        // when that yields null, none of the switches below change.
                        JSONObject config = JSON.parseObject(jsonObject.getString("clientCustomizeConfig"));
                        if (config != null) {
                            // 1 turns the switch on, 2 turns it off, other values keep the stored state
                            int realOrderSwitch = config.getIntValue("androidRealOrderSwitch");
                            if (realOrderSwitch == 1) {
                                AppPreferences.setRealOrderSwitch(true);
                            } else if (realOrderSwitch == 2) {
                                AppPreferences.setRealOrderSwitch(false);
                            }
                            // Follows the same rule of 1 on, 2 off and anything else unchanged,
                            // read from the android key.
                            JSONObject webpSwitch = config.getJSONObject("webpSwitch");
                            if (webpSwitch != null) {
                                int webp = webpSwitch.getIntValue("android");
                                if (webp == 1) {
                                    AppPreferences.setWebpSwitch(true);
                                } else if (webp == 2) {
                                    AppPreferences.setWebpSwitch(false);
                                }
                            }
                            // fastjson's getIntValue gives 0 for a missing key, so a missing flag
                            // turns this switch off, and the start-service switches below store 0.
                            AppPreferences.setRobOrderDefendSwitch(config.getIntValue("robOrderDefendSwitch") == 1);

                            // every entry of the white list is compared with the current uid
                            JSONArray heatMapWhiteList = config.getJSONArray("heatMapWhiteList");
                            // A uid of 0 never enables the heat map, even if a list entry
                            // is also 0.
                            if (heatMapWhiteList != null && !heatMapWhiteList.isEmpty() && DriverPrefs.getUid() != 0L) {
                                boolean listed = false;
                                for (int i = 0; i < heatMapWhiteList.size(); i++) {
                                    if (heatMapWhiteList.getLongValue(i) == DriverPrefs.getUid()) {
                                        listed = true;
                                    }
                                }
                                AppPreferences.setHeatMapSwitch(listed ? 1 : 0);
                            } else {
                                AppPreferences.setHeatMapSwitch(0);
                            }

                            // A needLogUid of 0 requests nothing; a match with the current uid
                            // posts an EventUploadLog marked auto on the default EventBus.
                            long needLogUid = config.getLongValue("needLogUid");
                            if (needLogUid != 0L && needLogUid == DriverPrefs.getUid()) {
                                EventUploadLog uploadLog = new EventUploadLog();
                                uploadLog.setAuto(true);
                                EventBus.getDefault().post(uploadLog);
                            }

                            AppPreferences.setStartServiceSwitch(config.getIntValue("startServiceSwitch"));
                            AppPreferences.setStartServiceSwitch2(config.getIntValue("startServiceSwitch2"));
                            AppPreferences.setStartServiceSwitch3(config.getIntValue("startServiceSwitch3"));

                            // The stored value is pushed to KeepLiveManager in the same pass;
                            // without the key, neither the preference nor the manager changes.
                            JSONObject keepAliveSwitch = config.getJSONObject("keepaliveSwitch");
                            if (keepAliveSwitch != null) {
                                AppPreferences.setKeepAliveSwitch(keepAliveSwitch.getIntValue("android") == 1);
                                KeepLiveManager.getInstance().setEnabled(AppPreferences.isKeepAliveSwitch());
                            }
                            JSONObject relaySctxSwitch = config.getJSONObject("relaySctxSwitch");
                            if (relaySctxSwitch != null) {
                                AppPreferences.setRelaySctxSwitch(relaySctxSwitch.getIntValue("android") == 1);
                            }
                            // appLeaveSwitch and recordingAACSwitch store the raw android int
                            // rather than a boolean.
                            JSONObject appLeaveSwitch = config.getJSONObject("appLeaveSwitch");
                            if (appLeaveSwitch != null) {
                                AppPreferences.setAppLeaveSwitch(appLeaveSwitch.getIntValue("android"));
                            }
                            AppPreferences.setCloseSctxRelaySwitch(config.getIntValue("closeSctxRelaySwitch"));
                            JSONObject recordingSwitch = config.getJSONObject("recordingAACSwitch");
                            if (recordingSwitch != null) {
                                AppPreferences.setRecordingAacSwitch(recordingSwitch.getIntValue("android"));
                            }
                            JSONObject apmSwitch = config.getJSONObject("apmSwitch");
                            if (apmSwitch != null) {
                                AppPreferences.setApmSwitch(apmSwitch.getIntValue("android") == 1);
                            }
                        }
                    } catch (Exception e) {
                        // Parse and type errors are logged and swallowed, which ends the update at
                        // the failing key.
                        LogUtil.e(e);
                    }
                }
            });

    }

    @Override
    public void onStop() {

    }
}

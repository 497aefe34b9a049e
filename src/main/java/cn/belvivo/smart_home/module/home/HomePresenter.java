/*
 * Drives the home screen's startup work. It shows a one-time permission prompt and fetches order
 * detail, server configs, city data, the driver's orders, personal info and the shift flag from
 * HomeRepository. Each fetch is wrapped by RxObservable, bound to this presenter, and returns its
 * Subscription. Results are either handed back to HomeActivity or written to AppPreferences and
 * DriverPrefs, where other code such as BookCenterInitializer reads them. A config failure resets
 * the stored config and applies fixed defaults, and a city-data failure stores an empty string.
 */
package cn.belvivo.smart_home.module.home;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import belvivo.sdk.driver_utils.keeplive.FloatingWindowManager;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.permission.callback.PermissionAdapter;
import belvivo.sdk.yaw.navi.YawManager;

import cn.belvivo.smart_common.DTO.Configs;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;
import cn.belvivo.smart_common.DTO.ShowShiftDTO;
import cn.belvivo.smart_common.DTO.VoiceConfig;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.RetryWithDelay;
import cn.belvivo.smart_home.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.belvivo.smart_common.utils.ImManager;
import com.belvivo.rxretrofit.RxObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

public class HomePresenter extends HomeContract$Presenter {
    /**
     * Owning activity: it supplies the context for dialogs and subscribers and receives pushed
     * orders and online status.
     */
    private HomeActivity activity;

    private HomeRepository api;

    /**
     * Creates its own HomeRepository; the activity given here is also the LifecycleOwner passed to
     * the base class.
     */
    protected HomePresenter(HomeActivity owner) {
        super(owner);
        activity = owner;
        api = new HomeRepository();
    }

    /**
     * Builds a VoiceConfig from the server speech list by business type: 89 fills vip, 25 fills
     * ag, 2 fills biz, and processCode picks the prompt slot. Example: bizType 25 with processCode
     * 2 sets ag's start voice. processCode 8 is used only for type 89, and unknown types or codes
     * are skipped.
     */
    private void applyVoiceConfig(Configs configs){
        if(configs == null){
            return;
        }
        List<Configs.SpeechListBean> configList = configs.getSpeechList();
        // A missing config or speech list leaves the stored voice config untouched.
        if(configList == null){
            return;
        }
        VoiceConfig config = new VoiceConfig();
        VoiceConfig.Vip vip = new VoiceConfig.Vip();
        VoiceConfig.Biz biz= new VoiceConfig.Biz();
        VoiceConfig.Ag ag= new VoiceConfig.Ag();

        for(Configs.SpeechListBean bean : configList){
            int bizType = bean.getBizType();
            int processCode = bean.getProcessCode();
            String speech = bean.getSpeech();

            switch (bizType){
                case 89:
                    if (processCode == 1) {
                        vip.setArriveVoice(speech);
                    } else if (processCode == 2) {
                        vip.setStartVoice(speech);
                    } else if (processCode == 3) {
                        vip.setEndVoice(speech);
                    }else if (processCode == 4) {
                        vip.setStartVoiceWithRecord(speech);
                    }else if (processCode == 8) {
                        vip.setReachDestinationVoice(speech);
                    } else if (processCode == 12) {
                        vip.setWayPointArrivedRemind(speech);
                    } else if (processCode == 13) {
                        vip.setEndAddressArrivedRemind(speech);
                    }

                    break;

                case 25:
                    if (processCode == 1) {
                        ag.setArriveVoice(speech);
                    } else if (processCode == 2) {
                        ag.setStartVoice(speech);
                    } else if (processCode == 3) {
                        ag.setEndVoice(speech);
                    }else if (processCode == 4) {
                        ag.setStartVoiceWithRecord(speech);
                    }else if (processCode == 12) {
                        ag.setWayPointArrivedRemind(speech);
                    } else if (processCode == 13) {
                        ag.setEndAddressArrivedRemind(speech);
                    }
                    break;

                case 2:
                    if (processCode == 1) {
                        biz.setArriveVoice(speech);
                    } else if (processCode == 2) {
                        biz.setStartVoice(speech);
                    } else if (processCode == 3) {
                        biz.setEndVoice(speech);
                    }else if (processCode == 4) {
                        biz.setStartVoiceWithRecord(speech);
                    }else if (processCode == 12) {
                        biz.setWayPointArrivedRemind(speech);
                    } else if (processCode == 13) {
                        biz.setEndAddressArrivedRemind(speech);
                    }
                    break;
            }

          // The save sits inside the loop, so the config is written after every entry, and an
          // empty list writes nothing.
          config.setVip(vip);
          config.setBiz(biz);
          config.setAg(ag);
            AppPreferences.setVoiceConfig(config);
        }

    }


    /**
     * 申请权限
     */
    private void requestPermissions() {
        // The result callbacks only log, so a denial blocks nothing here.
        List<String> permissionArrayList = new ArrayList<>(); //所有权限列表
        permissionArrayList.add(Manifest.permission.READ_PHONE_STATE); //权限 读取电话信息
        permissionArrayList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionArrayList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionArrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PermissionBuilder builder = PermissionBuilder.with(activity);
        builder.addPermissions(permissionArrayList);
        builder.request(new PermissionAdapter() {
            @Override
            public void hasPermission(List<String> permission, boolean checkStatus) {
                XLogger.info("checkPermission", "hasPermission");
            }

            @Override
            public void noPermission(List<String> permission, boolean checkStatus) {
                XLogger.info("checkPermission", "noPermission");
            }

            @Override
            public void needCheckPermission() {
                XLogger.info("checkPermission", "needCheckPermission");
            }
        });
    }

    @Override
    public void showPermissionDialog() {
        // Shown at most once: both buttons set the shown flag, and this early return skips later
        // calls.
        if (AppPreferences.isPermissionDialogShown()) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.view_permission_request_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        // A transparent background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                AppPreferences.setPermissionDialogShown(true);
            }
        });
        view.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permissions are requested before the dialog closes; the left button closes it
                // without requesting.
                requestPermissions();
                dialog.cancel();
                AppPreferences.setPermissionDialogShown(true);
            }
        });
        // Neither back nor an outside touch closes the dialog, so one of the two buttons must be
        // pressed to set the flag.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public Subscription fetchOrder(String stockNo, String orderType) {
        // Order detail goes to HomeActivity.handleOrderPush; failures are ignored.
        return RxObservable.from(api.getOrderDetail(stockNo, orderType))
            .bind(this)
            .subscribe(new CcSubscriber<DcOrder>(activity, true) {
                @Override
                protected void onCCSuccess(DcOrder dcOrder) {
                    HomePresenter.this.activity.handleOrderPush(dcOrder);
                }

                @Override
                protected void onFailed(int i, String msg) {
                }
            });
    }

    @Override
    public Subscription fetchConfigs(String cityCode) {
        return RxObservable.from(api.getConfigs(cityCode)).bind(this).subscribe(new ApiCallback<Configs>() {
            @Override
            protected void onCCSuccess(Configs bean) {
                // Yaw detection is only ever turned off here, when the switch is 0; a later value
                // of 1 does not turn it back on.
                if (bean != null && bean.getYawSDKSwitch() == 0) {
                    YawManager.getInstance().setEnabled(false);
                }
                // Runs before the null check because applyVoiceConfig handles null itself.
                applyVoiceConfig(bean);
                if (bean == null) {
                    return;
                }

                int imOpen = bean.getImOpen();
                long imDialogShowTime = bean.getImDialogShowTime();
                // The server gives seconds and ImManager gets milliseconds, so 30 becomes 30000,
                // while AppPreferences keeps the raw seconds.
                ImManager.setDialogShowTime(imDialogShowTime * 1000L);
                AppPreferences.setImOpen(imOpen);
                AppPreferences.setImDialogShowTime(imDialogShowTime);

                // showSync and the pay-way DTO are stored as JSON text, so readers must parse them
                // back.
                String showSync = JSON.toJSONString(bean.getShowSync());
                AppPreferences.setShowSync(showSync);
                int showFirstAideFlag = bean.getShowFirstAide();
                // showFirstAide becomes true only for 1; on failure it is forced to true.
                AppPreferences.setShowFirstAide(showFirstAideFlag == 1);

                AppPreferences.setTimeInterval(bean.getTimeInterval());

                AppPreferences.setPayWay(JSON.toJSONString(bean.getPayWayDTO()));
                AppPreferences.setServeScoreSwitch(bean.getServeScoreSwitch());
                AppPreferences.setNavigationSwitch(bean.getNavigationSwitch());

                HashMap<Integer, Integer> voiceKitSwitch = bean.getVoiceKitSwitch();
                // Key 2 of the map carries the voice-kit switch; without it, the switch defaults
                // to 1, the same default used on failure.
                if (voiceKitSwitch != null && voiceKitSwitch.containsKey(2)) {
                    int iflytekVoiceKitSwitch = voiceKitSwitch.get(2);
                    AppPreferences.setVoiceKitSwitch(iflytekVoiceKitSwitch);
                } else {
                    AppPreferences.setVoiceKitSwitch(1);
                }
                // Integer switches become booleans only when exactly 1; any other value, including
                // 0, is stored as false.
                AppPreferences.setImmersiveNavigation(bean.getImmersiveNavigationSwitch() == 1);
                AppPreferences.setUpdateLocation(bean.getUpdateLocationSwitch() == 1);
                FloatingWindowManager.getInstance().setKeepAliveEnabled(bean.getUpdateLocationSwitch() == 1);
                // This stop-dispatch speed and the no-enter-after-grab flag below are what
                // BookCenterInitializer reads when it initializes.
                AppPreferences.setStopBookOrderDispatchSpeed(bean.getStopBookOrderDispatchSpeed());
                AppPreferences.setCountdownTime(bean.getCountdownTime());
                AppPreferences.setSuspendOrder(bean.getSuspendOrderSwitch() == 1);
                AppPreferences.setNoEnterAfterGrab(bean.getNoEnterAfterGrab() == 1);
                AppPreferences.setDisappearTime(bean.getDisappearTime());
                AppPreferences.setMaxGrabOrderNumber(bean.getMaxGrabOrderNumber());
                // Nested config blocks are optional; a missing block keeps the previously stored
                // value.
                if (bean.getGlobalConfig() != null) {
                    AppPreferences.setRemindArriveTime(bean.getGlobalConfig().getRemindArriveTime());
                }
                if(bean.getCityConfig() != null) {
                    AppPreferences.setMapHeatMode(bean.getCityConfig().getMapHeatMode());
                }

                if(bean.getFeatureConfig() != null){
                    AppPreferences.setContacts(bean.getFeatureConfig().contacts);
                }
            }

            @Override
            protected void onFailed(int errCode, String message) {
                super.onFailed(errCode, message);
                // The config is reset first, so the dialog time passed to ImManager is whatever
                // resetConfig leaves, again converted from seconds to milliseconds.
                AppPreferences.resetConfig();
                ImManager.setDialogShowTime(AppPreferences.getImDialogShowTime() * 1000L);
                AppPreferences.setShowFirstAide(true);
                AppPreferences.setTimeInterval(5);
                AppPreferences.setVoiceKitSwitch(1);
            }
        });
    }

    @Override
    public Subscription fetchCityData(String key) {
        // The request goes through RetryWithDelay(2, 0L) before the callback sees a failure; a
        // final failure stores an empty string rather than keeping the old city data.
        return RxObservable.from(api.getCityData(key)).bind(this).retryWhen(new RetryWithDelay(2, 0L)).subscribe(new ApiCallback<String>(true) {
            @Override
            protected void onCCSuccess(String jsonString) {
                AppPreferences.setCityData(jsonString);
            }

            @Override
            protected void onFailed(int errCode, String message) {
                AppPreferences.setCityData("");
            }
        });
    }

    @Override
    public Subscription fetchDriverOrders() {
        // The JSON result goes to HomeActivity.handleOnlineStatus; failures are ignored.
        return RxObservable.from((api.getDriverOrders())).bind(this).subscribe(new ApiCallback<JSONObject>() {

                @Override
                protected void onCCSuccess(JSONObject json) {
                    activity.handleOnlineStatus(json);
                }

                @Override
                protected void onFailed(int errCode, String message) {
                }
            });
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Subscription fetchPersonInfo() {
        return RxObservable.from(api.getDriverInfo()).bind(this)
                .subscribe(new ApiCallback<PersonInfoActivityDTO>() {
                    @Override
                    protected void onCCSuccess(PersonInfoActivityDTO personInfoActivityDTO) {
                        // Personal info is stored in DriverPrefs only on success; a failure leaves
                        // the previous value.
                        DriverPrefs.setPersonInfo(personInfoActivityDTO);
                    }

                    @Override
                    protected void onFailed(int errCode, String message) {
                    }
                });
    }

    @Override
    public Subscription fetchShowShift(String driverNo) {
        // There is no onFailed override here, so errors follow ApiCallback's default handling.
        return RxObservable.from(api.getShowShift(driverNo)).bind(this)
                .subscribe(new ApiCallback<ShowShiftDTO>() {
                    @Override
                    protected void onCCSuccess(ShowShiftDTO bean) {
                        AppPreferences.setShowShift(bean.showShift);
                    }
                });
    }




}

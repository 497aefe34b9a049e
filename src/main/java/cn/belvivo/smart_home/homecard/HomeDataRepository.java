/*
 * Presenter behind the taking-order home screen. Each public method sends one request through
 * HomeRepository, MessageRepository or AdRepository, wraps it with RxHelper, binds it to this
 * presenter and passes the parsed result to the TakingOrderFragment held in view. Most methods
 * return their Subscription so the fragment can cancel them, and the KPI poll runs until that
 * happens. The only shared state is the three repositories, created in the constructor, and the
 * view. The calls are independent of one another; checkBankInfo and checkNeedDialog feed the
 * view's online and offline flow.
 */
package cn.belvivo.smart_home.homecard;

import android.text.TextUtils;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.DTO.BatteryDTO;
import cn.belvivo.smart_common.DTO.CheakBaseInfo;
import cn.belvivo.smart_common.DTO.HomeMsgDTO;
import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_common.ad.AdRepository;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ErrorDialogHelper;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.NumberParser;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.home.HomeRepository;
import cn.belvivo.smart_home.module.msgcenter.MessageRepository;

import belvivo.sdk.router.Router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class HomeDataRepository extends BaseHomeRepository {

    private final HomeRepository homeRepository;

    private final MessageRepository messageRepository;
    AdRepository adRepository;
    /**
     * Receives every result, and also supplies the Activity, Context and strings used for dialogs
     * and navigation.
     */
    TakingOrderFragment view;

    public HomeDataRepository(TakingOrderFragment view) {
        this.view = view;
        this.messageRepository = new MessageRepository();
        this.homeRepository = new HomeRepository();
        this.adRepository = new AdRepository();
    }

    @Override
    public Subscription readMessage(String textId) {
        // Sends both the logged-in driver's number and the given textId. The response is
        // ignored.
        return RxHelper.wrap(this.messageRepository.readMessages(DriverPrefs.getDriver().getDriverNo(), textId)).bind(this).subscribe(new ApiCallback<JSONObject>() {
            @Override
            protected void onCCSuccess(JSONObject jsonObject) {
            }
        });
    }

    /**
     * Decides whether going online may proceed. With no logged-in driver the view goes offline at
     * once and no request is sent. Otherwise the home info decides, and only a complete bank
     * record leads to startOnlineCheck.
     */
    public void checkBankInfo() {
        if (DriverPrefs.getDriver() == null) {
            this.view.setOfflineState();
        } else {
            RxHelper.wrap(this.homeRepository.getHomeInfo()).bind(this).subscribe(new ApiCallback<JSONObject>() {
                @Override
                protected void onFailed(int code, String errMsg) {
                    HomeDataRepository.this.view.setOfflineState();
                    ToastUtil2.showMessage2(errMsg);
                }

                @Override
                protected boolean onBizError(BaseEntity baseEntity) {
                    // When ErrorDialogHelper handles the code, the view is set offline and true
                    // marks the error as handled. Otherwise the base class's handling runs and the
                    // view state is not touched here.
                    if (!ErrorDialogHelper.handleErrorCode(HomeDataRepository.this.view.getActivity(), baseEntity)) {
                        return super.onBizError(baseEntity);
                    }
                    HomeDataRepository.this.view.setOfflineState();
                    return true;
                }

                @Override
                protected void onCCSuccess(JSONObject jSONObject) {
                    // The JSONObject is serialized back to text and parsed again so that fastjson
                    // can map it onto CheakBaseInfo.
                    if (JSON.parseObject(jSONObject.toJSONString(), CheakBaseInfo.class).isBankInfoComplete()) {
                        HomeDataRepository.this.view.startOnlineCheck();
                        return;
                    }
                    // Bank card missing: stay offline and prompt the driver to add one
                    HomeDataRepository.this.view.setOfflineState();
                    UXTrack.trackEventSimple("CA180090", null);
                    // The left button only records the choice with param1 "2". The right button
                    // records "1" and opens the add-bank page with pageType 2. The view is already
                    // offline in both cases.
                    DialogUtils.showTwoButtonDialog(HomeDataRepository.this.view.getActivity(), HomeDataRepository.this.view.getString(R.string.home_need_add_bank), null, HomeDataRepository.this.view.getString(R.string.home_add_bank_card_not), HomeDataRepository.this.view.getString(R.string.home_to_add), false, false, new DialogUtils.TwoButtonListener() {
                        @Override
                        public void onLeftClick() {
                            super.onLeftClick();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("param1", "2");
                            UXTrack.trackEventWithParams("CA180091", null, params);
                        }

                        @Override
                        public void onRightClick() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("param1", "1");
                            UXTrack.trackEventWithParams("CA180091", null, params);
                            Router.buildPostcardFor("/driverhome/AddBankActivity").withInt("pageType", 2).withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(HomeDataRepository.this.view.getContext());
                        }
                    }, true);
                }
            });
        }
    }

    /**
     * Only needDialog == 1 shows the warning. A failed request, a null body or any other value
     * goes straight to requestOffline. fastjson's getIntValue reads a missing key as 0, so a
     * response without the key also goes offline.
     */
    public Subscription checkNeedDialog() {
        return RxHelper.wrap(this.homeRepository.getWorkStatus()).bind(this).subscribe(new ApiCallback<JSONObject>() {
            @Override
            protected void onFailed(int code, String errMsg) {
                HomeDataRepository.this.view.requestOffline();
            }

            @Override
            protected void onCCSuccess(JSONObject jSONObject) {
                if (jSONObject == null || jSONObject.getIntValue("needDialog") != 1) {
                    HomeDataRepository.this.view.requestOffline();
                } else {
                    HomeDataRepository.this.view.showOfflineWarning();
                }
            }
        });
    }

    public Subscription loadMessages(long orderId) {
        return RxHelper.wrap(this.messageRepository.queryOrderCenter(orderId)).bind(this).subscribe(new ApiCallback<JSONObject>() {
            @Override
            protected void onFailed(int code, String errMsg) {
                super.onFailed(code, errMsg);
            }

            @Override
            protected void onCCSuccess(JSONObject jSONObject) {
                HomeMsgDTO homeMsgDTO = JSON.parseObject(jSONObject.toString(), HomeMsgDTO.class);
                String isAllRead = homeMsgDTO.getIsAllRead();
                // An empty isAllRead counts as 1. Otherwise the text is parsed with 0 passed as
                // the default. For example, "0" gives i = 0 and shows the order tab, while "1" or
                // an empty value hides it.
                int i = !TextUtils.isEmpty(isAllRead) ? NumberParser.parseIntOrDefault(isAllRead, 0) : 1;
                HomeDataRepository.this.view.setOrderTabVisible(i == 0);
                HomeDataRepository.this.view.updateMessages(homeMsgDTO.getDriverMessageDTOs());
            }
        });
    }

    public Subscription loadAds() {
        return RxHelper.wrap(this.adRepository.fetchAds("101")).bind(this).subscribe(new ApiCallback<ArrayList<AdDataDTO>>() {
            @Override
            protected void onCCSuccess(ArrayList<AdDataDTO> adDataDTOS) {
                // Only the first detail of the first ad is shown. When getOrNull yields null at
                // either level, no dialog appears.
                AdDataDTO adDataDTO = ListUtil.getOrNull(adDataDTOS, 0);
                if (adDataDTO == null) {
                    return;
                }
                AdDataDTO.AdDataDetail data = ListUtil.getOrNull(adDataDTO.detail, 0);
                if (data != null) {
                    HomeDataRepository.this.view.showAdDialog(data);
                }
            }
        });
    }

    public Subscription loadBattery() {
        return RxHelper.wrap(this.messageRepository.queryCarInfo()).bind(this).subscribe(new ApiCallback<BatteryDTO>(false) {
            @Override
            protected void onCCSuccess(BatteryDTO batteryDTO) {
                HomeDataRepository.this.view.updateBattery(batteryDTO);
            }

            // The empty override replaces the base class's failure handling, so a failed battery
            // query leaves the view unchanged.
            @Override
            protected void onFailed(int code, String errMsg) {
            }
        });
    }

    public Subscription loadRedDots() {
        return RxHelper.wrap(this.homeRepository.getShiftInfo()).bind(this).subscribe(new ApiCallback<JSONObject>() {
            @Override
            protected void onCCSuccess(JSONObject jSONObject) {
                // A read flag of 0 shows the dot. getIntValue returns 0 for a missing key, so an
                // absent flag also shows it.
                HomeDataRepository.this.view.setPolicyDotVisible(jSONObject.getIntValue("policyRead") == 0);
                HomeDataRepository.this.view.setMissionVisible(jSONObject.getIntValue("rushOrderRewardRead") == 0);
            }
        });
    }

    // Requests the KPI right away and then every 6 minutes
    public Subscription startKpiPolling() {
        // Each tick starts a new getKpi request through flatMap, which does not cancel an earlier
        // one still in flight. The interval never completes by itself, so polling stops only when
        // the returned Subscription is unsubscribed.
        return RxHelper.wrap(Observable.interval(0L, 6L, TimeUnit.MINUTES).flatMap(new Func1<Long, Observable<BaseEntity<KpiDTO>>>() {
            @Override
            public Observable<BaseEntity<KpiDTO>> call(Long l) {
                return HomeDataRepository.this.homeRepository.getKpi();
            }
        })).bind(this).subscribe(new ApiCallback<KpiDTO>() {
            @Override
            protected void onCCSuccess(KpiDTO kpiDTO) {
                // The KPI is saved to DriverPrefs before the view update, so readers of the stored
                // KPI get the same value the card shows.
                DriverPrefs.setDriverKpi(kpiDTO);
                HomeDataRepository.this.view.updateKpi(kpiDTO);
            }
        });
    }

    /**
     * Nothing is returned and the response is ignored, so the caller cannot cancel or observe the
     * report.
     */
    public void reportAdClick(AdDataDTO.AdDataDetail data, int type) {
        RxHelper.wrap(this.adRepository.reportAdEvent(data, type)).bind(this).subscribe(new ApiCallback<String>() {
            @Override
            protected void onCCSuccess(String str) {
            }
        });
    }

    public Subscription markHomeVisit() {
        // Only sending the request matters here; the response is discarded.
        return RxHelper.wrap(this.homeRepository.getTodayReport()).bind(this).subscribe(new ApiCallback<JSONObject>() {
            @Override
            protected void onCCSuccess(JSONObject jSONObject) {
            }
        });
    }

    public void closeRouteOrder(int deviceId) {
        // With no logged-in driver an empty city code is sent. Otherwise the code is turned into a
        // string by concatenating it with "".
        String cityCode = DriverPrefs.getDriver() != null ? "" + DriverPrefs.getDriver().getCityCode() : "";
        // onFailed runs the base handling first and then shows a failure toast. Success only shows
        // a confirmation toast.
        RxHelper.wrap(this.homeRepository.getPage(cityCode, deviceId)).bind(this).subscribe(new CcSubscriber<JSONObject>(this.view.getActivity(), false) {
            @Override
            protected void onFailed(int code, String errMsg) {
                super.onFailed(code, errMsg);
                ToastUtils.show("顺路单关闭失败");
            }

            @Override
            protected void onCCSuccess(JSONObject jSONObject) {
                ToastUtils.show("顺路单已关闭");
            }
        });
    }

    public Subscription loadDriverStatus() {
        // On failure the view drops its current order after the base handling. On success the raw
        // JSON goes to the view, which parses it.
        return RxHelper.wrap(this.homeRepository.getLocationInfo()).bind(this).subscribe(new ApiCallback<JSONObject>(true) {
            @Override
            protected void onFailed(int code, String errMsg) {
                super.onFailed(code, errMsg);
                HomeDataRepository.this.view.clearOrder();
            }

            @Override
            protected void onCCSuccess(JSONObject jSONObject) {
                HomeDataRepository.this.view.setOrderFromJson(jSONObject);
            }
        });
    }

    @Override
    public void start() {
    }
}

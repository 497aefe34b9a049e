/*
 * Turns a tap on an order into its next step: opening the detail screen, opening the balance
 * screen, re-fetching the order, or starting service after a face check. Callers fill the order
 * fields first, either through setOrder or by assigning the public fields directly, then call
 * onActionClicked or showStartServiceConfirm, which read those fields at call time. Both network
 * calls are bound through lifecycle(this) to the one FinishSignal from getSignal, so onDestroy
 * ends them together and also tears down the face-verify controller.
 */
package cn.belvivo.smart_home.module.myorder.action;

import android.app.Activity;

import belvivo.sdk.driver_utils.click.ClickThrottle;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.DTO.OrderDetailType;
import cn.belvivo.smart_common.eventbusDTO.EventBusPreventRealTimeOrder;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.ordercancel.OrderCancelTexts;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ErrorDialogHelper;
import cn.belvivo.smart_common.utils.OrderNavigator;
import cn.belvivo.smart_common.utils.StatusUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smart_home.module.home.HomeRepository;
import cn.belvivo.smart_home.module.home.PreventRealtimeOrderCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subject.FinishSignal;
import com.belvivo.rxretrofit.subject.SubjectProvider;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements SubjectProvider so that RxHelper requests can call lifecycle(this) and get the shared
 * finish signal from getSignal.
 */
public class OrderActions implements SubjectProvider {
    /**
     * Only the source of the copied fields; the action methods read the public fields, not this
     * object.
     */
    private DcOrder order;
    /**
     * Created lazily by getSignal and null until a request is first bound, which is why onDestroy
     * checks it for null.
     */
    private FinishSignal request;
    /**
     * Supplies the order-detail and nearby-orders request observables.
     */
    private HomeRepository helper;
    /**
     * These fields are public so a list row can set them directly without a DcOrder, as OrderItem
     * does before calling showStartServiceConfirm.
     */
    public Activity activity;
    public int bizType;
    public int orderStatus;
    public long orderNo;
    public int orderType;
    public int relayOrderButton;

    /**
     * Created on the first showDialog call, reused for later checks and released in onDestroy.
     */
    private FaceVerifyController dialog;

    public OrderActions() {
        helper = new HomeRepository();
    }

    public void setOrder(Activity activity, DcOrder order) {
        // A null argument leaves every previously set field as it was instead of clearing it.
        if (activity == null || order == null) {
            return;
        }
        this.order = order;
        this.activity = activity;
        this.bizType = this.order.getBizType();
        this.orderNo = this.order.getOrderNo();
        this.orderStatus = this.order.getOrderStatus();
        // A null order type becomes 1, so navigateToBalance always has a value to send.
        this.orderType = this.order.getOrderType() == null ? 1 : this.order.getOrderType();
        this.relayOrderButton = this.order.getRelayOrderButton();
    }

    public void onActionClicked() {
        if (activity == null) {
            return;
        }
        // Drops rapid repeated taps so that one tap cannot open two screens or send two requests.
        if (ClickThrottle.isThrottled()) {
            return;
        }

        // The UI state derived from biz type and status picks the branch: in-service orders go to
        // the fetch or detail path, orders needing payment go to the balance screen, and every
        // other state, finished orders included, goes to the detail screen.
        final StatusUtils.UIState state = StatusUtils.getUIState(bizType, orderStatus);
        if (state == StatusUtils.UIState.IN_SERVICE) {
            // For biz type 88 an in-service order only gets a notice dialog, and nothing is
            // opened.
            if (bizType == 88) {
                DialogUtils.showSingleButtonDialogWithButtonText(activity, "该订单不可线上操作，请以计价器展示情况为准。", null, "我知道了", null);
                return;
            }
            //待服务
            if (relayOrderButton == 1) {
                // With relayOrderButton 1 the detail screen opens directly, without fetching the
                // order again.
                navigateToDetail(state);
            } else {
                fetchAndOpenOrder();
            }
        } else if (state == StatusUtils.UIState.NEED_PAY) {
            navigateToBalance();
        } else {
            navigateToDetail(state);
        }
    }

    private void navigateToDetail(StatusUtils.UIState state) {
        // FINISH maps to DONE; every other state, including IN_SERVICE reached through
        // relayOrderButton, maps to UNDONE.
        OrderDetailType detailType = state == StatusUtils.UIState.FINISH ? OrderDetailType.DONE : OrderDetailType.UNDONE;
        Router.buildPostcardFor("/driverhome/orderdetail")
                .withSerializable("orderType", detailType)
                .withLong("order_no", orderNo)
                .withInt("biz_type", bizType)
                .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                .navigation(activity);
    }

    private void navigateToBalance() {
        // This route takes every value as a string, so the numbers are converted by concatenation;
        // for example, orderNo 1024 is sent as "1024".
        Router.buildPostcardFor("/common/balance")
                .withString("order_no", "" + orderNo)
                .withString("biz_type", "" + bizType)
                .withString("order_type", "" + orderType)
                .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                .navigation(activity);
    }

    private void fetchAndOpenOrder() {
        // Fetches the current order detail from the server, then hands the returned DcOrder to
        // OrderNavigator, which decides where to go. The request is bound to the shared signal.
        RxHelper.request(helper.getOrderDetail("" + orderNo, "" + bizType))
                .lifecycle(this)
                .subscribe(new CcSubscriber<DcOrder>(activity, true) {

                    @Override
                    protected void onCCSuccess(DcOrder dcOrder) {
                        OrderNavigator.handleOrderClick(activity, dcOrder);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        // Failures fall through to the base subscriber's default handling.
                        super.onFailed(code, message);
                    }
                });
    }

    /**
     * Finishes the shared signal, ending every request bound with lifecycle(this).
     */
    public void onDestroy() {
        if (request != null) {
            request.finish();
        }
        if (dialog != null) {
            dialog.onDestroy();
        }
    }

    public void showStartServiceConfirm() {
        if (activity == null) {
            return;
        }

        // Only a right-button click moves on to face verification.
        DialogUtils.showConfirmDialog(activity, "是否开始服务预约单？开始服务后，接单模式变为实时+预约", new DialogUtils.TwoButtonListener() {
            @Override
            public void onRightClick() {
                showDialog();
            }
        });

    }

    private void showDialog() {
        if (dialog == null) {
            dialog = new FaceVerifyController(activity);
        }
        // Service starts only from onFinish, after verification completes; onShowVerify does
        // nothing here.
        dialog.startFaceVerify(new FaceVerifyController.VerifyCallback() {
            @Override
            public int getStatus() {
                return 2;
            }

            @Override
            public void onFinish() {
                startRealtimeOrder();
            }

            @Override
            public void onShowVerify() {

            }
        });
    }

    public void startRealtimeOrder() {
        LocationInfo locationInfo = AppPreferences.getLocationInfo();
        // Without a cached location, no request is sent and nothing is shown.
        if (locationInfo == null) {
            return;
        }
        // Sends the driver number, order number, biz type and cached coordinates; the response
        // goes through PreventRealtimeOrderCallback.
        RxHelper.request(helper.getNearbyOrders(
                DriverPrefs.getDriver().getDriverNo(),
                orderNo,
                bizType,
                locationInfo.getLng(),
                locationInfo.getLat()))
                .lifecycle(this)
                .subscribe(new PreventRealtimeOrderCallback<JSONObject>(activity) {
                    @Override
                    protected void onCCSuccess(JSONObject jsonObject) {
                        // The base handler runs first. Then the JSON is serialised again and
                        // parsed as a DcOrder, so the detail screen can open from it.
                        super.onCCSuccess(jsonObject);
                        OrderNavigator.navigateToOrderDetail(activity, JSON.parseObject(jsonObject.toJSONString(), DcOrder.class));
                    }

                    @Override
                    protected boolean onBizError(BaseEntity baseEntity) {
                        // When ErrorDialogHelper handles the code, the code is tracked as param1,
                        // an EventBusPreventRealTimeOrder(false) event is posted, and returning
                        // true skips the base handling. Any other code goes to the base class.
                        if (ErrorDialogHelper.handleErrorCode(activity, baseEntity)) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("param1", baseEntity.code + "" );
                            UXTrack.trackEventImmediate("CA180267", null, map);
                            EventBus.getDefault().post(new EventBusPreventRealTimeOrder(false));
                            return true;
                        }
                        return super.onBizError(baseEntity);
                    }

                    @Override
                    protected void onFailed(final int code, String message) {
                        // 121001 shows a cancel notice for this order number. 61628, 61629, 61635
                        // and 61636 show the server message in a dialog. Any other code falls to
                        // the base handler.
                        switch (code) {
                            case 121001:
                                OrderCancelTexts.showCancelNotice(OrderCancelTexts.buildOrderMessage(0, null), orderNo);
                                break;
                            case 61628:
                            case 61629:
                                DialogUtils.showKnownDialog(activity, message);
                                break;
                            case 61635:
                            case 61636:
                                DialogUtils.showKnownDialog(activity, message);
                                break;
                            default:
                                super.onFailed(code, message);
                        }
                    }
                });
    }

    @Override
    public FinishSignal getSignal() {
        // One signal is created on first use and shared by every bound request.
        if (request == null) {
            request = FinishSignal.create();
        }
        return request;
    }
}
